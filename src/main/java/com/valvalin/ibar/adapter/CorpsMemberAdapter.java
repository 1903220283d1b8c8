/*
 * Binds team members (TeamDetailBean.members) into layout_friend_item rows: nickname, age,
 * description, gender background, avatar, one icon per game item, and a right-hand area of fixed
 * width holding delete and set-captain buttons. The buttons call back to no one directly; each tap
 * posts a MemberType event on the default EventBus carrying "DELETE_MEMBER" or "SETCAPTAIN" and
 * the member id, and subscribers act on it. The isSelected map gets a false entry for each list
 * index at construction and again on updateIsSelected. Each ViewHolder2 created also measures the
 * right-hand area and stores its width in Application.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.TeamDetailBean;
import com.valvalin.ibar.data.MemberType;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class CorpsMemberAdapter extends BaseAdapter {
	LinearLayout linearLayout = null;
	final int VIEW_TYPE_COUNT = 2;

	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	/**
	 * Width in pixels given to each row's item_right through its LayoutParams on every bind.
	 */
	private int mRightWidth = 0;
	Context mContext;
	LayoutInflater inflater;
	private List<TeamDetailBean.members> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private HashMap<Integer, Boolean> isSelected;
	private onRightItemClickListener mListener = null;
	 private String isCaptain;
	/**
	 * The list must be non-null here, since initDate reads its size straight away.
	 */
	public  CorpsMemberAdapter(Context context, List<TeamDetailBean.members> list, int rightWidth, String Captain) {
		// 根据context上下文加载布局 
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.isSelected = new HashMap<Integer, Boolean>();
		this.mRightWidth = rightWidth;
		this.isCaptain = Captain;
		initDate();
		Image();
	}
	/**
	 * Puts false for keys 0 to size-1, e.g. three members give {0=false, 1=false, 2=false};
	 * existing keys are overwritten, and keys past the current size are left in the map.
	 */
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}
	public List<TeamDetailBean.members> getlist() {
		return list;
	}
	public void setlist(List<TeamDetailBean.members> list) {
		this.list = list;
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

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
     /**
      * Member of the row being bound; it is shared across getView calls and read again after the
      * list check below.
      */
     TeamDetailBean.members bean;
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * setBackground, used for the gender badge, exists only from API 16, hence the target
	 * annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder2 holder = null;
		getItemViewType(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_friend_item, parent,false);
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}

		if (list!=null){
			 bean = list.get(position);
			if (bean.getNickname()!=null){
				holder.name.setText(""+bean.getNickname());
			}else {
				holder.name.setText("");
			}
			// A recycled row still holds the previous member's icons; clearing first stops icons
			// from piling up across binds.
			holder.llt_image.removeAllViews();
			for (int i=0 ;i<bean.getGameItems().size(); i++){
				// Inflated without a root, so the icon layout's own layout params are dropped; the
				// image is then found by its tag "image_icon", not by id.
				View views = inflater.inflate(R.layout.image_player, null);
				holder.llt_image.addView(views);
				ImageView image_icon = (ImageView) views.findViewWithTag("image_icon");
				// Concatenating with "" turns each game item into the string URI the loader
				// expects.
				loader.displayImage(""+ bean.getGameItems().get(i), image_icon, options);
			}

			// Re-applied on every bind, so every row's button area keeps the width passed to the
			// constructor, stretched to the row's height.
			LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(mRightWidth,LinearLayout.LayoutParams.MATCH_PARENT);
			holder.item_right.setLayoutParams(lp2);



			holder.age.setText(""+bean.getAge());

			// The points view is always hidden for member rows, and time is cleared below.
			holder.points.setVisibility(View.GONE);
			DecimalFormat df = new DecimalFormat("######0.00");

			holder.signature.setText(""+bean.getDesc());
			holder.time.setText("");
		}
		// "f" selects the woman background and any other non-null value the man one; a null gender
		// leaves whatever background the recycled row had.
		if (bean.getGender() != null) {
			if (bean.getGender().equals("f")){
				holder.llt_gender.setBackground(mContext.getResources().getDrawable(R.mipmap.woman));
			}else {
				holder.llt_gender.setBackground(mContext.getResources().getDrawable(R.mipmap.man));
			}
		}


		// Called even for a null avatar; in that case the loader shows icon_empty as set in
		// Image().
		loader.displayImage(bean.getAvatar(), holder.avatar, options);

		// 每行的点击事件使用本行的成员
		final TeamDetailBean.members member = bean;
		// Both listeners are replaced on every bind, so a recycled row posts the id of the member
		// it now shows, captured in the final variable above.
		holder.item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  // Appending "" gives MemberType the id as a String.
				  EventBus.getDefault().post(new MemberType("DELETE_MEMBER",member.getMemberId()+"" ));
			}
		});

		holder.item_isCaptain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new MemberType("SETCAPTAIN",member.getMemberId()+"" ));
			}
		});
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
		private  TextView item_delete;
		private  TextView time;
		private  TextView name;
		private  TextView age;
		private  TextView points;
		private TextView signature;
		private ImageView avatar;
		 private View view;
		 private TextView item_isCaptain;
		 private ImageView item_image;
		private LinearLayout llt_gender;
		private RelativeLayout item_right;
		private LinearLayout llt_image;
		public ViewHolder2(View convertView) {
			// Lookups happen once per inflated row; getView reuses the holder through the view
			// tag.
			item_isCaptain = (TextView) convertView.findViewById(R.id.item_isCaptain);
			item_delete = (TextView) convertView.findViewById(R.id.item_delete);
			name = (TextView) convertView.findViewById(R.id.name);
			time = (TextView) convertView.findViewById(R.id.time);
			age = (TextView) convertView.findViewById(R.id.age);
			points = (TextView) convertView.findViewById(R.id.points);
			avatar = (ImageView) convertView.findViewById(R.id.avatar);
			llt_gender = (LinearLayout) convertView.findViewById(R.id.llt_gender);
			signature = (TextView) convertView.findViewById(R.id.signature);
			llt_image =(LinearLayout)convertView.findViewById(R.id.llt_image);
            item_right = (RelativeLayout)convertView.findViewById(R.id.item_right);
			/** 获取item的宽度，赋值给Application里的变量 */
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			// Measuring with UNSPECIFIED specs for both sides gives item_right its natural size
			// before the row is laid out.
			item_right.measure(w, h);
			int width = item_right.getMeasuredWidth();
			int height = item_right.getMeasuredHeight();
			// Runs once for each holder created, so the stored width is rewritten whenever a fresh
			// row is inflated.
			Application.setWidth(width);
		}
	}

	/**
	 * Re-runs initDate; call it after setlist so indices of a longer list also get false entries.
	 */
	public void updateIsSelected() {
		initDate();
	}


	/**
	 * Sets the loader and options that getView uses for avatars and game icons; the constructor
	 * calls it after initDate.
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

	/**
	 * 事件回调接口
	 */
	public interface onRightItemClickListener {
		/**
		 * Receives the tapped view and the list position of its row.
		 */
		void onRightItemClick(View v, int position);
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

}
