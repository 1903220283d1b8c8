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
import com.valvalin.ibar.bean.TeamDetailBean;

import java.util.List;

/**
 * Member strip of the team detail screen. For a captain the last tile is the "add member" button.
 */
public class CorpsFriendsAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<TeamDetailBean.members> list;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public CorpsFriendsAdapter(Context context, List<TeamDetailBean.members> list) {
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
			convertView = inflater.inflate(R.layout.item_avatar, parent, false);
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		TeamDetailBean.members bean = list.get(position);
		loader.displayImage(bean.getAvatar(), holder.avatar, options);
		holder.name.setText(bean.getNickname() == null ? "" : bean.getNickname());
		return convertView;
	}

	class ViewHolder2 {
		private ImageView avatar;
		private TextView name;

		public ViewHolder2(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.avatar);
			name = (TextView) convertView.findViewById(R.id.name);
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
