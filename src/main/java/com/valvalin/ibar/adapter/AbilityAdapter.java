package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.app.Application;

import java.util.List;

/**
 * Positions a team offers when applying to join it; the chosen one is highlighted.
 */
public class AbilityAdapter extends NameListAdapter<String> {
	public AbilityAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	String name(String item) {
		return item;
	}

	@Override
	int chosen() {
		return Application.getAbilityIndex();
	}
}
