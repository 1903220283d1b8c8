/*
 * Shows one player's profile. onCreate shows the progress dialog, prepares the image loader and
 * finds the views, and each onResume requests the member named by the memberId extra, so the data
 * is fetched again whenever the screen comes back to the front. A successful response becomes a
 * MemberIdBean that is also stored on Application, and it fills the name, counts, avatar, follow
 * state and friend state. The static isForeground flag is true only between onResume and onPause.
 */
package com.valvalin.ibar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PagerAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.ImgView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 玩家详情
 * 
 */
public class PlayerNewDetailActivity extends BaseMainActivity implements
		OnClickListener {

	private MemberIdBean bean;
	private ImgView image;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private Context mContext;
	private int currIndex = 0;// 当前页卡编号
	private int offset = 0;// 动画图片偏移量
	private int bottomLineWidth;// 动画图片宽度

	private int position_one;
	private TextView tv_name, tv_gz, tv_zc, tv_tab_1, tv_tab_2, tv_tab_3;
	private ImageView image_sc, ivBottomLine;
	private View v;
	private Resources resources;

	ViewPager myViewPager;

	List<Fragment> fragmentList = new ArrayList<Fragment>();
	PagerAdapter mAdapter;
	private String memberId;
	/**
	 * Follow state from the latest response: true unless the server's following value is "0".
	 */
	private Boolean star = false;
	public static boolean isForeground = false;
	private ImageView image_add, image_Friends, image_ax;
	private Boolean Friends = false;
	private TextView tv_fans, tv_followings, tv_Friends;
	private ProgressDialog pd;
	private LinearLayout llt_follow, llt_Friends;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_detail_new);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {// 大于4.4的
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			final View view_title = findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		mContext = this;
		
		// Shown only here; getMembers dismisses it on success or failure, so later refreshes from
		// onResume run without a dialog.
		pd = ProgressDialog.show(mContext, "", "正在加载");
		// Clears the shared bean, so code reading Application sees null until this member's
		// response arrives.
		Application.setMemberIdBean(null);
		EMChat.getInstance().init(getApplicationContext());
		// Must run before any response arrives, because onSuccess uses loader and options to show
		// the avatar.
		Image();
		image = (ImgView) findViewById(R.id.image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_followings = (TextView) findViewById(R.id.tv_followings);
		tv_gz = (TextView) findViewById(R.id.tv_gz);
		tv_Friends = (TextView) findViewById(R.id.tv_Friends);
		image_sc = (ImageView) findViewById(R.id.image_sc);
		image_ax = (ImageView) findViewById(R.id.image_ax);
		image_add = (ImageView) findViewById(R.id.image_add);
		image_Friends = (ImageView) findViewById(R.id.image_Friends);
		// A non-null user extra makes the header's edit entry visible; memberId selects whose
		// profile onResume loads.
		String user = getIntent().getStringExtra("user");
		memberId = getIntent().getStringExtra("memberId");
		// Has to run before the user check below, since initHead is what assigns tv_zc.
		initHead();
		if (user != null) {
			tv_zc.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Fetches one member and applies the result to the views. All three values are URI-encoded
	 * into the path and query. Without a login, onResume passes empty strings for the token and
	 * user id.
	 */
	private void getMembers(String memberId, String accessToken, String userId) {
		RequstClient.get("https://api.sample.example/v2/members/" + Uri.encode(memberId)
				+ "?accessToken=" + Uri.encode(accessToken) + "&userId=" + Uri.encode(userId),
				new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
					public void onSuccess(String data) {
						// Dismissed first, so the dialog closes even when the body reports an
						// error or is not valid JSON.
						pd.dismiss();
						super.onSuccess(data);
						JSONObject jsons;
						try {
							jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							// Only code "1" with a non-empty data field counts as success.
							// Example: {"code":"0","msg":"x"} shows x as a toast and leaves every
							// view unchanged.
							if (code.equals("1")
									&& !jsons.optString("data").equals("")) {
								Gson gson = new Gson();
								// The whole response, not just data, is mapped onto MemberIdBean;
								// getData() then exposes the member fields.
								bean = gson.fromJson(data, MemberIdBean.class);
								Application.setMemberIdBean(bean);
								if (bean != null) {
									tv_name.setText("" + bean.getData().getNickname());
									tv_fans.setText("" + bean.getData().getFans());
									tv_followings.setText(""
											+ bean.getData().getFollowings());
									
									if (bean.getData().getAvatar() != null) {
										loader.displayImage(bean.getData().getAvatar(),
												image, options);
									}
									// "0" means not followed; any other string counts as followed
									// and turns both star icons red.
									if (bean.getData().getFollowing().equals("0")) {
										image_sc.setImageResource(R.mipmap.star_white);
										image_ax.setImageResource(R.mipmap.sc);
										tv_gz.setText("关注");
										star = false;
									} else {
										image_sc.setImageResource(R.mipmap.star_red);
										image_ax.setImageResource(R.mipmap.star_red);
										tv_gz.setText("已关注");
										star = true;
									}
									// Each non-matching entry resets the views to not-friend, and
									// a match sets friend and breaks. Example: with three entries
									// and a match at index 1, index 0 sets not-friend and index 1
									// sets friend. A null or empty list leaves the friend views as
									// they were.
									if (Application.FriendsBeanlist != null) {
										for (int i = 0; i < Application.FriendsBeanlist
												.size(); i++) {
											// Concatenation with "" turns the entry id into a
											// String so it can be compared with the response's id.
											if (bean.getData().getMemberId()
													.equals(Application.FriendsBeanlist
															.get(i).getMemberId()
															+ "")) {
												image_Friends
														.setImageResource(R.mipmap.add_red);
												tv_Friends.setText("已是好友");
												Friends = true;
												break;
											} else {
												image_Friends
														.setImageResource(R.mipmap.add_white);
												image_add
														.setImageResource(R.mipmap.add_white);
												tv_Friends.setText("添加好友");
												Friends = false;
											}
										}
									}
									// Posted only after the views are filled and the bean is
									// stored on Application.
									EventBus.getDefault().post(
											new AnyEventType("刷"));
								}
							} else {
								Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (JSONException e) {
							Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					public void onFailure(String error, String msg) {
						super.onFailure(error, msg);
						pd.dismiss();
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * Sets up the header: back finishes the activity, and the edit button stays hidden until
	 * onCreate sees the user extra.
	 */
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
		tv_title.setText("玩家详情");
		tv_zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing needs a login, so without loginBean the user goes to LoginActivity
				// instead.
				if (Application.loginBean != null) {
					Intent i = new Intent();
					i.setClass(PlayerNewDetailActivity.this,
							InfoEditActivity.class);
					startActivity(i);
				} else {
					Intent i = new Intent();
					i.setClass(PlayerNewDetailActivity.this,
							LoginActivity.class);
					startActivity(i);
				}
			}
		});
	}

	@Override
	public void onResume() {
		isForeground = true;
		// Without a memberId extra no request is sent.
		if (memberId != null) {
			if (Application.loginBean != null) {
				getMembers(memberId, Application.loginBean.getAccessToken()
						+ "", Application.loginBean.getMemberId() + "");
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
	}

	/**
	 * Prepares the ImageLoader and avatar display options: stub, empty-URI and error placeholders,
	 * with memory and disc caching.
	 */
	private void Image() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

}
