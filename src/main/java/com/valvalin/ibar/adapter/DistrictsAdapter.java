/*
 * Lists district names as rows and highlights the one whose position equals the index held by
 * Application.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityBean;

import java.util.List;

/**
 * Districts of the chosen city; the chosen one is highlighted.
 */
public class DistrictsAdapter extends NameListAdapter<CityBean.districts> {
	public DistrictsAdapter(Context context, List<CityBean.districts> list) {
		super(context, list);
	}

	@Override
	String name(CityBean.districts item) {
		return item.getName();
	}

	@Override
	int chosen() {
		// This is read for every row on each bind, so a new index shows at the next redraw.
		return Application.getCityIndex();
	}
}
