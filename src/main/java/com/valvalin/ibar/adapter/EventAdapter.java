package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.EventsBean;

import java.util.List;

/**
 * Event rows: thumbnail, title, game, start date and state. The state given with the list wins;
 * when it is empty each event's own state is shown.
 */
public class EventAdapter extends InfoRowAdapter<EventsBean> {
	private final String state;

	public EventAdapter(Context context, List<EventsBean> list, String state) {
		super(context, list, true);
		this.state = state;
	}

	@Override
	String thumbnail(EventsBean bean) {
		return bean.getThumbnail();
	}

	@Override
	String title(EventsBean bean) {
		return s(bean.getTitle());
	}

	@Override
	String content(EventsBean bean) {
		return s(bean.getGameName());
	}

	@Override
	String date(EventsBean bean) {
		return s(bean.getFromDate());
	}

	@Override
	String state(EventsBean bean) {
		return stateName(state == null || state.equals("") ? bean.getState() : state);
	}
}
