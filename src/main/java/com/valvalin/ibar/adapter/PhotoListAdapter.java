/*
 * Flattens the image URLs of all the given photo beans into one list of strings and shows each as
 * a photo cell loaded through the shared ImageLoader. Flattening happens once in the constructor,
 * which then runs Image() so that loader and options exist before getView. getView recycles cells
 * through a tag-held holder.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.bean.PhotoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A player's album: one cell per image URL of the given beans.
 */
public class PhotoListAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<String> list;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public PhotoListAdapter(Context context, List<PhotoBean> beans) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		// 每个PhotoBean带着全部图片地址，逐张展开成格子
		this.list = new ArrayList<String>();
		// The list is always created, so a null bean list or a bean without urls adds nothing, and
		// getCount needs no null check.
		if (beans != null) {
			for (PhotoBean bean : beans) {
				if (bean.urls != null) {
					// URLs keep bean order and then array order: beans with 3 and 2 URLs give 5
					// cells, with the first bean's three coming first.
					Collections.addAll(list, bean.urls);
				}
			}
		}
		Image();
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = inflater.inflate(R.layout.item_photo, parent, false);
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// Each position maps directly to one URL string.
		loader.displayImage(list.get(position), holder.image_photo, options);
		return convertView;
	}

	class ViewHolder2 {
		private ImageView image_photo;

		public ViewHolder2(View convertView) {
			image_photo = (ImageView) convertView.findViewById(R.id.image_photo);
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
