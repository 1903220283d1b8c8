/*
 * Shows each string of the list unchanged as one name row, with no row ever highlighted.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import java.util.List;

/**
 * Records of a club, one line each.
 */
public class ClubDratildapter extends NameListAdapter<String> {
	public ClubDratildapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	String name(String item) {
		return item;
	}

	@Override
	int chosen() {
		// -1 matches no position, so every row stays grey.
		return -1;
	}
}
