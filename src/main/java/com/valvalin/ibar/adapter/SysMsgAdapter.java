package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.bean.SysMsgBean;

import java.util.List;

/**
 * System messages: title and the first line of the body.
 */
public class SysMsgAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<SysMsgBean> list;

	public SysMsgAdapter(Context context, List<SysMsgBean> list) {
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
			convertView = inflater.inflate(R.layout.item_info, parent, false);
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		SysMsgBean bean = list.get(position);
		holder.image_thumbnail.setVisibility(View.GONE);
		holder.tv_title.setText(s(bean.getMsgTitle()));
		holder.tv_content.setText(s(bean.getMsgBody()));
		holder.tv_date.setVisibility(View.GONE);
		holder.tv_state.setVisibility(View.GONE);
		return convertView;
	}

	private String s(String v) {
		return v == null ? "" : v;
	}

	class ViewHolder2 {
		private ImageView image_thumbnail;
		private TextView tv_title, tv_content, tv_date, tv_state;

		public ViewHolder2(View convertView) {
			image_thumbnail = (ImageView) convertView.findViewById(R.id.image_thumbnail);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_state = (TextView) convertView.findViewById(R.id.tv_state);
		}
	}
}
