/*
 * Fills item_corps rows, one per team, with an avatar loaded by ImageLoader and six text fields.
 * The constructor stores the list and calls Image() to set up the loader and its options. getView
 * then reuses a tag-held holder and writes every field on each bind, so a recycled row keeps
 * nothing from its previous team.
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
import com.valvalin.ibar.bean.teamsBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Team rows: avatar, name, game, points, win rate (a fraction, shown as a percentage), member
 * count and captain.
 */
public class CorpsAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	private List<teamsBean> list;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Percent pattern: the value is multiplied by 100 and printed with at most one decimal.
	 */
	private DecimalFormat df = new DecimalFormat("0.#%");

	public CorpsAdapter(Context context, List<teamsBean> list) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		// getView relies on loader and options, so this call must come before any binding.
		Image();
	}

	@Override
	public int getCount() {
		// A null list is treated as empty.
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
		ViewHolder2 holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_corps, parent, false);
			holder = new ViewHolder2(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// Each text field is set on every bind, and a null name, game or nickname is written as an
		// empty string.
		teamsBean bean = list.get(position);
		loader.displayImage(bean.getAvatarUrl(), holder.image_avatar, options);
		holder.tv_name.setText(bean.getName() == null ? "" : bean.getName());
		holder.tv_item.setText(bean.getItem() == null ? "" : bean.getItem());
		// setText(int)会当作资源id，所以数字先拼成字符串
		holder.tv_points.setText("积分" + bean.getPoints());
		// A win rate of 0.625 reads 胜率62.5%, and 0.5 reads 胜率50% because the optional decimal is
		// dropped.
		holder.tv_winRate.setText("胜率" + df.format(bean.getWinRate()));
		holder.tv_cMembers.setText(bean.getCMembers() + "人");
		// The prefix is always shown, so a null nickname leaves just 队长：.
		holder.tv_captainNickname.setText("队长：" + (bean.getCaptainNickname() == null ? "" : bean.getCaptainNickname()));
		return convertView;
	}

	class ViewHolder2 {
		private ImageView image_avatar;
		private TextView tv_name, tv_item, tv_points, tv_winRate, tv_cMembers, tv_captainNickname;

		public ViewHolder2(View convertView) {
			image_avatar = (ImageView) convertView.findViewById(R.id.image_avatar);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_item = (TextView) convertView.findViewById(R.id.tv_item);
			tv_points = (TextView) convertView.findViewById(R.id.tv_points);
			tv_winRate = (TextView) convertView.findViewById(R.id.tv_winRate);
			tv_cMembers = (TextView) convertView.findViewById(R.id.tv_cMembers);
			tv_captainNickname = (TextView) convertView.findViewById(R.id.tv_captainNickname);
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
