package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.bean.OfficialEventBean;

import java.util.List;

/**
 * Events the user's teams are registered for: thumbnail, event title, team and event state.
 */
public class OfficialEventAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<OfficialEventBean> list;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public OfficialEventAdapter(Context context, List<OfficialEventBean> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		Image();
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
		OfficialEventBean bean = list.get(position);
		loader.displayImage(bean.getThumbnail(), holder.image_thumbnail, options);
		holder.tv_title.setText(s(bean.getTitle()));
		holder.tv_content.setText(s(bean.getTeamName()));
		holder.tv_date.setVisibility(View.GONE);
		holder.tv_state.setText(stateName(bean.getState()));
		return convertView;
	}

	private String s(String v) {
		return v == null ? "" : v;
	}

	// 赛事状态：inprogress 进行中，pending 报名中，finished 已结束
	private String stateName(String state) {
		if ("inprogress".equals(state)) {
			return "进行中";
		} else if ("pending".equals(state)) {
			return "报名中";
		} else if ("finished".equals(state)) {
			return "已结束";
		}
		return "";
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

	private void Image() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build();
	}
}
