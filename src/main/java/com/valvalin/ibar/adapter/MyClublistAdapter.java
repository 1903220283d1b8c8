/*
 * Fills a list with club rows, one per followingBean in the backing list. getView inflates
 * clup_list_item only when there is no recycled view, and keeps the row's child views in a
 * ViewHolder2 stored as the view's tag. On every call it then binds the address, name and
 * participation count, and hands the thumbnail URL to the shared ImageLoader. The loader and
 * display options are set once in the constructor by Image(). The isSelected map starts empty and
 * is only exposed through its getter and setter.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.bean.followingBean;

import java.util.HashMap;
import java.util.List;

public class MyClublistAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	LinearLayout linearLayout = null;
	/**
	 * Backing rows for getCount, getItem and getView, which all read it directly, so it must be
	 * non-null before the list view asks for rows.
	 */
	private List<followingBean> list;
	/**
	 * Holds the bean bound by the latest getView call and is overwritten on every call, so it only
	 * means something inside that call.
	 */
	private followingBean clubsAroundBean;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Position-to-flag map created empty in the constructor; nothing in this class reads or fills
	 * it.
	 */
	private HashMap<Integer, Boolean> isSelected;

	public List<followingBean> getlist() {
		return this.list;
	}

	/**
	 * Swaps the list by reference only; rows on screen stay the same until notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setlist(List<followingBean> list) {
		this.list = list;
	}

	public MyClublistAdapter(Context context, List<followingBean> list) {
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// Must run before the first getView, because binding uses loader and options.
		Image();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every position returns TYPE_2, so all rows share one layout and one holder class.
		return TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	final int VIEW_TYPE_COUNT = 2;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an item's id changes whenever rows are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder2 = null;
		int type = getItemViewType(position);
		// A fresh row is inflated and its views are looked up once; a recycled convertView already
		// carries its ViewHolder2 in its tag, so findViewById is not repeated on scroll.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
			case TYPE_2:
				convertView = inflater.inflate(R.layout.clup_list_item, parent,
						false);
				holder2 = new ViewHolder2(convertView);
				convertView.setTag(holder2);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}
		// Bind on every call so recycled rows show the current item
		clubsAroundBean = list.get(position);
		// A null entry skips all binding, so a recycled row keeps the text and image of whatever
		// item it showed before.
		if (clubsAroundBean != null) {
			holder2.tv_address.setText(clubsAroundBean.getAddress());
			holder2.tv_clubName.setText(clubsAroundBean.getName());
			holder2.tv_participations.setText(clubsAroundBean
					.getParticipations());
			
			// The image is requested only for a non-null thumbnail URL; for a null URL the
			// ImageView is left as it was.
			if(clubsAroundBean.getThumbnail()!=null){
				loader.displayImage(clubsAroundBean.getThumbnail(),
						holder2.image_thumbnail, options);
			}
		}

		return convertView;

	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public void updateIsSelected() {
	}

	/**
	 * ImageLoader.getInstance returns the process-wide loader, which must be initialised with a
	 * configuration before displayImage is called. The options add placeholder images and memory
	 * plus disk caching to every load from this adapter.
	 */
	private void Image() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象
	}

	class ViewHolder1 {

	}

	/**
	 * Caches the child views of one clup_list_item row; tv_distance and image_vip are looked up
	 * but getView never sets them.
	 */
	class ViewHolder2 {
		TextView tv_address;
		TextView tv_clubName;
		TextView tv_distance;
		TextView tv_participations;
        ImageView image_vip,image_thumbnail;
		public ViewHolder2(View convertView) {
			super();
			this.image_thumbnail = (ImageView) convertView.findViewById(R.id.image_thumbnail);
			this.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			this.tv_clubName = (TextView) convertView
					.findViewById(R.id.tv_clubName);
			this.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			this.tv_participations = (TextView) convertView
					.findViewById(R.id.tv_participations);
			this.image_vip = (ImageView) convertView
					.findViewById(R.id.image_vip);
		}
	}

}
