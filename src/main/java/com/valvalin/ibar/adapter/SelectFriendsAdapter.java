/*
 * Backs FriendRowAdapter with the friendsSearchBean results of a search, answering its avatar and
 * name hooks with each result's avatar and nickname.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.friendsSearchBean;

import java.util.List;

/**
 * Players found by a nickname search.
 */
public class SelectFriendsAdapter extends FriendRowAdapter<friendsSearchBean> {

	public SelectFriendsAdapter(Context context, List<friendsSearchBean> list) {
		super(context, list);
	}

	@Override
	String avatar(friendsSearchBean bean) {
		return bean.getAvatar();
	}

	@Override
	String name(friendsSearchBean bean) {
		return bean.getNickname();
	}
}
