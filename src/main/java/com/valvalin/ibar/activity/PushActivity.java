/*
 * Hosts a two-page ViewPager, team applications then system messages, under three tab labels, with
 * a bottom-line image that slides under the selected tab. onCreate sets up the header and image
 * options. initAll then registers the activity with Application, takes the start page from
 * Application.getIndex(), measures the tab geometry, places the line and only then builds the
 * pager. Tab clicks change the pager page, and the page-change listener moves the line. currIndex
 * is the state shared by the click listeners, the page listener and the animation.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PagerAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.fragment.SysMsgFragment;
import com.valvalin.ibar.fragment.TeamApplyFragment;
import com.valvalin.ibar.view.ImgView;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息，审核信息
 * 
 */
public class PushActivity extends FragmentActivity implements OnClickListener {

	private MemberIdBean bean;
	private ImgView image;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private Context mContext;
	private int currIndex = 0;// 当前页卡编号
	private int offset = 0;// 动画图片偏移量
	private int bottomLineWidth;// 动画图片宽度

	private int position_one;
	private TextView tv_name, tv_zc, tv_tab_1, tv_tab_2, tv_tab_3;
	private ImageView ivBottomLine;
	private ButOnClick butOnClick;
	private View v;
	private Resources resources;

	ViewPager myViewPager;

	List<Fragment> fragmentList = new ArrayList<Fragment>();
	PagerAdapter mAdapter;
	/**
	 * Static, so it reports across the process whether this screen is between onResume and
	 * onPause.
	 */
	public static boolean isForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_tab);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {// 大于4.4的
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			final View view_title = findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		// Clears the shared member bean, so no profile loaded earlier stays in Application while
		// this screen runs.
		Application.setMemberIdBean(null);
		EMChat.getInstance().init(getApplicationContext());
		Image();
		initView();
		initAll();
		initHead();
	}

	private void initView() {
		image = (ImgView) findViewById(R.id.image);
		tv_name = (TextView) findViewById(R.id.tv_name);
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_zc.setText("编辑");
		tv_zc.setVisibility(View.INVISIBLE);
		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("系统消息");
		tv_zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Application.loginBean != null) {
					Intent i = new Intent();
					i.setClass(PushActivity.this,InfoEditActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent();
					i.setClass(PushActivity.this,LoginActivity.class);
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Order matters. InitWidth finds ivBottomLine and computes offset and position_one, which
	 * showivBottomLine needs. The pager is built last, so its start page uses the final currIndex.
	 */
	private void initAll() {
		((Application) getApplication()).addActivity(this);
		currIndex = Application.getIndex();
		resources = getResources();
		mContext = this;
		butOnClick = new ButOnClick();
		initCurrIndex();
		InitWidth();
		InitTextView();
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

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	/**
	 * Starts the given activity class, with context as the Intent's source.
	 */
	public <T> void gotoActivity(Context context, Class<T> toActivity) {
		Intent intent = new Intent(context, toActivity);
		startActivity(intent);
	}

	/**
	 * currIndex already holds Application.getIndex() from initAll, so with or without the
	 * nowFragment extra the start page is that stored index.
	 */
	private void initCurrIndex() {

		String fragment = getIntent().getStringExtra("nowFragment");
		if (fragment == null || fragment.equals("")) {
			currIndex = Application.getIndex();
		}
	}

	private void InitViewPager() {
		myViewPager = (ViewPager) findViewById(R.id.myviewpager);
		// Page 0 is team applications and page 1 is system messages; the tab listeners use the
		// same indexes.
		fragmentList.add(new TeamApplyFragment());
		fragmentList.add(new SysMsgFragment());

		mAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
		myViewPager.setAdapter(mAdapter);
		myViewPager.setCurrentItem(currIndex);
		myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void InitTextView() {
		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		tv_tab_3 = (TextView) findViewById(R.id.tv_tab_3);
		// Each tab passes its position to MyOnClickListener. The third tab asks for index 2, which
		// ViewPager clamps to the last of the two pages.
		tv_tab_2.setOnClickListener(new MyOnClickListener(1));
		tv_tab_1.setOnClickListener(new MyOnClickListener(0));
		tv_tab_3.setOnClickListener(new MyOnClickListener(2));
	}

	private void InitWidth() {

		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

		// The line image's pixel width is taken from the decoded xian bitmap and is used for
		// centring.
		bottomLineWidth = BitmapFactory.decodeResource(getResources(),
				R.mipmap.xian).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		// Centres the line inside one third of the screen. Example: a 1080 px screen and a 120 px
		// line give (360 - 120) / 2 = 120.
		offset = (screenW / 3 - bottomLineWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivBottomLine.setImageMatrix(matrix);// 设置动画初始位置

		// Distance between neighbouring tab slots; with the example above, 120 * 2 + 120 = 360,
		// one third of the screen.
		position_one = offset * 2 + bottomLineWidth;// 移动一页的偏移量,比如1->2,或者2->3
	}

	/**
	 * Slides the line from currIndex's slot to index's slot over 300 ms, then records index as
	 * current. When index equals currIndex, as in the call from initAll, start and end coincide
	 * and the line is simply placed there.
	 */
	private void showivBottomLine(int index) {

		Animation animation = null;
		switch (index) {

		default:
			animation = new TranslateAnimation(position_one * currIndex,
					position_one * index, 0, 0);
			currIndex = index;
			// Without fillAfter the line would jump back to its matrix start position when the
			// animation ends.
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);

			ivBottomLine.startAnimation(animation);
			break;

		}

	}

	public class ButOnClick implements OnClickListener, OnItemClickListener {
		@Override
		public void onClick(View v) {
			int id = v.getId();

		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		}
	}

	/**
	 * Builds the ImageLoader reference and display options, with placeholder images and memory and
	 * disc caching.
	 */
	private void Image() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * ViewPager切换监听事件
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// currIndex is set before showivBottomLine, so the translation starts and ends at
			// position_one * position and the line is placed directly at the new tab.
			currIndex = position;
			showivBottomLine(position);
		}

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements OnClickListener {

		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;

		}

		@Override
		public void onClick(View v) {
			// This listener only picks the page; ViewPager then calls onPageSelected when the page
			// changes, and that moves the bottom line.
			currIndex = index;
			myViewPager.setCurrentItem(index);
		}
	};
}
