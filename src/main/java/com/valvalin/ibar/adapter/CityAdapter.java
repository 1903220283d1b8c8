package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.CityBean;

import java.util.List;

/**
 * Provinces for the address picker; the chosen one is highlighted.
 */
public class CityAdapter extends NameListAdapter<CityBean> {
	public CityAdapter(Context context, List<CityBean> list) {
		super(context, list);
	}

	@Override
	String name(CityBean item) {
		return item.getName();
	}

	@Override
	int chosen() {
		return CityBean.getIndex();
	}
}
