/*
 * Shows only the friends whose check flag is 1, passing their avatar URLs and nicknames to
 * AvatarGridAdapter.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.SaveFriendsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Strip of the friends picked so far (check == 1) on the group chat screen.
 */
public class InviteFriendsAdapter extends AvatarGridAdapter<SaveFriendsBean> {
	public InviteFriendsAdapter(Context context, List<SaveFriendsBean> list) {
		// Filtering happens once, before super, into a new list, so later edits to the caller's
		// list or its check flags need a new adapter to show.
		super(context, checked(list));
	}

	// 只显示已勾选的好友
	private static List<SaveFriendsBean> checked(List<SaveFriendsBean> list) {
		List<SaveFriendsBean> checked = new ArrayList<SaveFriendsBean>();
		// A null list yields an empty strip.
		if (list != null) {
			for (SaveFriendsBean bean : list) {
				if (bean.getCheck() == 1) {
					checked.add(bean);
				}
			}
		}
		return checked;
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
