/*
 * Fills a list with member rows, one per MembersBean, using layout_friend_item. getView reuses
 * recycled rows through the ViewHolder2 stored in the tag. It sets nickname, age, points and
 * description, rebuilds a strip of small images (one inflated image_player view per entry of
 * getItems), and writes a distance label. It then picks a gender background and loads the avatar.
 * The distance comes from the bean when present; otherwise it is computed from the bean's
 * coordinates and the device coordinates held by Application. The isSelected map is seeded with
 * false for every position at construction and again by updateIsSelected.
 */
package com.valvalin.ibar.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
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
import com.valvalin.ibar.bean.MembersBean;
import com.valvalin.ibar.tool.Distance;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class PlayerAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	LinearLayout linearLayout = null;
	private List<MembersBean> list;
	/**
	 * Holds the bean bound by the latest getView call and is overwritten on every call.
	 */
	MembersBean bean;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Maps row position to a selected flag; initDate seeds keys 0 to size-1 with false.
	 */
	private HashMap<Integer, Boolean> isSelected;

	public List<MembersBean> getlist() {
		return this.list;
	}

	public void setlist(List<MembersBean> list) {
		this.list = list;
	}

	public PlayerAdapter(Context context, List<MembersBean> list) {
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// The order matters: initDate iterates list and writes into isSelected, so both must be
		// assigned first. Image() must run before any getView uses loader and options.
		initDate();
		Image();
	}

	// 初始化 设置所有item为未选择
	private void initDate() {
		// Puts false for each index of the current list, e.g. a list of 3 gives {0=false, 1=false,
		// 2=false}. The map is not cleared, so keys left over from a longer earlier list stay in
		// it.
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public int getItemViewType(int position) {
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
		return position;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder2 = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
			case TYPE_2:
				convertView = inflater.inflate(R.layout.layout_friend_item,
						parent, false);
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
		if (list != null) {
			bean = list.get(position);
				if (bean.getNickname() != null) {
					holder2.name.setText("" + bean.getNickname());
				}
				// A recycled row still holds the images from its previous bind; clearing first
				// keeps the strip from growing on every scroll.
				holder2.llt_image.removeAllViews();
				for (int i = 0; i < bean.getItems().size(); i++) {
					// With a null root the inflated view's layout_ attributes are not applied;
					// addView then gives it the LinearLayout default, wrap_content in both
					// directions.
					View itemView = inflater.inflate(R.layout.image_player,
							null);
					holder2.llt_image.addView(itemView);
					// The ImageView is found by its tag string, not by an id, so team image
					// layouts must set that tag.
					ImageView image_icon = (ImageView) itemView
							.findViewWithTag("image_icon");
					// The empty-string prefix turns each item into text; a null item becomes the
					// string "null" instead of a null URI.
					loader.displayImage("" + bean.getItems().get(i),
							image_icon, options);
				}
				holder2.age.setText("" + bean.getAge());
				holder2.points.setText("" + bean.getPoints());
				// The pattern gives at least one integer digit and exactly two decimals, e.g.
				// 3.14159 becomes "3.14" and 0.5 becomes "0.50".
				DecimalFormat df = new DecimalFormat("######0.00");

				holder2.signature.setText("" + bean.getDesc());
				// A distance supplied by the bean is shown as given with no division; only the
				// computed branch divides by 1000.
				if (bean.getDistance() == null) {
					// Only the longitude is null-checked, and the latitude is parsed alongside it.
					// Double.valueOf throws NumberFormatException on text that is not a number.
					if (bean.getLon() != null) {
						Double lon=Double.valueOf(bean.getLon());
						Double lat=Double.valueOf(bean.getLat());
						Double mylon=Double.valueOf(
								Application.getLongitude());
				        Double mylat=Double.valueOf(
				        		Application.getLatitude());
						// The device position comes first, then the member's. The result is
						// divided by 1000 before the km label is added, e.g. 2345.6 becomes 2.3456
						// and is shown as 2.35.
						double distance = Distance.getDistance(
								mylon,
								mylat, lon, lat) / 1000;
						holder2.time.setText("距离" + df.format(distance) + "km");
					} else {
						holder2.time.setText("未知距离");
					}
				} else {
					Double Distance1=Double.valueOf(bean.getDistance());
					holder2.time.setText("距离" + df.format(Distance1) + "km");
				}

				// "f" selects the woman drawable and any other non-null value selects man. A null
				// gender leaves the background from the recycled row's previous bind.
				if (bean.getGender() != null) {
					if (bean.getGender().equals("f")) {
						// getDrawable(int) is deprecated and setBackground needs API 16; these two
						// calls account for the annotations on getView.
						holder2.llt_gender.setBackground(mContext
								.getResources().getDrawable(R.mipmap.woman));
					} else {
						holder2.llt_gender.setBackground(mContext
								.getResources().getDrawable(R.mipmap.man));
					}
				}

				// The avatar load depends on points being non-null, not on the avatar URL itself.
				if (bean.getPoints() != null) {
					loader.displayImage(bean.getAvatar(), holder2.avatar,
							options);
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
		// Re-seeds every current position with false; use it after setlist so that flags exist for
		// new positions.
		initDate();
	}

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
	 * item_image and view are declared but never assigned by the constructor.
	 */
	class ViewHolder2 {
		ImageView item_image;
		ImageView avatar;
		TextView name;
		TextView time;
		TextView age;
		LinearLayout llt_gender;
		TextView points;
		TextView signature;
		LinearLayout llt_image;
		View view;

		public ViewHolder2(View convertView) {
			super();
			this.name = (TextView) convertView.findViewById(R.id.name);
			this.time = (TextView) convertView.findViewById(R.id.time);
			this.age = (TextView) convertView.findViewById(R.id.age);
			this.points = (TextView) convertView.findViewById(R.id.points);
			this.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			this.llt_gender = (LinearLayout) convertView
					.findViewById(R.id.llt_gender);
			this.signature = (TextView) convertView
					.findViewById(R.id.signature);
			this.llt_image = (LinearLayout) convertView
					.findViewById(R.id.llt_image);
		}
	}

}
