package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.TeamDetailBean;

import java.util.List;

/**
 * Member strip of the team detail screen. For a captain the last tile is the "add member" button.
 */
public class CorpsFriendsAdapter extends AvatarGridAdapter<TeamDetailBean.members> {
	public CorpsFriendsAdapter(Context context, List<TeamDetailBean.members> list) {
		super(context, list);
	}

	@Override
	String avatar(TeamDetailBean.members item) {
		return item.getAvatar();
	}

	@Override
	String name(TeamDetailBean.members item) {
		return item.getNickname();
	}
}
