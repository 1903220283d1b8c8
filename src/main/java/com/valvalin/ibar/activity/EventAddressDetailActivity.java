/*
 * Shows one arena of an event: the hosting club's name, address and avatar, plus the teams
 * registered there. The data is fetched once in onCreate, and only when a user is logged in. The
 * eventId and arenaId extras go into the request URL, and join is handed to the team list adapter.
 * The parsed EventsArenasTeamsBean is stored in bean, which the club row and team list click
 * handlers read to open the club or team detail screens.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.RegistrationEventSelectTeamAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.EventsArenasTeamsBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventAddressDetailActivity extends BaseMainActivity {
	private Context mContext;
	private ListView lv_selectEvent;
	private TextView tv_clubName, tv_address, tv_teamCount;
	private TextView tv_sd;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ImageView image_thumbnail, image_noTeam, img_sd;
	private List<String> list = new ArrayList<String>();
	private RegistrationEventSelectTeamAdapter Adapter;
	private String eventId, arenaId, join;
	/**
	 * Null until a successful response is parsed. The club row click checks it, and the team list
	 * only gets rows after it is set.
	 */
	EventsArenasTeamsBean bean;
	private RelativeLayout rlt_club;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_address_detail);
		mContext = this;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}

		eventId = getIntent().getStringExtra("eventId");
		arenaId = getIntent().getStringExtra("arenaId");
		join = getIntent().getStringExtra("join");
		// Image must run before the request, so loader and options exist when the success callback
		// displays the avatar.
		Image();
		initHead();
		initView();
		// 报名赛点
		if (Application.loginBean != null) {
			getEventsArenasTeams(Application.loginBean.getAccessToken(), ""
					+ Application.loginBean.getMemberId(), eventId, arenaId);
		}
	}

	private void initView() {
		lv_selectEvent = (ListView) findViewById(R.id.lv_selectEvent);
		tv_sd = (TextView) findViewById(R.id.tv_sd);
		img_sd = (ImageView) findViewById(R.id.img_sd);
		tv_clubName = (TextView) findViewById(R.id.tv_clubName);
		image_thumbnail = (ImageView) findViewById(R.id.image_thumbnail);
		image_noTeam = (ImageView) findViewById(R.id.image_noTeam);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_teamCount = (TextView) findViewById(R.id.tv_teamCount);
		rlt_club = (RelativeLayout) findViewById(R.id.rlt_club);
		rlt_club.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the club row before the data arrives does nothing.
				if (bean == null) {
					return;
				}
				Intent i = new Intent();
				i.setClass(mContext, ClubDetailActivity.class);
				i.putExtra("ClubId", "" + bean.getClub().getClubId());
				startActivity(i);
			}
		});
		lv_selectEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 队伍详情
				Intent i = new Intent();
				i.setClass(mContext, CorpsDetailActivity.class);
				// position indexes bean.getTeams() directly, which is the same list handed to the
				// adapter, so rows and teams line up.
				i.putExtra("teamId",
						"" + bean.getTeams().get(position).getTeamId());
				i.putExtra("hasMe", "" + bean.getTeams().get(position).getHasMe());
				startActivity(i);

			}
		});
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_zc = (TextView) findViewById(R.id.tv_zc);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title.setText("赛点详情");

	}

	// 赛点下的报名队伍
	private void getEventsArenasTeams(String accessToken, String userId,
			String eventId, String arenaId) {
		// The parameters are sent as a GET query string built by plain concatenation, in the order
		// token, user, event, arena.
		String url = "https://api.example/"
				+ "v2/me/events/arenas/teams?accessToken="
				+ accessToken
				+ "&userId="
				+ userId + "&eventId=" + eventId + "&arenaId=" + arenaId;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							String datas = jsons.optString("data");
							// 成功且数据非空
							if (code.equals("1") && !jsons.optString("data").equals("")) {
								Gson gson = new Gson();
								bean = gson.fromJson(datas,
										EventsArenasTeamsBean.class);
								// tv_sd and tv_clubName both show the club name. tv_teamCount
								// shows the size of the team list, for example "3" for three
								// registered teams.
								tv_sd.setText("" + bean.getClub().getName());
								tv_clubName.setText(""
										+ bean.getClub().getName());
								tv_address.setText(""
										+ bean.getClub().getAddress());

								tv_teamCount.setText(""
										+ bean.getTeams().size());
								// 球会头像
								if (bean.getClub().getAvatarUrl() != null) {
									loader.displayImage(
											""
													+ bean.getClub()
															.getAvatarUrl(),
											image_thumbnail, options);
								}
								// 报名队伍列表
								if (bean.getTeams().size() != 0) {
									Adapter = new RegistrationEventSelectTeamAdapter(
											mContext, bean.getTeams(), join);
									lv_selectEvent.setAdapter(Adapter);
									Adapter.notifyDataSetChanged();
									image_noTeam.setVisibility(View.GONE);
									lv_selectEvent
											.setVisibility(View.VISIBLE);
								} else {
									rlt_club.setVisibility(View.GONE);
									image_noTeam.setVisibility(View.GONE);
									lv_selectEvent.setVisibility(View.GONE);
									tv_sd.setVisibility(View.GONE);
									img_sd.setVisibility(View.VISIBLE);
								}
							} else {
								Toast.makeText(mContext, msg.toString(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// On a request failure img_sd is hidden and the handler's message is
						// toasted.
						img_sd.setVisibility(View.GONE);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}

	private void Image() {
		// The options built here are shared by every displayImage call on this screen.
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
