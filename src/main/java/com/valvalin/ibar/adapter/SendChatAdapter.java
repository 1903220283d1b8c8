package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.View;

import com.valvalin.ibar.bean.SaveFriendsBean;

import java.util.List;

/**
 * Friends to pick for a group chat. check 1 = picked, 2 = already in the chat (shown ticked and greyed).
 */
public class SendChatAdapter extends FriendRowAdapter<SaveFriendsBean> {

	public SendChatAdapter(Context context, List<SaveFriendsBean> list) {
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

	@Override
	void bind(ViewHolder holder, SaveFriendsBean bean) {
		holder.cb_check.setVisibility(View.VISIBLE);
		holder.cb_check.setChecked(bean.getCheck() != 0);
		holder.cb_check.setEnabled(bean.getCheck() != 2);
	}
}
