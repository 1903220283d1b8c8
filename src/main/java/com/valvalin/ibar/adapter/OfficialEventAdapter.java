/*
 * Feeds each registration into the info row: thumbnail URL, event title, team name and the display
 * name of the event state.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.OfficialEventBean;

import java.util.List;

/**
 * Events the user's teams are registered for: thumbnail, event title, team and event state.
 */
public class OfficialEventAdapter extends InfoRowAdapter<OfficialEventBean> {

	public OfficialEventAdapter(Context context, List<OfficialEventBean> list) {
		super(context, list, true);
	}

	@Override
	String thumbnail(OfficialEventBean bean) {
		return bean.getThumbnail();
	}

	@Override
	String title(OfficialEventBean bean) {
		return s(bean.getTitle());
	}

	/**
	 * date() keeps its null default, so the date view is hidden, while s() keeps the title and
	 * team visible even when they are empty.
	 */
	@Override
	String content(OfficialEventBean bean) {
		return s(bean.getTeamName());
	}

	@Override
	String state(OfficialEventBean bean) {
		return stateName(bean.getState());
	}
}
