/*
 * Maps each team registered for an event to the avatar URL and the name that AvatarGridAdapter
 * asks for.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.EventIdBean;

import java.util.List;

/**
 * Teams registered for an event.
 */
public class EventDratildapter extends AvatarGridAdapter<EventIdBean.teams> {
	public EventDratildapter(Context context, List<EventIdBean.teams> list) {
		super(context, list);
	}

	@Override
	String avatar(EventIdBean.teams item) {
		// Passed through as it is, null included.
		return item.getAvatarUrl();
	}

	@Override
	String name(EventIdBean.teams item) {
		return item.getName();
	}
}
