/*
 * Shows two event lists, official and entertainment, as pages of a ViewPager with two tab labels
 * and an underline image that slides beneath them. onCreate sets the layout, clears the member
 * bean in Application, initialises the EMChat SDK and builds image-loader options. initAll then
 * reads the starting page index, measures the underline, wires the tab labels and creates the
 * pager. The field currIndex is shared by the tab listeners, the page-change listener and
 * showivBottomLine, which uses it as the underline's start position.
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
import com.valvalin.ibar.fragment.EntertainmentEventFragment;
import com.valvalin.ibar.fragment.OfficialEventFragment;
import com.valvalin.ibar.view.ImgView;

import java.util.ArrayList;
import java.util.List;

public class MyEventActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Public and static, so it can be read without an instance; it is true only between onResume
	 * and onPause.
	 */
	public static boolean isForeground = false;
	private Context mContext;//上下文
	private Resources resources;
	private MemberIdBean bean;
	ViewPager myViewPager;
	private TextView tv_tab_1,tv_tab_2,tv_zc,tv_name;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private ImgView image;
	private ButOnClick butOnClick;
	private View v;
    private ImageView ivBottomLine;
    private int currIndex = 0;
    private int bottomLineWidth;
    /* 两个相邻页面的偏移量 */
    private int offset = 0;
    /**
     * Distance in pixels between the underline's position under tab 0 and under tab 1; it stays
     * zero until InitWidth runs.
     */
    private int position_one;
    List<Fragment> fragmentList = new ArrayList<Fragment>();
    PagerAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myclub_tab);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}

		Application.setMemberIdBean(null);
		EMChat.getInstance().init(getApplicationContext());
		Image();
		initView();
		initAll();
		initHead();
	}
	private void initView() {
		image=(ImgView) findViewById(R.id.image);
		tv_name=(TextView) findViewById(R.id.tv_name);
	}
	
	private void initHead(){
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_zc = (TextView) findViewById(R.id.tv_zc);		
		tv_zc.setText("编辑");
		// The edit action is built but kept invisible; if shown, its listener opens
		// InfoEditActivity for a logged-in user and LoginActivity otherwise.
		tv_zc.setVisibility(View.INVISIBLE);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_title.setText("报名赛事");
		tv_zc.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if(Application.loginBean != null){
					Intent i=new Intent();
		    		i.setClass(MyEventActivity.this, InfoEditActivity.class);
		    		startActivity(i);
				}else{
					Intent i=new Intent();
		    		i.setClass(MyEventActivity.this, LoginActivity.class);
		    		startActivity(i);
				}
			}
		});
	}
	
	private void initAll(){
		((Application) getApplication()).addActivity(this);
		// The start page comes from the index kept in Application; initCurrIndex below assigns the
		// same value again when no nowFragment extra is present.
		currIndex=Application.getIndex();
		resources = getResources();
		mContext=this;
		butOnClick = new ButOnClick();
		
		initCurrIndex();
		// InitWidth must come before showivBottomLine, which multiplies by position_one;
		// InitViewPager comes last so setCurrentItem uses the index already chosen.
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
    public void onClick(View v){  
        switch(v.getId()){  
	        default:break;  
            }
        }
	
	/**   
	    * 跳转到某activity   
	    * @param context 上下文   
	    * @param toActivity 目标Activity   
	    */  
	   public <T> void gotoActivity(Context context,   
	                                Class<T> toActivity) {  
	       Intent intent = new Intent(context,   
	               toActivity);  
	       startActivity(intent);  
	   }  
	   /**   
	    * 未指定nowFragment时使用Application中保存的页面索引   
	    */   
	   private void initCurrIndex(){
		   String fragment = getIntent().getStringExtra("nowFragment");
        	if (fragment == null||fragment.equals("")) {
        		currIndex=Application.getIndex();
				
			}
	   }
	   
	   private void InitViewPager(){
		   myViewPager=(ViewPager) findViewById(R.id.myviewpager);
		   fragmentList.add(new OfficialEventFragment());
		   fragmentList.add(new EntertainmentEventFragment());
		   mAdapter=new com.valvalin.ibar.adapter.PagerAdapter(getSupportFragmentManager(), fragmentList);
		   myViewPager.setAdapter(mAdapter);
		   myViewPager.setCurrentItem(currIndex);
		   // The listener is attached after setCurrentItem, so the initial selection does not
		   // reach onPageSelected; initAll has already placed the underline by then.
		   myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	   }
	   
	  
		@SuppressWarnings("deprecation")
		private void InitTextView(){
			tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
			tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
			tv_tab_1.setText("官方赛事");
			tv_tab_2.setText("娱乐赛");
			
			
			// Tab indexes match the order of fragmentList: 0 is OfficialEventFragment and 1 is
			// EntertainmentEventFragment.
			tv_tab_2.setOnClickListener(new MyOnClickListener(1));
			tv_tab_1.setOnClickListener(new MyOnClickListener(0));
		}
		
	 
	/**
	 * 初始化图片的位移像素
	 */
	@SuppressWarnings("deprecation")
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		bottomLineWidth = BitmapFactory.decodeResource(getResources(),
				R.mipmap.xian).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the line within half the screen. For a 1080 px screen and a 200 px line image,
		// offset = (540 - 200) / 2 = 170, and position_one = 170 * 2 + 200 = 540, exactly half the
		// width. A line wider than half the screen gives a negative offset.
		offset = (screenW / 2 - bottomLineWidth) / 2;

		Matrix matrix = new Matrix();
		// The matrix places the line under the first tab; the translate animations move it from
		// that spot.
		matrix.postTranslate(offset, 0);
		ivBottomLine.setImageMatrix(matrix);
		position_one = offset * 2 + bottomLineWidth;// 移动两个相邻页面的偏移量
	}

	private void showivBottomLine(int index) {
		Animation animation = null;
		switch (index) {

		default:
			// The switch has only a default branch, so every index is handled the same way. The
			// line moves from position_one * currIndex to position_one * index, for example from 0
			// to 540 px when going from 0 to 1 with the numbers above. index is then stored as
			// currIndex.
			animation = new TranslateAnimation(position_one * currIndex,
					position_one * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
			animation.setDuration(300);// 动画时间
			ivBottomLine.startAnimation(animation);// 是用ImageView来显示动画的
			break;
		}

	}
	
	private void Image(){
		 // Builds the ImageLoader instance and display options: stub, empty and error
		 // placeholders, with caching in memory and on disk.
		 loader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder() 
	        .showStubImage(R.drawable.icon_stub)          //设置图片下载期间显示的图片  
	        .showImageForEmptyUri(R.drawable.icon_empty)  //设置图片Uri为空或是错误的时候显示的图片  
	        .showImageOnFail(R.drawable.icon_error)       //设置图片加载或解码过程中发生错误显示的图片       
	        .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中  
	        .cacheOnDisc(true)                         //设置下载的图片是否缓存在SD卡中  
	        .build();     
	}

	public class ButOnClick implements View.OnClickListener ,AdapterView.OnItemClickListener{
		
		@Override
		public void onClick(View v) {  
		    switch(v.getId()){  
		        default:break;  
		            }  
		        }  
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
		}   
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int arg0) {
			// Called when a page is selected, whether by a swipe or by a tab click through
			// setCurrentItem; it stores the page and moves the underline.
			currIndex=arg0;
			
			showivBottomLine(arg0);
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}
	public class MyOnClickListener implements View.OnClickListener {
		private int index=0;
		public MyOnClickListener(int i){
	      index=i;
		}
		@Override
		public void onClick(View v) {
			currIndex=index;
			// Only the pager is changed here; the underline moves through onPageSelected.
			myViewPager.setCurrentItem(index);
				
		}
		
	}
 
}
