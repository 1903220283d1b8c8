/*
 * Base for single-name lists: a subclass says how to name an item and which position is chosen.
 * getView writes that name into item_text, in orange when the row's position equals chosen(). Rows
 * are recycled through a holder kept as the view tag.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalin.ibar.R;

import java.util.List;

/**
 * One name per row (item_text); the row at chosen() is drawn orange.
 */
abstract class NameListAdapter<T> extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<T> list;

	NameListAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	abstract String name(T item);

	/** Position of the chosen row, -1 when none. */
	abstract int chosen();

	@Override
	public int getCount() {
		// A null list counts as empty.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// chosen() is asked for every row on each bind and the colour is set both ways, so a
		// recycled orange row turns grey again.
		holder.tv_name.setText("" + name(list.get(position)));
		// 选中的一项用橙色标出
		holder.tv_name.setTextColor(Color.parseColor(position == chosen() ? "#ff6600" : "#333333"));
		return convertView;
	}

	static class ViewHolder {
		private final TextView tv_name;

		ViewHolder(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		}
	}
}
