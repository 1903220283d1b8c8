/*
 * Fills a team honours list with rows from TeamDetailBean.results, using team_glory_item. getView
 * reuses recycled rows through a tagged ViewHolder2. It sets event name, grant date and reward
 * divided by 1000, then picks a ranking label and trophy image, and loads the thumbnail. Rankings
 * "1", "2" and "3" get a trophy image and a fixed label; any other ranking hides the image and
 * shows a label built by NumberFormatTool. The isSelected map is seeded false per position at
 * construction and by updateIsSelected.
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
import com.valvalin.ibar.bean.TeamDetailBean;
import com.valvalin.ibar.tool.NumberFormatTool;

import java.util.HashMap;
import java.util.List;

public class TeamGloryAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	LinearLayout linearLayout = null;
	private List<TeamDetailBean.results> list;
	TeamDetailBean.results bean;
	private String isCaptain;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Maps row position to a selected flag; initDate seeds keys 0 to size-1 with false.
	 */
	private HashMap<Integer, Boolean> isSelected;

	public List<TeamDetailBean.results> getlist() {
		return this.list;
	}

	public void setlist(List<TeamDetailBean.results> list) {
		this.list = list;
	}

	public TeamGloryAdapter(Context context,
			List<TeamDetailBean.results> list) {
		super();
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// initDate iterates list and writes into isSelected, so it must follow both assignments.
		initDate();
		Image();
	}
	// 初始化 设置所有item为未选择
	private void initDate() {
		// For 2 rows this yields {0=false, 1=false}; keys from a longer earlier list are not
		// removed.
		for(int i=0;i<list.size();i++) {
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
	private int mRightWidth = 0;
	private onRightItemClickListener mListener = null;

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
				convertView = inflater.inflate(R.layout.team_glory_item, parent, false);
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
				holder2.name.setText("" + bean.getEventName());
				// The empty-string prefix shows a null grant date as the text "null".
				holder2.tv_grantDate.setText("" + bean.getGrantDate());
				// The reward is divided by 1000 before display; if getReward is integral, the
				// fraction is dropped, e.g. 12500 shows as 12 and 999 shows as 0.
				holder2.awards.setText("" + bean.getReward()/1000);
				// The ranking is compared as a string, so getRanking must be non-null or equals
				// throws. Gold comes from mipmap resources, while silver and bronze come from
				// drawable.
				if(bean.getRanking().equals("1")){
					holder2.img_ranking.setVisibility(View.VISIBLE);
					holder2.img_ranking.setImageResource(R.mipmap.trophy_gold);
					holder2.tv_ranking.setText("冠军");
				}
				else if(bean.getRanking().equals("2")){
					holder2.img_ranking.setVisibility(View.VISIBLE);
					holder2.img_ranking.setImageResource(R.drawable.trophy_silver);
					holder2.tv_ranking.setText("亚军");
				}
				else if(bean.getRanking().equals("3")){
					holder2.img_ranking.setVisibility(View.VISIBLE);
					holder2.img_ranking.setImageResource(R.drawable.trophy_bronze);
					holder2.tv_ranking.setText("季军");
				}else{
					// The image is hidden here because a recycled row may still show a trophy from
					// its previous bind.
					holder2.img_ranking.setVisibility(View.GONE);
					// Any ranking other than "1" to "3" must be a plain integer, e.g. "4" gives 4
					// for NumberFormatTool; text such as "4th" makes parseInt throw
					// NumberFormatException.
					int number = Integer.parseInt(bean.getRanking());
					String ranking=NumberFormatTool.NumberFormat(number);
					holder2.tv_ranking.setText("第"+ranking);
				}
				// Loaded on every bind with no null check; the prefix turns a null URL into the
				// string "null".
				loader.displayImage("" + bean.getThumbnailUrl(),
						holder2.image_thumbnailUrl,options);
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

	/**
	 * Stores the callback in mListener, replacing any earlier one; passing null clears it.
	 */
	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Callback receiving the clicked view and the row position it belongs to.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}

	class ViewHolder1 {

	}

	/**
	 * Caches the child views of one team_glory_item row, looked up once when the row is first
	 * inflated.
	 */
	class ViewHolder2 {
		ImageView img_ranking;
		private TextView  name,  awards,tv_ranking, tv_grantDate;
		private ImageView image_thumbnailUrl;
		
		public ViewHolder2(View convertView) {
			super();
			this.img_ranking=(ImageView) convertView.findViewById(R.id.img_ranking);
			this.name = (TextView) convertView.findViewById(R.id.name);
			this.awards = (TextView) convertView
					.findViewById(R.id.awards);
			this.tv_ranking = (TextView) convertView
					.findViewById(R.id.tv_ranking);
			this.tv_grantDate = (TextView) convertView
					.findViewById(R.id.tv_grantDate);
			this.image_thumbnailUrl = (ImageView) convertView.findViewById(R.id.image_thumbnailUrl);
		}
	}
}
