/*
 * Feeds AvatarGridAdapter with the SaveFriendsBean entries picked for a new team, answering its
 * avatar and name hooks with each friend's avatar URL and nickname.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.SaveFriendsBean;

import java.util.List;

/**
 * Friends picked to be invited into a new team.
 */
public class TeamFriendsAdapter extends AvatarGridAdapter<SaveFriendsBean> {
	public TeamFriendsAdapter(Context context, List<SaveFriendsBean> list) {
		super(context, list);
	}

	@Override
	String avatar(SaveFriendsBean item) {
		return item.getAvatarUrl();
	}

	@Override
	String name(SaveFriendsBean item) {
		return item.getNickname();
	}
}
