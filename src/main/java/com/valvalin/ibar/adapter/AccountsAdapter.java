/*
 * Feeds a list view with rows of clup_list_item, one per clubsAroundBean, each showing thumbnail,
 * club name, address, formatted distance, participation text and a VIP badge. Inflated rows are
 * reused through a ViewHolder2 kept in the row's tag, so the view lookups run only when a row is
 * first created. The list is held by reference; setlist swaps it without calling
 * notifyDataSetChanged, so the caller has to do that. The isSelected map starts empty and is
 * reachable only through its getter and setter.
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
import com.valvalin.ibar.bean.clubsAroundBean;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class AccountsAdapter extends BaseAdapter {
	LinearLayout linearLayout = null;
	final int VIEW_TYPE_COUNT = 2;

	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	Context mContext;
	LayoutInflater inflater;
	private List<clubsAroundBean> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private HashMap<Integer, Boolean> isSelected;
	/**
	 * Holds the bean of the row most recently bound; getView overwrites it on every call, so it is
	 * only meaningful inside that call.
	 */
	private clubsAroundBean  clubsAroundBean;
 
	public  AccountsAdapter(Context context, List<clubsAroundBean> list) {
		// 根据context上下文加载布局 
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;  
		this.isSelected = new HashMap<Integer, Boolean>();
		Image();
	}

	/**
	 * Returns the same list object the adapter reads, so changes made through it show up at the
	 * next redraw.
	 */
	public List<clubsAroundBean> getlist() {
		return list;
	}
	public void setlist(List<clubsAroundBean> list) {
		this.list = list;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports TYPE_2 (1). The value must stay below getViewTypeCount(), here 2, or the
		// list view's recycler fails.
		return TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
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

		ViewHolder2 holder2 = null;
		getItemViewType(position);
		// A null convertView means no recycled row is available; inflating with attachToRoot false
		// gives the row its layout params from parent without adding it there.
		if (convertView == null) {
         convertView = inflater.inflate(R.layout.clup_list_item, parent, false);
			holder2 = new ViewHolder2();

			holder2.image_thumbnail = (ImageView) convertView.findViewById(R.id.image_thumbnail);
			holder2.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder2.tv_clubName = (TextView) convertView.findViewById(R.id.tv_clubName);
			holder2.tv_distance  = (TextView) convertView.findViewById(R.id.tv_distance);
			holder2.image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
			holder2.tv_participations = (TextView) convertView.findViewById(R.id.tv_participations);
			convertView.setTag(holder2);
		} else {
			// A recycled row still shows the previous club, so every field below is set again for
			// the new position; that is why image_vip is set in both branches.
			holder2 = (ViewHolder2) convertView.getTag();
		}

		clubsAroundBean = list.get(position);
		if (clubsAroundBean!=null){
			holder2.tv_address.setText(clubsAroundBean.getAddress());
			holder2.tv_clubName.setText(clubsAroundBean.getName());
			// The pattern forces at least one integer digit and exactly two decimals, e.g. a
			// distance of 3.14159 prints as "距离3.14km" and 0.5 as "距离0.50km".
			DecimalFormat df = new DecimalFormat("######0.00");
			holder2.tv_distance.setText("距离"+df.format(clubsAroundBean.getDistance())+"km");
			holder2.tv_participations.setText(clubsAroundBean.getParticipations());
			// The badge is shown only for the exact string "1"; getApproved() must not be null
			// here, since equals is called on it.
			if (clubsAroundBean.getApproved().equals("1")){
				holder2.image_vip.setVisibility(View.VISIBLE);
			}else {
				holder2.image_vip.setVisibility(View.GONE);
			}
			// The thumbnail is requested only when the bean has one; the loader then fills the
			// view asynchronously using the options built in Image().
			if (clubsAroundBean.getThumbnail()!=null){
				loader.displayImage(clubsAroundBean.getThumbnail(), holder2.image_thumbnail, options);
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

	class ViewHolder1 {
		
	}
	
	
	class ViewHolder2 {
		private ImageView image_thumbnail;
		private TextView  tv_address;
		private TextView  tv_clubName;
		private TextView  tv_distance;
		private ImageView  image_vip;
		private TextView tv_participations;
	}

	public void updateIsSelected() {
	}


	/**
	 * Assigns the shared loader and the options every thumbnail request uses; the constructor
	 * calls it so both are set before the first getView.
	 */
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
