package com.valvalin.ibar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityBean;

import java.util.List;

/**
 * Districts of the chosen city; the chosen one is highlighted.
 */
public class DistrictsAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<CityBean.districts> list;

	public DistrictsAdapter(Context context, List<CityBean.districts> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder2 holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_text, parent, false);
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		holder.tv_name.setText("" + list.get(position).getName());
		// 选中的一项用橙色标出
		holder.tv_name.setTextColor(Color.parseColor(position == Application.getCityIndex() ? "#ff6600" : "#333333"));
		return convertView;
	}

	class ViewHolder2 {
		private TextView tv_name;

		public ViewHolder2(View convertView) {
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		}
	}
}
