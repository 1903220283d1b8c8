/*
 * Fills a team-selection list with rows from MyTeamBean, using
 * registration_event_select_team_item. getView reuses recycled rows through a tagged ViewHolder2.
 * It sets slogan and name and loads the team avatar and game thumbnail. It shows or hides a join
 * marker from the join string passed at construction together with each bean's hasMe value.
 * Finally it rebuilds a strip of member avatars, one inflated team_image_item per URL. The
 * isSelected map starts empty and is only exposed through its accessors.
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
import com.valvalin.ibar.bean.MyTeamBean;

import java.util.HashMap;
import java.util.List;

public class RegistrationEventSelectTeamAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	LinearLayout linearLayout = null;
	private List<MyTeamBean> list;
	/**
	 * Only whether this is null is ever checked; any non-null third constructor argument turns on
	 * the marker test in getView.
	 */
	private String join;//表示是否加入这个赛事
	/**
	 * Holds the bean bound by the latest getView call and is overwritten on every call.
	 */
	private MyTeamBean Bean;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private HashMap<Integer, Boolean> isSelected;

	public List<MyTeamBean> getlist() {
		return this.list;
	}

	public void setlist(List<MyTeamBean> list) {
		this.list = list;
	}

	public RegistrationEventSelectTeamAdapter(Context context,
			List<MyTeamBean> list,String add) {
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// The constructor's add argument is kept as join.
		this.join=add;
		Image();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder2 = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
			case TYPE_2:
				convertView = inflater.inflate(
						R.layout.registration_event_select_team_item, parent, false);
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
		Bean = list.get(position);
		// A null entry skips all binding, so a recycled row keeps its previous content and marker
		// visibility.
		if (Bean != null) {
			holder2.tv_slogan.setText(Bean.getSlogan());
			holder2.tv_name.setText(Bean.getName());
			 if(Bean.getAvatarUrl()!=null){
				 loader.displayImage(Bean.getAvatarUrl(),holder2.image_thumbnail,options);
			 }
			 if(Bean.getGameThumbnailUrl()!=null){
				 loader.displayImage(Bean.getGameThumbnailUrl(),holder2.gameThumbnailUrl,options);
			 }
			 // Because && short-circuits, getHasMe is read only when join is non-null, and it must
			 // then be non-null or equals throws. Both branches set visibility explicitly, so a
			 // recycled row never keeps a stale marker.
			 if(this.join!=null&&Bean.getHasMe().equals("0")){//显示真个队伍加入成功标志
				 holder2.image_join.setVisibility(View.VISIBLE); 
			 }else{
				 holder2.image_join.setVisibility(View.GONE);
			 }
			 
			 // Clears the avatars added by this row's previous bind before adding the current
			 // team's.
			 holder2.llt_memberAvatars.removeAllViews();
				for (int i = 0; i < Bean.getMemberAvatars().size(); i++) {
					// Inflated with a null root, so the item takes LinearLayout default params.
					// Its ImageView is found by the tag "image_icon".
					View itemView = inflater.inflate(R.layout.team_image_item,null);
					holder2.llt_memberAvatars.addView(itemView);
					ImageView image_icon = (ImageView) itemView
							.findViewWithTag("image_icon");
					loader.displayImage("" + Bean.getMemberAvatars().get(i),
							image_icon, options);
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
	 * tv_participations is looked up but never set by getView.
	 */
	class ViewHolder2 {
		TextView tv_slogan;
		TextView tv_name;
		TextView tv_participations;
        ImageView image_thumbnail,image_join,gameThumbnailUrl;
        LinearLayout llt_memberAvatars;
		public ViewHolder2(View convertView) {
			super();
			this.image_thumbnail = (ImageView) convertView.findViewById(R.id.image_thumbnail);
			this.gameThumbnailUrl= (ImageView) convertView.findViewById(R.id.gameThumbnailUrl);
			this.image_join = (ImageView) convertView.findViewById(R.id.image_join);
			this.tv_slogan = (TextView) convertView
					.findViewById(R.id.tv_slogan);
			this.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			this.tv_participations = (TextView) convertView
					.findViewById(R.id.tv_participations);
			this.llt_memberAvatars = (LinearLayout) convertView.findViewById(R.id.llt_memberAvatars);
		}
	}
}
