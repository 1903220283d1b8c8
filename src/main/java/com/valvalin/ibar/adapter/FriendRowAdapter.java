/*
 * Base for friend-style rows: subclasses say how to get an avatar URL and a name from their item
 * type. getView loads the avatar, sets the name and then calls bind() for anything extra. Rows use
 * item_friend and are recycled through a holder kept as the view tag. The holder's views are
 * package-visible, so bind() in subclasses can reach the description and the check box.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;

import java.util.List;

/**
 * Rows of item_friend: avatar and name; bind() fills the optional line and tick box.
 */
abstract class FriendRowAdapter<T> extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<T> list;
	private final ImageLoader loader = ImageLoader.getInstance();
	/**
	 * Built once per adapter and shared by every row's image request.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.build();

	FriendRowAdapter(Context context, List<T> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	abstract String avatar(T item);

	abstract String name(T item);

	/**
	 * Hook called last in getView, after avatar and name are set, and empty by default. An
	 * override that changes tv_desc or cb_check should set them for every row, because a recycled
	 * view keeps whatever the previous row left.
	 */
	void bind(ViewHolder holder, T item) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_friend, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = list.get(position);
		loader.displayImage(avatar(item), holder.avatar, options);
		String name = name(item);
		// A null name is shown as empty text.
		holder.name.setText(name == null ? "" : name);
		bind(holder, item);
		return convertView;
	}

	static class ViewHolder {
		final ImageView avatar;
		final TextView name;
		final TextView tv_desc;
		final CheckBox cb_check;

		ViewHolder(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.avatar);
			name = (TextView) convertView.findViewById(R.id.name);
			tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
		}
	}
}
