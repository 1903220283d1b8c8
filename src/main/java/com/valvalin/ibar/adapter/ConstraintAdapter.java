package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.ConstraintBean;

import java.util.List;

/**
 * Sort orders of the club and team lists; the chosen one is highlighted.
 */
public class ConstraintAdapter extends NameListAdapter<ConstraintBean> {
	public ConstraintAdapter(Context context, List<ConstraintBean> list) {
		super(context, list);
	}

	@Override
	String name(ConstraintBean item) {
		return item.getName();
	}

	@Override
	int chosen() {
		return ConstraintBean.getIndex();
	}
}
