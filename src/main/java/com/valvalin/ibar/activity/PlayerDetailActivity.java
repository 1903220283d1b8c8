/*
 * Shows one player's profile. On every resume it fetches the member named by the memberId intent
 * extra, stores the parsed bean in Application, and fills in the name, counters, avatar, follow
 * state and friend state. Follow and unfollow taps post to the followings endpoints and then fetch
 * the member again, so the star and counters come from the server; the friend tap opens
 * EditItemActivity with a greeting. Below the header, a ViewPager holds three player fragments,
 * with three tab labels and an underline image that slides one tab width per page. The tab
 * listeners, the page listener and the underline animation all share currIndex, offset and
 * position_one, so InitWidth has to run before the first showivBottomLine call.
 */
package com.valvalin.ibar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PagerAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.fragment.PlayerAlbumDetailFragment;
import com.valvalin.ibar.fragment.PlayerGameDetailFragment;
import com.valvalin.ibar.fragment.PlayerItemDetailFragment;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.ImgView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerDetailActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Viewpager试图切换
	 */
	private int currIndex = 0;// 标示当前是哪个TextView
	private int position_one;// 单个水平偏移量
	private int bottomLineWidth;// 图片底部滑动线的宽带
	private int offset = 0;// 移动条图片的偏移量
	private ImageView ivBottomLine;// 底部滑动线
	private TextView tv_tab_1, tv_tab_2, tv_tab_3;
	PagerAdapter mAdapter;
	ViewPager myViewPager;
	List<Fragment> fragmentList = new ArrayList<Fragment>();
	// 获取Resources
	private Resources resources;
	// 获取上下文
	private Context mContext;
	// 点击事件的监听
	private ButOnClick butOnClick;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ImgView image;
	private TextView tv_name,tv_fans,tv_followings,tv_gz,tv_Friends; 
	private LinearLayout llt_Friends,llt_follow;
	private ImageView image_sc,image_Friends;
	private TextView tv_zc;
	/**
	 * Set to true in onResume and to false in onPause, so other code can tell whether this screen
	 * is in front; being static, it is shared by every instance.
	 */
	public static boolean isForeground = false;
	private MemberIdBean bean;
	/**
	 * True when the loaded member's following value is anything but "0". It only becomes true
	 * inside a successful getMembers, which has already assigned bean, so the unfollow branch in
	 * onClick can read bean without a null check.
	 */
	private Boolean star = false;
	/**
	 * True only when the loaded member matches an entry in Application.FriendsBeanlist; while
	 * true, the add-friend tap does nothing.
	 */
	private Boolean Friends = false;
	private ProgressDialog pd;
	private View v;
	/**
	 * Read from the intent in onCreate; when it is null, onResume never requests the member.
	 */
	private String memberId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_detail_tab);
		// On API 20 and up the status bar is made translucent, and view_title is made visible only
		// on these versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View view_title = findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		// 获取上下文
		mContext = PlayerDetailActivity.this;
		// Closed only by the success or failure callback of getMembers.
		pd = ProgressDialog.show(mContext, "", "正在加载");

		// Cleared so that, until this member loads, any reader of the shared bean sees null rather
		// than a previously viewed player.
		Application.setMemberIdBean(null);

		//初始化环信SDK
		EMChat.getInstance().init(getApplicationContext());

		// Must run before any getMembers response arrives, because the success path uses loader
		// and options for the avatar.
		Image();
		String user = null;
		Intent	intent = getIntent();
		user=intent.getStringExtra("user");
		memberId=intent.getStringExtra("memberId");
		initView();
		initAll();
		initHead();
		// Must come after initHead, which assigns tv_zc and hides it; a "user" extra is what
		// reveals the edit label.
		if(user!=null){
			tv_zc.setVisibility(View.VISIBLE);
		}
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}
	private void initView() {
		image = (ImgView) findViewById(R.id.image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		llt_Friends = (LinearLayout) findViewById(R.id.llt_Friends);
		llt_follow = (LinearLayout) findViewById(R.id.llt_follow);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_followings = (TextView) findViewById(R.id.tv_followings);		
		image_sc = (ImageView) findViewById(R.id.image_sc);
		tv_gz = (TextView) findViewById(R.id.tv_gz);
		image_Friends = (ImageView) findViewById(R.id.image_Friends);
		tv_Friends = (TextView) findViewById(R.id.tv_Friends);
		llt_follow.setOnClickListener(this);
		llt_Friends.setOnClickListener(this);
	}
	/**
	 * Sends memberId, accessToken and userId URL-encoded in the query string; empty strings are
	 * sent when nobody is logged in. A code of "1" with a non-empty data field is parsed. Any
	 * other code, or "1" with empty data, shows msg as a toast.
	 */
	private void getMembers(final String memberId, String accessToken,String userId) {
		RequstClient.get("https://api.players.example/v2/members/"+Uri.encode(memberId)+"?accessToken="+Uri.encode(accessToken)+"&userId="+Uri.encode(userId),
				new LoadCacheResponseHandler(mContext, new LoadDatahandler() {						
					@Override
					public void onSuccess(String data) {
						// Dismissed before parsing, so the dialog closes even when the JSON fails
						// to parse.
						pd.dismiss();
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							if (code.equals("1")) {
								if(!jsons.optString("data").equals("")){									
									Gson gson = new Gson();
									// The whole response, not just the data field, is mapped onto
									// MemberIdBean.
									bean= gson.fromJson(data, MemberIdBean.class);
									// Published before the views are filled, so the event posted
									// at the end finds this member in Application.
									Application.setMemberIdBean(bean);
									if(bean!=null){
										tv_name.setText(bean.getData().getNickname()+"");
										tv_fans.setText(bean.getData().getFans()+"");
										tv_followings.setText(bean.getData().getFollowings()+"");
										if(bean.getData().getAvatar()!=null){
											loader.displayImage(bean.getData().getAvatar(), image, options);
										}
										// Only the exact string "0" counts as not followed; any
										// other value shows the red star and "已关注".
										if(bean.getData().getFollowing().equals("0")){
											image_sc.setImageResource(R.mipmap.star_white);
											tv_gz.setText("关注");
											star = false;
										}else{
											image_sc.setImageResource(R.mipmap.star_red);
											tv_gz.setText("已关注");
											star = true;
										}
										// Linear scan, comparing as strings by appending the
										// friend's id to "". A match sets the red icon and Friends
										// true, then stops. Each mismatch before it resets the
										// white icon and false, so the final state is friend only
										// if some entry matches. An empty list leaves the previous
										// icon and flag as they were.
										if (Application.FriendsBeanlist != null){
											for (int i = 0; i < Application.FriendsBeanlist.size(); i++) {
												if (bean.getData().getMemberId().equals(Application.FriendsBeanlist.get(i).getMemberId()+"")) {
													image_Friends.setImageResource(R.mipmap.add_red);
													tv_Friends.setText("已是好友");
													Friends = true;
													break;
												} else {
													image_Friends.setImageResource(R.mipmap.add_white);
													tv_Friends.setText("添加好友");
													Friends = false;
												}
											}
										}
										// Posted after Application.setMemberIdBean, so subscribers
										// that read the shared bean see this member.
										EventBus.getDefault().post(new AnyEventType("刷"));
									}
								}else{
									Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
								}
							}
							else {
								Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// The failure path also dismisses the dialog, so it does not stay up after
						// a network error.
						pd.dismiss();
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();	
					}
				}));
	}
	/**
	 * Builds the title bar. Back finishes the activity, and the edit label starts hidden. When
	 * tapped, the label opens InfoEditActivity for a logged-in user and LoginActivity otherwise.
	 */
	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_zc.setText("编辑");
		tv_zc.setVisibility(View.INVISIBLE);

		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("玩家详情");
		tv_zc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(Application.loginBean != null){
					Intent	i=new Intent();
					i.setClass(PlayerDetailActivity.this,InfoEditActivity.class);
					PlayerDetailActivity.this.startActivity(i);
				}else{
					Intent	i=new Intent();
					i.setClass(PlayerDetailActivity.this,LoginActivity.class);
					PlayerDetailActivity.this.startActivity(i);
				}
			}
		});

	}
	private void initAll() {
		((Application) getApplication()).addActivity(PlayerDetailActivity.this);
		// The starting tab comes from Application; initCurrIndex below may reload it from the same
		// source.
		currIndex = Application.getIndex();
		resources = getResources();
		mContext = this;
		butOnClick = new ButOnClick();

		// InitWidth must precede showivBottomLine, which reads ivBottomLine and position_one. Here
		// currIndex equals the argument, so the underline is placed at the start tab without
		// travelling.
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
		// Runs on every resume, so returning from login, editing or adding a friend shows fresh
		// follow and friend state.
		if (memberId!=null){
			if(Application.loginBean!=null){
				getMembers(memberId,""+Application.loginBean.getAccessToken(),""+Application.loginBean.getMemberId());
			}else{
				getMembers(memberId,"","");
			}
		}
		super.onResume();
	}
	@Override
	public void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llt_follow://关注					
				if(Application.loginBean!=null){
					// Unfollow uses bean without a check; this relies on star only being set to
					// true after bean is assigned.
					if(star){
						RequestParams param = new RequestParams();
						param.put("accessToken", ""+Application.loginBean.getAccessToken());
						param.put("userId", ""+Application.loginBean.getMemberId());
						param.put("memberId", ""+bean.getData().getMemberId());
						param.put("type", "member");
						followingsRemove(param);
					}else if(bean!=null){
						RequestParams param = new RequestParams();
						param.put("accessToken", ""+Application.loginBean.getAccessToken());
						param.put("userId", ""+Application.loginBean.getMemberId());
						param.put("memberId", ""+bean.getData().getMemberId());
						param.put("type", "member");
						followingsStore(param);
					}
				}else{
					Intent	i=new Intent();
					i.setClass(this,LoginActivity.class);
					startActivity(i);
				}
				break;
			case R.id.llt_Friends://好友
				if(Application.loginBean!=null){
					// The edit screen opens only when the two are not yet friends, the member has
					// loaded and it has an Easemob username; otherwise the tap is ignored.
					if(!Friends&&bean!=null){
						if(bean.getData().getEasemobUsername()!=null){
							Intent	i=new Intent();
							i.setClass(mContext,EditItemActivity.class);
							i.putExtra("content", "你好，我是"+Application.loginBean.getNickname());
							i.putExtra("title", "添加好友");
							i.putExtra("memberId", memberId);
							startActivity(i);
						}
					}
				}else{
					Intent	i=new Intent();
					i.setClass(this,LoginActivity.class);
					startActivity(i);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Shows an edit-text dialog prefilled with a greeting; it needs Application.loginBean to be
	 * non-null.
	 */
	private void dialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				PlayerDetailActivity.this).create();
		// show() comes before setContentView because AlertDialog builds its own content when first
		// shown, which would replace a layout set earlier.
		alertDialog.show();// 显示
		Window window = alertDialog.getWindow();
		window.setGravity(Gravity.CENTER);// 显示在屏幕中间

		window.setContentView(R.layout.edittext_dialog);
		// AlertDialog windows carry these flags by default, which keep an EditText from getting
		// focus and the soft keyboard; clearing them and asking for a visible input state lets the
		// keyboard appear.
		alertDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// 获得控件
		TextView dialog_title = (TextView) window.findViewById(R.id.dialog_title);///标题
		EditText dialog_msg = (EditText) window.findViewById(R.id.dialog_message);
		TextView dialog_Txtcancel = (TextView) window.findViewById(R.id.dialog_back);//取消
		TextView dialog_Txtok = (TextView) window.findViewById(R.id.dialog_confirm);//确定

		dialog_title.setText("添加好友");
		dialog_msg.setText("你好，我是"+Application.loginBean.getNickname());
		dialog_Txtcancel.setText("取 消");
		dialog_Txtok.setText("确 定");

		// 给控件设定点击监听器
		dialog_Txtcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		dialog_Txtok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

	}
	/**
	 * 关注
	 */
	private void followingsStore(RequestParams param) {
		// POSTs the prepared params. On code "1" it shows a toast and fetches the member again
		// using the current bean's memberId, so the star, label and counters come from the server
		// rather than being flipped locally. Unlike getMembers, no progress dialog is involved.
		RequstClient.post("https://api.players.example/v2/followings/store",param,
				new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							if (code.equals("1")) {
								Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
								if(Application.loginBean!=null){
									getMembers(bean.getData().getMemberId()+"",""+Application.loginBean.getAccessToken(),""+Application.loginBean.getMemberId());
								}else{
									getMembers(bean.getData().getMemberId()+"","","");
								}
							}
							else {
								Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}
	/**
	 * 取关
	 */
	private void followingsRemove(RequestParams param) {
		// Same flow as followingsStore, but against the remove endpoint, with the same refetch on
		// code "1".
		RequstClient.post("https://api.players.example/v2/followings/remove",param,
				new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							if (code.equals("1")) {
								Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
								if(Application.loginBean!=null){
									getMembers(bean.getData().getMemberId()+"",""+Application.loginBean.getAccessToken(),""+Application.loginBean.getMemberId());
								}else{
									getMembers(bean.getData().getMemberId()+"","","");
								}
							}
							else {
								Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}
	private GoogleApiClient client;
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	public class ButOnClick implements View.OnClickListener, AdapterView.OnItemClickListener {

		@Override
		public void onClick(View v) {
			int id =v.getId();
			switch (id){
				default:
					break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

	}
	// Activity的跳转函数
	public <T> void gotoActivity(Context context, Class<T> toActivity) {
		// The passed context only builds the Intent; the launch always goes through this activity.
		Intent intent = new Intent(context, toActivity);
		startActivity(intent);
	}

	private void initCurrIndex() {
		Intent intent = getIntent();
		String nowFragment = intent.getStringExtra("nowFragment");
		// A missing or empty "nowFragment" extra reloads currIndex from Application.getIndex();
		// any other value leaves it as initAll set it.
		if (nowFragment == null || nowFragment.equals("")) {
			currIndex = Application.getIndex();
		}
	}

	/**
	 * 初始化Viewpager
	 */
	private void InitViewPager() {
		myViewPager = (ViewPager) findViewById(R.id.myviewpager);
		// The order of adding fixes the page indexes 0, 1 and 2, which must match the indexes
		// given to MyOnClickListener for tv_tab_1, tv_tab_2 and tv_tab_3.
		fragmentList.add(new PlayerGameDetailFragment());
		fragmentList.add(new PlayerItemDetailFragment());
		fragmentList.add(new PlayerAlbumDetailFragment());
		// 给ViewPager设置适配器
		mAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
		myViewPager.setAdapter(mAdapter);
		// Opens on the tab chosen by currIndex; it must be a valid index, 0 to 2.
		myViewPager.setCurrentItem(currIndex);// 设置当前显示标签页
		myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
	}

	private void InitTextView() {
		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		tv_tab_3 = (TextView) findViewById(R.id.tv_tab_3);

		tv_tab_2.setOnClickListener(new MyOnClickListener(1));
		tv_tab_1.setOnClickListener(new MyOnClickListener(0));
		tv_tab_3.setOnClickListener(new MyOnClickListener(2));
	}

	/**
	 * 初始化图片的位移像素
	 */
	private void InitWidth() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		// The underline's width comes from decoding the bitmap itself, so it is known before any
		// layout pass.
		bottomLineWidth = BitmapFactory.decodeResource(resources,
				R.mipmap.xian).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the line inside the first third of the screen. For example, with screenW 1080
		// and bottomLineWidth 120: 1080/3 = 360, (360 - 120)/2 = 120.
		offset = (screenW / 3 - bottomLineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivBottomLine.setImageMatrix(matrix);// 设置动画初始位置
		// One tab slot in pixels: 120*2 + 120 = 360 in the example above. With integer division
		// this can fall one or two pixels short of screenW/3.
		position_one = offset * 2 + bottomLineWidth;
	}

	/**
	 * ViewPager切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Records the new page before the underline moves, so later taps and animations use
			// it.
			currIndex = arg0;
			showivBottomLine(arg0);
		}
	}

	/**
	 * 动态改变下划线的位置
	 */
	private void showivBottomLine(int position) {
		Animation animation;
		switch (position) {
			default:
				// Moves from currIndex's slot to the target slot. With position_one 360, going
				// from tab 0 to tab 2 translates from 0 to 720 px, added to the matrix offset.
				animation = new TranslateAnimation(position_one * currIndex,
						position_one * position, 0, 0);
				currIndex = position;
				break;
		}
		// Without fill-after, the line would snap back to its start when the 300 ms animation
		// ends.
		animation.setFillAfter(true);// 图片停在动画结束的位置
		animation.setDuration(300);
		ivBottomLine.startAnimation(animation);
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem moves the pager, which then reports the change through
			// MyOnPageChangeListener.
			currIndex = index;
			myViewPager.setCurrentItem(index);
		}
	}
	private void Image() {
		loader = ImageLoader.getInstance();
		// The stub, empty-URI and error drawables cover the avatar while it loads or when it
		// fails; images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
		.showImageForEmptyUri(R.drawable.icon_empty)
		.showImageOnFail(R.drawable.icon_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}
}
