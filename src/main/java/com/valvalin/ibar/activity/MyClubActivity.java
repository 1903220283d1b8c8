/*
 * Hosts a two-page tab screen for clubs: a ViewPager holds a club list fragment and a
 * managed-clubs fragment, with two text tabs and an image line that slides under the selected tab.
 * onCreate runs its setup in a fixed order, and initAll measures the line before animating it and
 * builds the pager last, so the starting page comes from Application.getIndex(). Page changes from
 * tab clicks or swipes pass through currIndex into showivBottomLine. The static isForeground flag
 * reports whether this screen is between onResume and onPause.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PagerAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.fragment.MyClubListFragment;
import com.valvalin.ibar.fragment.MyManagedClubsFragment;
import com.valvalin.ibar.view.ImgView;

import java.util.ArrayList;
import java.util.List;

public class MyClubActivity extends FragmentActivity implements
		View.OnClickListener {
	private Context mContext;
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Left margin in pixels that centres the line within one half of the screen; set by InitWidth.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Horizontal distance in pixels between the line's positions under the two tabs; page n places
	 * the line at position_one * n.
	 */
	private int position_one;// 第二页卡指示线的位置
	private ImageView ivBottomLine;// 动画图片
	private TextView tv_tab_1, tv_tab_2;// 页卡标头
	ViewPager myViewPager;
	private ButOnClick butOnClick;
	private Resources resources;
	private TextView tv_zc,tv_name;
	private MemberIdBean bean;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ImgView image;
	private View v;

	/**
	 * List order fixes the page indices: index 0 is the club list and index 1 the managed clubs,
	 * matching the tab listeners.
	 */
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	PagerAdapter mAdapter;
	private int bottomLineWidth;
	/**
	 * Static, so it is shared across all instances and can be read without one.
	 */
	public static boolean isForeground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myclub_tab);
		// On API 20 and above the status bar is made translucent and the view_title view is made
		// visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		// Clears any member bean left in Application before this screen is built.
		Application.setMemberIdBean(null);
		EMChat.getInstance().init(getApplicationContext());
		Image();
		initView();
		// initAll sets up the tab line and pager before initHead binds the title bar; the two
		// touch separate views.
		initAll();
		initHead();

	}

	private void initView() {
		image=(ImgView) findViewById(R.id.image);
		tv_name=(TextView) findViewById(R.id.tv_name);
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		
		tv_zc = (TextView)findViewById(R.id.tv_zc);
		tv_zc.setText("编辑");
		// The edit action is kept hidden, though its click listener below is still attached.
		tv_zc.setVisibility(View.INVISIBLE);
		
		image_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("我的俱乐部");
		tv_zc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens profile editing when a login exists, otherwise the login screen.
				if(Application.loginBean!=null){
					Intent i = new Intent();
					i.setClass(MyClubActivity.this, InfoEditActivity.class);
					startActivity(i);
				}else{
					Intent i = new Intent();
					i.setClass(MyClubActivity.this, LoginActivity.class);
					startActivity(i);
				}
				
			}
		});
	}

	private void initAll() {
		((Application) getApplication()).addActivity(this);
		// The starting page index is read from shared Application state.
		currIndex = Application.getIndex();
		resources = getResources();
		mContext = this;
		butOnClick = new ButOnClick();

		// The width must be measured before showivBottomLine uses position_one, and the pager is
		// built last so setCurrentItem receives the final currIndex.
		initCurrIndex();
		InitWidth();
		InitTextView();
		// Here currIndex equals index, so the animation has zero length; with fill-after it simply
		// places the line under the starting tab.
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
	 * Keeps currIndex in step with swipes and moves the indicator line to the selected page.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			currIndex = position;
			showivBottomLine(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * 页卡切换监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this tab selects, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// When the page actually changes, setting the pager item also fires onPageSelected,
			// which moves the line.
			currIndex = index;
			myViewPager.setCurrentItem(index);
		}
	};

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}
	}

	public class ButOnClick implements View.OnClickListener,
			AdapterView.OnItemClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

	}

	/**
	 * Starts toActivity with an explicit intent built from the given context; the launch itself
	 * goes through this activity.
	 */
	public <T> void gotoActivity(Context context, Class<T> toActivity) {
		Intent intent = new Intent(context, toActivity);
		startActivity(intent);
	}

	/**
	 * @fn initCurrIndex
	 * @brief 初始化当前页卡
	 * @return void
	 */
	private void initCurrIndex() {

		// Only the absence of the nowFragment extra is tested and its value is not read; since
		// initAll already set currIndex from Application.getIndex(), currIndex ends with that
		// value in both branches.
		String fragment = getIntent().getStringExtra("nowFragment");
		if (fragment == null || fragment.equals("")) {
			currIndex = Application.getIndex();
		}
	}

	/**
	 * 
	 * @fn InitViewPager
	 * @brief 初始化下方的ViewPager
	 * 
	 */
	private void InitViewPager() {
		myViewPager = (ViewPager) findViewById(R.id.myviewpager);

		fragmentList.add(new MyClubListFragment());
		fragmentList.add(new MyManagedClubsFragment());

		mAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
		myViewPager.setAdapter(mAdapter);
		// The starting page is selected before the page listener is attached, so this first
		// selection does not pass through MyOnPageChangeListener.
		myViewPager.setCurrentItem(currIndex);
		myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 
	 * @fn InitTextView
	 * @brief 初始化文字标题，并设置监听
	 * 
	 */
	private void InitTextView() {
		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);

		// Tab two selects page 1 and tab one selects page 0, matching fragmentList order.
		tv_tab_2.setOnClickListener(new MyOnClickListener(1));
		tv_tab_1.setOnClickListener(new MyOnClickListener(0));

	}

	/**
	 * @fn InitWidth
	 * @brief 初始化底部指示线宽度
	 * @return void
	 */
	private void InitWidth() {

		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

		// Decodes the full line bitmap only to read its pixel width.
		bottomLineWidth = BitmapFactory.decodeResource(getResources(),
				R.mipmap.xian).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// Centres the line within half the screen: for a 1080-pixel screen and a 100-pixel line,
		// offset = (540 - 100) / 2 = 220.
		offset = (screenW / 2 - bottomLineWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);

		ivBottomLine.setImageMatrix(matrix);// 设置动画初始位置
		position_one = offset * 2 + bottomLineWidth;// 偏移量
	};

	/**
	 * 
	 * @fn showivBottomLine
	 * @brief 指示条动画
	 * @param int 当前页卡编号
	 * 
	 */
	private void showivBottomLine(int index) {
		Animation animation;
		switch (index) {
		default:

			// Moves from the slot of the old currIndex to that of the new index, for example from
			// 0 to 540 pixels when going from page 0 to page 1 with the numbers above; currIndex
			// is updated only after the start position is taken.
			animation = new TranslateAnimation(position_one * currIndex,
					position_one * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			break;
		}
		// 绑定动画
		ivBottomLine.startAnimation(animation);
	}

	private void Image() {
		loader=ImageLoader.getInstance();
		// Image options: a stub while loading, separate placeholders for an empty URI and a failed
		// load, and caching in memory and on disk.
		options=new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

}
