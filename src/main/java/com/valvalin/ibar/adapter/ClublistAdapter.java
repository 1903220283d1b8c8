/*
 * Feeds a list view with rows of clup_list_item built from LocalBean objects: club name, address,
 * participation text, thumbnail, VIP badge and a distance label. Rows are reused through a
 * ViewHolder2 kept in the view tag, and the holder's constructor does all the view lookups once
 * per inflated row. The distance comes from the bean when it carries one, is computed from the
 * device position in Application and the club's coordinates when the bean's value is empty, and
 * reads "未知距离" when no club longitude is known. setlist only swaps the reference, so the caller
 * must refresh the list view.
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
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.LocalBean;
import com.valvalin.ibar.tool.Distance;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class ClublistAdapter extends BaseAdapter {
	LinearLayout linearLayout = null;
	final int VIEW_TYPE_COUNT = 2;

	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	Context mContext;
	LayoutInflater inflater;
	private List<LocalBean> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private HashMap<Integer, Boolean> isSelected;
	/**
	 * Bean of the row currently being bound; each getView call overwrites it.
	 */
	private LocalBean clubsAroundBean;
 
	public  ClublistAdapter(Context context, List<LocalBean> list) {
		// 根据context上下文加载布局 
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;  
		this.isSelected = new HashMap<Integer, Boolean>();
		Image();
	}

	public List<LocalBean> getlist() {
		return list;
	}
	public void setlist(List<LocalBean> list) {
		this.list = list;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports TYPE_2 (1), which must stay below getViewTypeCount().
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

		ViewHolder2 holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.clup_list_item, parent, false);
			// The holder constructor looks up all six child views, so a recycled row only needs
			// its tag cast back.
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

         clubsAroundBean = list.get(position);
		if (clubsAroundBean!=null){
			holder.tv_address.setText(clubsAroundBean.getAddress());
			holder.tv_clubName.setText(clubsAroundBean.getName());
			holder.tv_participations.setText(clubsAroundBean.getParticipations());
			if (clubsAroundBean.getThumbnail()!=null){
			loader.displayImage(clubsAroundBean.getThumbnail(), holder.image_thumbnail, options);
			}
			// Only the exact string "1" shows the VIP badge; getApproved() must be non-null, as
			// equals is called on it.
			if (clubsAroundBean.getApproved().equals("1")){
				holder.image_vip.setVisibility(View.VISIBLE);
			}else {
				holder.image_vip.setVisibility(View.GONE);
			}
			DecimalFormat df = new DecimalFormat("######0.00");

			// Three cases follow: distance "2.5" prints "距离2.50km"; an empty distance with a
			// longitude set computes the value; an empty distance without a longitude prints
			// "未知距离". When getDistance() is null the distance view is not touched.
			if (clubsAroundBean.getDistance()!=null){
				if (clubsAroundBean.getDistance().equals("")){
					if (clubsAroundBean.getLon()!=null){
						// The club latitude is read whenever the longitude is non-null, so both
						// coordinates have to be set together, and each must parse as a number or
						// valueOf throws NumberFormatException.
						Double lon=Double.valueOf(clubsAroundBean.getLon()).doubleValue();//定义第2点的经度，度
						Double lat =Double.valueOf(clubsAroundBean.getLat()).doubleValue();//定义第2点的纬度，度
						Double appLon=Double.valueOf(Application.getLongitude() ).doubleValue();//定义第1点的经度，度
						Double appLat =Double.valueOf(Application.getLatitude()).doubleValue();//定义第1点的纬度，度
						// The device position goes first, then the club's; dividing by 1000 yields
						// the kilometre figure the label shows, e.g. a result of 2345.6 gives
						// 2.3456, printed as "距离2.35km".
						double distance=(Distance.getDistance(appLon,appLat,lon,lat))/1000;
						holder.tv_distance.setText("距离" + df.format(distance) + "km");
					}else {
						holder.tv_distance.setText("未知距离");
					}
				}else {
					// A non-empty distance string must be numeric; it is shown as given, only
					// rounded to two decimals.
					Double Distance1 = Double.valueOf(clubsAroundBean.getDistance()).doubleValue();
					holder.tv_distance.setText("距离"+df.format(Distance1)+"km");
				}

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
		/**
		 * Filled once per inflated row by the constructor below and reused through the row's tag
		 * afterwards.
		 */
		private ImageView image_thumbnail;
		private TextView  tv_address;
		private TextView  tv_clubName;
		private TextView  tv_distance;
		private TextView  tv_participations;
		private ImageView image_vip;
		public ViewHolder2(View convertView) {
			image_thumbnail = (ImageView) convertView.findViewById(R.id.image_thumbnail);
			tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			tv_clubName = (TextView) convertView.findViewById(R.id.tv_clubName);
			tv_distance  = (TextView) convertView.findViewById(R.id.tv_distance);
			tv_participations  = (TextView) convertView.findViewById(R.id.tv_participations);
			image_vip = (ImageView) convertView.findViewById(R.id.image_vip);
		}
	}

	public void updateIsSelected() {
	}


	/**
	 * Assigns the shared loader and display options before any row is bound; getView depends on
	 * both.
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
