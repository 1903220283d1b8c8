package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.ProvincesBean;

import java.util.List;

/**
 * Province filter of the club lists; the chosen one is highlighted.
 */
public class ProvincesAdapter extends NameListAdapter<ProvincesBean> {
	public ProvincesAdapter(Context context, List<ProvincesBean> list) {
		super(context, list);
	}

	@Override
	String name(ProvincesBean item) {
		return item.getName();
	}

	@Override
	int chosen() {
		return ProvincesBean.getIndex();
	}
}
