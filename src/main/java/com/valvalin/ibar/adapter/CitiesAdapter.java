/*
 * Feeds NameListAdapter with each city's getName() and the highlight index from
 * Application.getCityIndex().
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityBean;

import java.util.List;

/**
 * Cities of the chosen province; the chosen one is highlighted.
 */
public class CitiesAdapter extends NameListAdapter<CityBean.cities> {
	public CitiesAdapter(Context context, List<CityBean.cities> list) {
		super(context, list);
	}

	@Override
	String name(CityBean.cities item) {
		return item.getName();
	}

	@Override
	int chosen() {
		return Application.getCityIndex();
	}
}
