/*
 * Backs FriendRowAdapter with siginBean check-ins, giving avatar and nickname, then filling the
 * holder's tv_desc with the check-in time.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.View;

import com.valvalin.ibar.bean.siginBean;

import java.util.List;

/**
 * Today's check-ins: avatar, nickname and check-in time.
 */
public class SigInAdapter extends FriendRowAdapter<siginBean> {

	public SigInAdapter(Context context, List<siginBean> list) {
		super(context, list);
	}

	@Override
	String avatar(siginBean bean) {
		return bean.getAvatar();
	}

	@Override
	String name(siginBean bean) {
		return bean.getNickname();
	}

	/**
	 * Makes tv_desc visible on every bind and maps a null time to an empty string.
	 */
	@Override
	void bind(ViewHolder holder, siginBean bean) {
		holder.tv_desc.setVisibility(View.VISIBLE);
		holder.tv_desc.setText(bean.getTime() == null ? "" : bean.getTime());
	}
}
