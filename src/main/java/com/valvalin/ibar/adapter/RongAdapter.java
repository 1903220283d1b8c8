/*
 * Backs FriendRowAdapter with SaveFriendsBean rows, answering its avatar and name hooks with each
 * friend's avatar URL and nickname.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.SaveFriendsBean;

import java.util.List;

/**
 * Friend list of the chat screen.
 */
public class RongAdapter extends FriendRowAdapter<SaveFriendsBean> {

	public RongAdapter(Context context, List<SaveFriendsBean> list) {
		super(context, list);
	}

	@Override
	String avatar(SaveFriendsBean bean) {
		return bean.getAvatarUrl();
	}

	@Override
	String name(SaveFriendsBean bean) {
		return bean.getNickname();
	}
}
