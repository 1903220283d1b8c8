package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.teamBean;

import java.util.List;

/**
 * Game filter of the team list; the chosen one is highlighted.
 */
public class teamBeanAdapter extends NameListAdapter<teamBean> {
	public teamBeanAdapter(Context context, List<teamBean> list) {
		super(context, list);
	}

	@Override
	String name(teamBean item) {
		return item.getGameName();
	}

	@Override
	int chosen() {
		return teamBean.getIndex();
	}
}
