/*
 * Base for info rows: a subclass supplies title() and may override thumbnail, content, date and
 * state, and getView writes each value into item_info. The thumbnails flag from the constructor
 * decides whether the row loads the thumbnail URL or hides its ImageView. show() hides any text
 * view whose value is null. s() and stateName() give subclasses empty-string defaults and display
 * names for event states.
 */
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

import java.util.List;

/**
 * Rows of item_info: thumbnail, title, content, date and state. A text given as null hides its view.
 */
abstract class InfoRowAdapter<T> extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<T> list;
	/**
	 * Fixed at construction: true loads a thumbnail for each row, while false hides the image view
	 * on each bind.
	 */
	private final boolean thumbnails;
	private final ImageLoader loader = ImageLoader.getInstance();
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
			.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.build();

	InfoRowAdapter(Context context, List<T> list, boolean thumbnails) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.thumbnails = thumbnails;
	}

	/**
	 * Defaults to null and is consulted only when thumbnails is true.
	 */
	String thumbnail(T item) {
		return null;
	}

	abstract String title(T item);

	/**
	 * Defaults to null, which makes show() hide the view; content, date and state all follow this
	 * rule.
	 */
	String content(T item) {
		return null;
	}

	String date(T item) {
		return null;
	}

	String state(T item) {
		return null;
	}

	/**
	 * Turns null into an empty string, so the view stays visible but blank instead of being
	 * hidden.
	 */
	static String s(String v) {
		return v == null ? "" : v;
	}

	// 赛事状态：inprogress 进行中，pending 报名中，finished 已结束
	static String stateName(String state) {
		// Putting the constant first lets a null state fall through safely. Any unmatched value,
		// null included, yields an empty but still visible label rather than a hidden view.
		if ("inprogress".equals(state)) {
			return "进行中";
		} else if ("pending".equals(state)) {
			return "报名中";
		} else if ("finished".equals(state)) {
			return "已结束";
		}
		return "";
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
			convertView = inflater.inflate(R.layout.item_info, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = list.get(position);
		if (thumbnails) {
			loader.displayImage(thumbnail(item), holder.image_thumbnail, options);
		} else {
			holder.image_thumbnail.setVisibility(View.GONE);
		}
		show(holder.tv_title, title(item));
		show(holder.tv_content, content(item));
		show(holder.tv_date, date(item));
		show(holder.tv_state, state(item));
		return convertView;
	}

	private static void show(TextView view, String text) {
		if (text == null) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
		}
	}

	static class ViewHolder {
		private final ImageView image_thumbnail;
		private final TextView tv_title, tv_content, tv_date, tv_state;

		ViewHolder(View convertView) {
			image_thumbnail = (ImageView) convertView.findViewById(R.id.image_thumbnail);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_state = (TextView) convertView.findViewById(R.id.tv_state);
		}
	}
}
