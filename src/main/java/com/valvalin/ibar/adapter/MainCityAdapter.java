/*
 * Sorts the given city items in place with ContactItemComparator, then takes one section letter
 * per item from the first character of its index key. The constructor builds the section array in
 * list order. getView adds a letter header wherever the letter changes, unless search mode is on.
 * The SectionIndexer methods map between section numbers and positions by scanning that same
 * order.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.widget.ContactItemComparator;
import com.valvalin.ibar.widget.ContactItemInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Alphabetical city list. Items are sorted in place by their index key (pinyin), and a letter
 * header opens each section unless the list shows search results.
 */
public class MainCityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {
	private int resource;
	/**
	 * Set by the caller; while it is true, no row shows a header.
	 */
	private boolean inSearchMode = false;
	private String[] sections;

	public MainCityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		// 调用方按同一个列表取点击位置，所以就地排序
		Collections.sort(items, new ContactItemComparator());
		// Letters are kept in first-seen order after sorting, and contains() skips repeats, so the
		// array holds each letter once.
		List<String> keys = new ArrayList<String>();
		for (ContactItemInterface item : items) {
			String key = sectionOf(item);
			if (!keys.contains(key)) {
				keys.add(key);
			}
		}
		sections = keys.toArray(new String[keys.size()]);
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	/**
	 * Takes the first character of the index key in upper case: "beijing" gives B, while an empty
	 * key or a non-letter such as "3" gives #.
	 */
	private String sectionOf(ContactItemInterface item) {
		String key = item.getItemForIndex();
		if (key == null || key.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(key.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		ContactItemInterface item = getItem(position);
		String section = sectionOf(item);
		// A header appears at position 0 and wherever the letter changes. For beijing, baoding,
		// changsha the headers sit at rows 0 (B) and 2 (C).
		if (!inSearchMode && (position == 0 || !section.equals(sectionOf(getItem(position - 1))))) {
			holder.sectionTextView.setVisibility(View.VISIBLE);
			holder.sectionTextView.setText(section);
		} else {
			holder.sectionTextView.setVisibility(View.GONE);
		}
		holder.cityName.setText(item.getDisplayInfo());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		if (sectionIndex < 0 || sectionIndex >= sections.length) {
			return 0;
		}
		// Linear scan for the first item with that letter; a section index that is out of range or
		// unmatched gives 0.
		for (int i = 0; i < getCount(); i++) {
			if (sectionOf(getItem(i)).equals(sections[sectionIndex])) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= getCount()) {
			return 0;
		}
		String section = sectionOf(getItem(position));
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].equals(section)) {
				return i;
			}
		}
		return 0;
	}

	class ViewHolder2 {
		private TextView sectionTextView;
		private TextView cityName;

		public ViewHolder2(View convertView) {
			sectionTextView = (TextView) convertView.findViewById(R.id.sectionTextView);
			cityName = (TextView) convertView.findViewById(R.id.cityName);
		}
	}
}
