/*
 * Maps each club member to the avatar URL and nickname that AvatarGridAdapter asks for.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.ClubsBean;

import java.util.List;

/**
 * Member strip of the club detail screen.
 */
public class Membersdapter extends AvatarGridAdapter<ClubsBean.Members> {
	public Membersdapter(Context context, List<ClubsBean.Members> list) {
		super(context, list);
	}

	@Override
	String avatar(ClubsBean.Members item) {
		// Returned as it is, with null not replaced here.
		return item.getAvatar();
	}

	@Override
	String name(ClubsBean.Members item) {
		return item.getNickname();
	}
}
