/*
 * Binds each User in the supplied list to one row, inflating the row layout given to the
 * constructor and writing the username into its R.id.name text.
 */
package com.easemob.chatui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chatui.domain.User;
import com.valvalin.ibar.R;

import java.util.List;

/**
 * Contact rows: the user name in the row layout given to the constructor.
 */
public class ContactAdapter extends ArrayAdapter<User> {
	/**
	 * Kept so getView can inflate the same row layout the base adapter was built with.
	 */
	private int resource;

	public ContactAdapter(Context context, int resource, List<User> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; only their name text is overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getItem(position).getUsername());
		return convertView;
	}
}
