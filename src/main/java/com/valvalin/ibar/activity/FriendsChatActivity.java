/*
 * Shows one member's profile screen. On every resume it fetches the member's data from the remote
 * members endpoint, fills the name, fans, followings, title and avatar views, and stores the
 * parsed bean in a static on Application. Three detail fragments sit in a ViewPager under three
 * tab labels. The shared currIndex field ties the page listener, the tab click listeners and the
 * animated highlight line together. EventBus is registered in onCreate and unregistered in
 * onDestroy, and the page closes itself when a delete-friend event arrives. Tapping the follow
 * area opens a RongIM private chat, and tapping the friends area sends a friend request.
 */
package com.valvalin.ibar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsChatActivity extends FragmentActivity implements OnClickListener {

	PagerAdapter mAdapter;
	ViewPager myViewPager;
	private TextView tv_tab_1, tv_tab_2, tv_tab_3;

	private ImageView ivBottomLine;
	private Context mContext;
	private Resources resources;
	private View parentView;
	/**
	 * Index of the selected page, 0 to 2. showivBottomLine reads it as the line's starting tab
	 * before overwriting it with the new one.
	 */
	private int currIndex = 0;
	/**
	 * Left margin that centres the highlight line inside one third of the screen width; set by
	 * InitWidth.
	 */
	private int offset = 0;
	private int bottomLineWidth;
	/**
	 * Horizontal distance between two adjacent tab positions of the highlight line, in pixels.
	 */
	private int position_one;
	List<Fragment> fragmentList = new ArrayList<Fragment>();

	/**
	 * Static flag that is true only between onResume and onPause of any instance.
	 */
	public static boolean isForeground = false;

	private ImageView image_sc;// 星图片ImageView
	private TextView tv_gz;// 关注TextView
	private ImageView image_Friends;
	private TextView tv_Friends;
	private Boolean star = false;
	/**
	 * When true, a click on the friends area returns before sending any request.
	 */
	private Boolean Friends = false;
	private TextView tv_fans;
	private TextView tv_name;
	private ImgView image;
	private TextView tv_followings;
	private LinearLayout llt_Friends;
	private LinearLayout llt_follow;
	private ImageLoader loader;
	private DisplayImageOptions options;

	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	private ProgressDialog pd;

	/**
	 * Last successfully parsed member response. It stays null until getMembers succeeds, and
	 * onClick, followingsStore and followingsRemove read it.
	 */
	private MemberIdBean bean;
	private ImageView iv_new_contact;

	private ButOnClick butOnClick;

	/**
	 * Taken from the "memberId" intent extra; when null, onResume skips the profile request.
	 */
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_friends_chat);

		mContext = FriendsChatActivity.this;
		// The dialog is dismissed only inside getMembers' success and failure callbacks.
		pd = ProgressDialog.show(mContext, "", "正在加载");

		// Unregistering first avoids the exception EventBus raises when the same subscriber
		// registers twice.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);

		// Clears the previous member's data so other screens see null until this member's fetch
		// succeeds.
		Application.setMemberIdBean(null);

		// Must run before any getMembers callback, because that callback uses loader and options.
		Image();
		
		String user = getIntent().getStringExtra("user");
		memberId = getIntent().getStringExtra("memberId");

		// The "user" extra only picks the icon image here; initHead makes the icon visible either
		// way.
		if(user != null){
			iv_new_contact = (ImageView) findViewById(R.id.iv_new_contact);
			iv_new_contact.setImageResource(R.mipmap.dian);
			iv_new_contact.setVisibility(View.VISIBLE);
		}
		
		initView();

		initAll();

		initHead();

		Init();

	}
	
	/**
	 * EventBus calls this on the main thread for every posted AnyEventType; only the "删除好友"
	 * message closes the page.
	 */
	public void onEventMainThread(AnyEventType event) {
		if (event.getMsg().equals("删除好友")) {
			finish();//删除好友后,结束当前页面
		}
	}

	public void Init() {

		pop = new PopupWindow(FriendsChatActivity.this);

		View view = getLayoutInflater().inflate(
				R.layout.item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that the focusable, outside-touchable popup dismisses
		// when touched outside.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);

		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		bt1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		bt3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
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

	// 获取成员资料并更新界面
	private void getMembers(String memberID, String accessToken, String userId) {

		// For a visitor who is not logged in, onResume passes empty strings for accessToken and
		// userId.
		String url = "https://api.sample.example/v2/members/" + memberID + "?accessToken="
				+ accessToken + "&userId=" + userId;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {// 请求成功后的回调方法
						// Dismissed before parsing, so error codes and JSON failures also clear
						// the dialog.
						pd.dismiss();
						super.onSuccess(data);
						try {

							JSONObject jsons = new JSONObject(data);

							String code = jsons.optString("code");
							String msg = jsons.optString("msg");

							// optString returns "" for a missing key, so both a missing and an
							// empty "data" field fall to the else branch and show the server's
							// msg.
							if (code.equals("1")
									&& !jsons.optString("data").equals("")) {

								Gson gson = new Gson();

								// The whole response, not just its data field, is mapped onto
								// MemberIdBean.
								bean = gson.fromJson(data, MemberIdBean.class);

								Application.setMemberIdBean(bean);// 存入静态
								if (bean != null) {

									// String concatenation turns a null nickname into the text
									// "null" rather than throwing.
									tv_name.setText("" + bean.getData().getNickname());
									
									tv_fans.setText(""
											+ bean
													.getData().getFans());
									tv_followings.setText(""
											+ bean
													.getData().getFollowings());

									TextView tv_title = (TextView) findViewById(R.id.tv_title);
									tv_title.setText(""
											+ bean
													.getData().getNickname());

									// With a null avatar no load is started. Otherwise the loader
									// shows the stub, empty or error image chosen in Image().
									if (bean
											.getData().getAvatar() != null) {
										loader.displayImage(
												bean.getData().getAvatar(),
												image, options);
									}

									
									// Posted after the bean is stored on Application, so any
									// subscriber reacting to "刷" can read the new data.
									EventBus.getDefault().post(new AnyEventType("刷"));
								}

							} else {

								Toast.makeText(mContext, msg.toString(),
										Toast.LENGTH_SHORT).show();

							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT)
									.show();
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String error, String message) {// 请求失败后的回调方法
						super.onFailure(error, message);
						pd.dismiss();
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
					}

				}));
	}

	/**
	 * Blanks the title until getMembers fills it with the nickname. The new-contact icon is always
	 * made visible here.
	 */
	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		iv_new_contact = (ImageView) findViewById(R.id.iv_new_contact);
		iv_new_contact.setVisibility(View.VISIBLE);

		image_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_new_contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// SelectActivity receives this page's memberId under the key "mId".
				Intent i = new Intent();
				i.setClass(mContext, SelectActivity.class);
				i.putExtra("mId", memberId);
				startActivity(i);
			}
		});
	}

	/**
	 * The order matters. InitWidth must set ivBottomLine and position_one before showivBottomLine
	 * animates, and the ViewPager is created last so it can open on currIndex.
	 */
	private void initAll() {
		((Application) getApplication()).addActivity(FriendsChatActivity.this);

		// initCurrIndex below assigns the same Application.getIndex() value only when
		// "nowFragment" is absent, so currIndex ends at that value either way.
		currIndex = Application.getIndex();
		resources = getResources();
		mContext = FriendsChatActivity.this;

		butOnClick = new ButOnClick();

		initCurrIndex();

		// 初始化高亮线的宽度
		InitWidth();

		// 初始化tv_tab
		InitTextView();

		// 初始化高亮线
		showivBottomLine(currIndex);

		// 初始化ViewPager;
		InitViewPager();

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}

	// 每次回到页面时重新获取成员资料
	@Override
	public void onResume() {
		// The profile is reloaded on every return to the page so the counts and nickname stay
		// current; guests send empty credentials.
		isForeground = true;

		if (memberId != null) {
			if (Application.loginBean != null) {
				getMembers(memberId, ""
						+ Application.loginBean.getAccessToken(), ""
						+ Application.loginBean.getMemberId());
			} else {
				getMembers(memberId, "", "");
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

		case R.id.llt_follow:

			// A chat is opened only for a logged-in user whose intent carries a non-null,
			// non-empty memberId and Nickname. The id becomes the chat target and the nickname its
			// title.
			if (Application.loginBean != null) {

				String MemberId = getIntent().getStringExtra("memberId");
				String Nickname = getIntent().getStringExtra("Nickname");
				
				if (MemberId != null && Nickname != null
						&& !MemberId.equals("") && !Nickname.equals("")) {

					RongIM.getInstance().startPrivateChat(mContext,
							"" + MemberId,
							"" + Nickname);

				}

			}

			break;
		case R.id.llt_Friends:

			if (Friends) {
				return;
			}

			// The request is sent only after a profile has loaded, with a logged-in user and a
			// non-null Easemob username. Otherwise the click is silently ignored.
			if (bean != null && Application.loginBean != null
					&& bean.getData().getEasemobUsername()!=null) {
				RequestParams param = new RequestParams();
				param.put("accessToken",
						""
								+ Application.loginBean.getAccessToken());
				param.put("userId",
						""
								+ Application.loginBean.getMemberId());
				param.put("addId", ""
						+ memberId);
				addContact(param);
			}

			break;
		default:
			break;
		}

	}
	
	/**
	 * Posts a friend request. Code "1" shows a success toast, and any other code shows the
	 * server's msg. A JSON parse error is only logged, with no toast.
	 */
	public void addContact(RequestParams param) {
		RequstClient.post("https://api.sample.example/v2/me/friends/requests", param,
				new LoadCacheResponseHandler(mContext,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);

								try {
									JSONObject jsons = new JSONObject(data);

									String code = jsons.optString("code");
									String msg = jsons.optString("msg");

									if (code.equals("1")) {
										Toast.makeText(mContext, "发送申请成功",
												Toast.LENGTH_SHORT).show();

									} else {
										Toast.makeText(mContext, msg.toString(),
												Toast.LENGTH_SHORT).show();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								Toast.makeText(mContext, message,
										Toast.LENGTH_SHORT).show();
							}
						}));
	}

	/**
	 * Follows the member. On code "1" it reloads the profile through getMembers using bean's
	 * member id, so bean must already be loaded or the callback throws.
	 */
	private void followingsStore(RequestParams param) {
		RequstClient.post("https://api.sample.example/v2/followings/store", param,
				new LoadCacheResponseHandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onSuccess(String data) {// 请求成功后的回调方法
								super.onSuccess(data);

								try {

									JSONObject jsons = new JSONObject(data);

									String code = jsons.optString("code");
									String msg = jsons.optString("msg");

									if (code.equals("1")) {
										Toast.makeText(mContext, "关注成功",
												Toast.LENGTH_SHORT).show();

										if (Application.loginBean != null) {
											getMembers(
													""
															+ bean
																	.getData()
																	.getMemberId(),
													""
															+ Application.loginBean
																	.getAccessToken(),
													""
															+ Application.loginBean
																	.getMemberId());
										} else {
											getMembers("" + bean.getData().getMemberId(), "", "");
										}

									} else {
										Toast.makeText(mContext, msg.toString(),
												Toast.LENGTH_SHORT).show();

									}

								} catch (JSONException e) {

									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(String error, String message) {// 请求失败后的回调方法
								super.onFailure(error, message);
								Toast.makeText(mContext, message,
										Toast.LENGTH_SHORT).show();
							}

						}));
	}

	// 取消关注接口
	private void followingsRemove(RequestParams param) {
		RequstClient.post("https://api.sample.example/v2/followings/remove", param,
				new LoadCacheResponseHandler(mContext,
						new LoadDatahandler() {

							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);

								try {

									JSONObject jsons = new JSONObject(data);

									String code = jsons.optString("code");
									String msg = jsons.optString("msg");

									// As in followingsStore, a success reloads the profile so the
									// fans count reflects the removal; bean must be non-null here.
									if (code.equals("1")) {
										Toast.makeText(mContext, "取消成功",
												Toast.LENGTH_SHORT).show();

										if (Application.loginBean != null) {
											getMembers(
													""
															+ bean
																	.getData()
																	.getMemberId(),
													""
															+ Application.loginBean
																	.getAccessToken(),
													""
															+ Application.loginBean
																	.getMemberId());
										} else {
											getMembers(""
													+ bean.getData().getMemberId(),
													"", "");
										}

									} else {
										Toast.makeText(mContext, msg.toString(),
												Toast.LENGTH_SHORT).show();

									}

								} catch (JSONException e) {

									e.printStackTrace();
								}

							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								Toast.makeText(mContext, message,
										Toast.LENGTH_SHORT).show();
							}

						}));
	}

	/**
	 * Starts the given activity with no extras; context is used only to build the Intent.
	 */
	public <T> void gotoActivity(Context context, Class<T> toActivity) {
		Intent intent = new Intent(context, toActivity);
		startActivity(intent);
	}

	private void initCurrIndex() {

		String fragment = getIntent().getStringExtra("nowFragment");

		if (fragment == null || fragment.equals("")) {
			currIndex = Application.getIndex();

		}

	}

	/*************************************************/
	// ViewPager部分

	private void InitViewPager() {
		myViewPager = (ViewPager) findViewById(R.id.myviewpager);
		// List order fixes the page indexes: 0, 1 and 2 match tv_tab_1, tv_tab_2 and tv_tab_3 and
		// the indexes given to MyOnClickListener.
		fragmentList.add(new PlayerGameDetailFragment());
		fragmentList.add(new PlayerItemDetailFragment());
		fragmentList.add(new PlayerAlbumDetailFragment());

		mAdapter = new PagerAdapter(getSupportFragmentManager(), fragmentList);
		myViewPager.setAdapter(mAdapter);

		// The page is selected before the listener is attached, so this initial selection does not
		// reach onPageSelected.
		myViewPager.setCurrentItem(currIndex);
		myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	// 初始化3个TextView，并添加相应的点击事件
	private void InitTextView() {

		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		tv_tab_3 = (TextView) findViewById(R.id.tv_tab_3);

		tv_tab_2.setOnClickListener(new MyOnClickListener(1));
		tv_tab_1.setOnClickListener(new MyOnClickListener(0));
		tv_tab_3.setOnClickListener(new MyOnClickListener(2));

	}

	// 初始化高亮底部棒，并算出画笔位移值
	private void InitWidth() {

		// The line image is decoded only to read its pixel width.
		bottomLineWidth = ((BitmapFactory.decodeResource(getResources(),
				R.mipmap.xian)).getWidth());

		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// Example: for a 1080-pixel screen and a 120-pixel line, each tab is 360 pixels, so the
		// offset is (360 - 120) / 2 = 120.
		offset = ((screenW / 3) - bottomLineWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivBottomLine.setImageMatrix(matrix);
		// Offset plus line width plus offset gives one tab width; in the example it is 120 * 2 +
		// 120 = 360.
		position_one = offset * 2 + bottomLineWidth;

	}

	// 点击文字或滑动切换页面时，updateView
	private void showivBottomLine(int position) {

		Animation animation = null;
		switch (position) {
		default:

			// Slides from the old tab to the new one. With position_one 360, going from tab 0 to
			// tab 2 moves the line from x 0 to x 720. setFillAfter keeps it at the end position
			// after the 300 ms animation.
			animation = new TranslateAnimation(position_one * currIndex,
					position_one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			ivBottomLine.startAnimation(animation);
			break;
		}

	}

	// ViewPager控件滚动时触发
	public class MyOnPageChangeListener implements OnPageChangeListener {

		// 页卡滑动状态改变时
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		// 页卡正在滑动
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 页卡滑到指定位置时
		@Override
		public void onPageSelected(int position) {

			// currIndex is assigned before showivBottomLine, which reads it as the animation's
			// starting tab.
			currIndex = position;

			showivBottomLine(position);
		}

	}

	// 点击文字时，自动切换
	public class MyOnClickListener implements OnClickListener {

		/**
		 * Page index this listener selects, fixed at construction.
		 */
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {

			// setCurrentItem also fires onPageSelected when the page actually changes, and that
			// call moves the highlight line.
			currIndex = index;

			myViewPager.setCurrentItem(index);

		}
	}

	// ImageLoader初始化加载图片
	private void Image() {
		loader = ImageLoader.getInstance();
		// Loaded images are cached in memory and on disk. The stub, empty and error drawables
		// cover loading, an empty URI and a failed load.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

	public class ButOnClick implements OnClickListener, OnItemClickListener {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			switch (id) {

			default:
				break;
			}

		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

	}
}
