package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.DiscussionMembersBean;

import java.util.List;

/**
 * Members of a group chat. The last tile is the "add member" button.
 */
public class DiscussionMembersAdapter extends AvatarGridAdapter<DiscussionMembersBean> {
	public DiscussionMembersAdapter(Context context, List<DiscussionMembersBean> list) {
		super(context, list);
	}

	@Override
	String avatar(DiscussionMembersBean item) {
		return item.getAvatarUrl();
	}

	@Override
	String name(DiscussionMembersBean item) {
		return item.getNickname();
	}
}
