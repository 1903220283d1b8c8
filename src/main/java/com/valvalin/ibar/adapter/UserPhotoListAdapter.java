package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.PhotoBean;

import java.util.List;

/**
 * The logged-in user's own album; its cells are those of PhotoListAdapter.
 */
public class UserPhotoListAdapter extends PhotoListAdapter {

	public UserPhotoListAdapter(Context context, List<PhotoBean> list) {
		super(context, list);
	}
}
