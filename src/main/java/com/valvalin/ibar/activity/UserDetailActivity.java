/*
 * Shows the signed-in user's own profile: avatar, nickname and fan and following counts above
 * three fragment tabs in a ViewPager. initTabs sizes the underline steps to one third of the
 * screen width and slides the underline between tabs as pages change. Each onResume refetches the
 * member record when logged in, stores it through Application.setMemberIdBean, fills the header
 * and posts an AnyEventType event. The edit action, shown only when the launching intent asks for
 * it, opens InfoEditActivity, and returning from it triggers a new fetch in onResume.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PagerAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.fragment.PlayerItemDetailFragment;
import com.valvalin.ibar.fragment.UserAlbumDetailFragment;
import com.valvalin.ibar.fragment.UserGameDetailFragment;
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
 * 个人资料
 */
public class UserDetailActivity extends BaseMainActivity {
	/**
	 * Index of the page the underline sits under; it is updated in onPageSelected after the
	 * animation's start point is computed.
	 */
	private int currIndex = 0;
	/**
	 * Distance in pixels between the underline's positions on neighbouring tabs.
	 */
	private int position_one;
	private ImageView ivBottomLine;
	private ViewPager myViewPager;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private ImgView image;
	private TextView tv_name, tv_fans, tv_followings;
	private ImageLoader loader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_detail_tab);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		// Cleared on creation; getMembers sets it again after a successful fetch.
		Application.setMemberIdBean(null);
		loader = ImageLoader.getInstance();
		// Stub, empty-URI and error drawables for the avatar, cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		image = (ImgView) findViewById(R.id.image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_followings = (TextView) findViewById(R.id.tv_followings);
		// 自己的资料：不显示关注与加好友
		findViewById(R.id.llt_follow).setVisibility(View.GONE);
		findViewById(R.id.llt_Friends).setVisibility(View.GONE);
		initHead();
		initTabs();
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_zc = (TextView) findViewById(R.id.tv_zc);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("个人资料");
		tv_zc.setText("编辑");
		// The edit action appears only when the user extra equals "user"; INVISIBLE keeps its
		// space in the header.
		tv_zc.setVisibility("user".equals(getIntent().getStringExtra("user")) ? View.VISIBLE : View.INVISIBLE);
		tv_zc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserDetailActivity.this, InfoEditActivity.class));
			}
		});
	}

	private void initTabs() {
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		int bottomLineWidth = BitmapFactory.decodeResource(getResources(), R.mipmap.xian).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centers the underline in the first third; e.g. a 1080 px screen and a 120 px line give
		// an offset of (360 - 120) / 2 = 120.
		int offset = (dm.widthPixels / 3 - bottomLineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		ivBottomLine.setImageMatrix(matrix);
		// One tab's width: with the numbers above, 2 * 120 + 120 = 360, so tab 2 lies 720 px to
		// the right of tab 0.
		position_one = offset * 2 + bottomLineWidth;

		myViewPager = (ViewPager) findViewById(R.id.myviewpager);
		fragmentList.add(new UserGameDetailFragment());
		fragmentList.add(new PlayerItemDetailFragment());
		fragmentList.add(new UserAlbumDetailFragment());
		myViewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragmentList));
		myViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Animates from the old tab's position to the new one; e.g. going from tab 0 to
				// tab 2 moves the line from 0 to 720 px. currIndex must be updated after this
				// line, or the start point would equal the end point.
				Animation animation = new TranslateAnimation(position_one * currIndex, position_one * position, 0, 0);
				currIndex = position;
				// Keeps the line at its end position, because the animation does not move the view
				// itself.
				animation.setFillAfter(true);
				animation.setDuration(300);
				ivBottomLine.startAnimation(animation);
			}
		});
		int[] tabs = { R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3 };
		for (int i = 0; i < tabs.length; i++) {
			// Copied into a final local so each listener keeps its own tab index.
			final int index = i;
			findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					myViewPager.setCurrentItem(index);
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, e.g. after editing in InfoEditActivity, so the
		// header shows fresh data.
		if (Application.loginBean != null) {
			getMembers("" + Application.loginBean.getMemberId(), "" + Application.loginBean.getAccessToken());
		}
	}

	private void getMembers(String memberId, String accessToken) {
		// The member id fills both the path and the userId query.
		RequstClient.get(Constants.Members + Uri.encode(memberId) + "?accessToken=" + Uri.encode(accessToken) + "&userId=" + Uri.encode(memberId),
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							// A data field that is missing or empty counts as a failure even when
							// the code is "1".
							if (code.equals("1") && !jsons.optString("data").equals("")) {
								// Gson maps the whole response, not just its data field, into
								// MemberIdBean.
								MemberIdBean bean = new Gson().fromJson(data, MemberIdBean.class);
								Application.setMemberIdBean(bean);
								tv_name.setText(bean.getData().getNickname() + "");
								tv_fans.setText(bean.getData().getFans() + "");
								tv_followings.setText(bean.getData().getFollowings() + "");
								// Without an avatar URL, the image view keeps what it showed
								// before.
								if (bean.getData().getAvatar() != null) {
									loader.displayImage(bean.getData().getAvatar(), image, options);
								}
								// Posted after the bean has been stored in Application.
								EventBus.getDefault().post(new AnyEventType("刷"));
							} else {
								Toast.makeText(UserDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(UserDetailActivity.this, "失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(UserDetailActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}
}
