/*
 * Hosts three event lists in a ViewPager, pending, in progress and finished at pages 0, 1 and 2,
 * under three tab labels with a sliding indicator line. The starting page comes from
 * Application.getIndex(); tab clicks switch the pager, and the pager's page-change listener moves
 * the indicator. InitWidth must run before showivBottomLine because it computes offset and
 * position_one, the per-tab step the animation multiplies by the tab index. isForeground is a
 * static flag that is true only between onResume and onPause.
 */
package com.valvalin.ibar.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PagerAdapter;
import com.valvalin.ibar.app.Application;

import java.util.ArrayList;
import java.util.List;

public class EventFragment extends Fragment {
	private TextView tv_tab_1;
	private TextView tv_tab_2;
	private TextView tv_tab_3;
	/**
	 * Page shown by the pager and position of the indicator line; tab clicks, page changes and
	 * showivBottomLine all write it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int position_one;// 单个水平偏移量
	private ButOnClick butOnClick;
	private ImageView ivBottomLine;
	private int bottomLineWidth;
	private int offset = 0;// 动画图片偏移量
	private Resources resources;
	private Context mContext;
	private View v;

	List<Fragment> fragmentList = new ArrayList<Fragment>();
	PagerAdapter mAdapter;// 定义PagerAdapter
	ViewPager myViewPager;// 定义viewPager对象
	/**
	 * Shared across instances because it is static; code elsewhere can read it to know whether
	 * this fragment is resumed.
	 */
	public static boolean isForeground = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		v = inflater.inflate(R.layout.event_tab, container, false);
		// The title spacer view is shown only on API level 20 (KITKAT_WATCH) and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			View view_title = v.findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		initAll();
		initHead();
		return v;
	}
	private void initHead(){
		ImageView image_back=(ImageView) v.findViewById(R.id.image_back);
		TextView tv_title=(TextView) v.findViewById(R.id.tv_title);
		image_back.setVisibility(View.GONE);
		tv_title.setText("赛事");
		
	}
	private void initAll() {
		currIndex=Application.getIndex();
		resources = getResources();
		mContext = getActivity();
		butOnClick = new ButOnClick();

		// currIndex is already set from Application.getIndex() above, so this call only repeats
		// that when the nowFragment extra is missing or empty.
		initCurrIndex();

		InitWidth();
		InitTextView();
		// Here currIndex equals the index passed, so the animation starts and ends at the same x
		// and places the line under the initial tab without a visible slide.
		showivBottomLine(currIndex);
		InitViewPager();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		isForeground = true;
		super.onResume();
	}

	@Override
	public void onPause() {
		isForeground = false;
		super.onPause();
	}

	/**
	 * Starts toActivity through this fragment; the context only builds the Intent.
	 */
	public <T> void gotoActivity(Context context, Class<T> toActivity) {
		Intent intent = new Intent(context, toActivity);
		startActivity(intent);
	}

	private void InitTextView() {
		tv_tab_1 = (TextView) v.findViewById(R.id.tv_tab_1);
		tv_tab_2 = (TextView) v.findViewById(R.id.tv_tab_2);
		tv_tab_3 = (TextView) v.findViewById(R.id.tv_tab_3);
		
		// Each label's listener carries its page number, which must match the order of
		// fragmentList.
		tv_tab_2.setOnClickListener(new MyOnClickListener(1));
		tv_tab_1.setOnClickListener(new MyOnClickListener(0));
		tv_tab_3.setOnClickListener(new MyOnClickListener(2));
		
	}
	public class ButOnClick implements View.OnClickListener,
			AdapterView.OnItemClickListener {
		public void onClick(View v) {
			switch (v.getId()) {

			}
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	}

	private void initCurrIndex() {
		String fragment = getActivity().getIntent().getStringExtra(
				"nowFragment");

		if (fragment == null || fragment.equals("")) {
			// 获取首页选择的变量
			currIndex=Application.getIndex();
		}
	}

	// 初始化ViewPager
	private void InitViewPager() {
		myViewPager = (ViewPager) v.findViewById(R.id.myviewpager);
		EventPendingFragment eventPendingFragment = new EventPendingFragment();

		EventListFragment eventListFragment = new EventListFragment();

		EventFinishedFragment eventFinishedFragment = new EventFinishedFragment();
		// Clearing first keeps the list at exactly three pages when the view is recreated, since
		// fragmentList outlives the view.
		fragmentList.clear();
		fragmentList.add(eventPendingFragment);
		fragmentList.add(eventListFragment);
		fragmentList.add(eventFinishedFragment);
		
		// The child fragment manager is used because the pages live inside this fragment.
		mAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);
		myViewPager.setAdapter(mAdapter);
		myViewPager.setCurrentItem(currIndex);
		myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 初始化水平位移动画
	private void InitWidth() {
		ivBottomLine = (ImageView) v.findViewById(R.id.iv_bottom_line);
		bottomLineWidth = BitmapFactory.decodeResource(getResources(),
				R.mipmap.xian).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the line within one third of the screen width. Example: a 1080 px screen and a
		// 120 px line give offset (360 - 120) / 2 = 120 and position_one 120 * 2 + 120 = 360, one
		// tab width.
		offset = (screenW / 3 - bottomLineWidth) / 2;
		Matrix matrix = new Matrix();
		// The matrix shifts the line image right by offset so it starts centered under the first
		// tab.
		matrix.postTranslate(offset, 0);
		// 设置动画初始位置
		ivBottomLine.setImageMatrix(matrix);
		// 单个水平动画位移量
		position_one = offset * 2 + bottomLineWidth;
	}

	/**
	 * 将选项卡下方的指示线移动到指定页签
	 * 
	 * @param index
	 *            index of current page
	 */
	private void showivBottomLine(int index) {
		Animation animation=null;
		switch (index) {
		default:
			// Slides from the x position of tab currIndex to that of tab index, moving position_one
			// pixels per tab. setFillAfter keeps the line where the animation ends.
			animation = new TranslateAnimation(position_one * currIndex,
					position_one * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
			break;
		}

	}

	/**
	 * 头标点击监听
	 * 
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			currIndex = index;
			myViewPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			currIndex = arg0;
			showivBottomLine(arg0);
		}

	}

}
