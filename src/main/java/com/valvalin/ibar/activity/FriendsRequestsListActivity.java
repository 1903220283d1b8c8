/*
 * Shows the logged-in user's pending friend requests in a list that is filled from a server
 * request. The list is loaded when the screen is created, when a "FriendRefresh" message arrives
 * on the event bus, and on a pull at either end of the list. Each successful load replaces
 * FriendsBeanlist and builds a new adapter over it. Tapping a row opens the player detail screen
 * for that request's member, and the select row opens the friend selection screen. The class also
 * acts as a RongIM user info provider by searching userIdList.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.FriendsRequestsAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.Friend;
import com.valvalin.ibar.bean.allFriendsRequests;
import com.valvalin.ibar.bean.teamsBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FriendsRequestsListActivity extends BaseMainActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		RongIM.UserInfoProvider {
	private Context mContext;
	private ListView lv_list;
	private FriendsRequestsAdapter aAdapter;
	private RelativeLayout rlt_select;

	private List<teamsBean> list = new ArrayList<teamsBean>();

	PullToRefreshView mPullToRefreshView;
	/**
	 * Set to true by a footer pull and to false by a header pull.
	 */
	boolean Refresh = false;
	private int pageIndex = 2;

	/**
	 * Replaced as a whole on each successful load, and the row click handler indexes into it by
	 * list position, so it must stay the same list the current adapter was built from.
	 */
	List<allFriendsRequests> FriendsBeanlist = new ArrayList<allFriendsRequests>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friends_requests_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}

		// greenrobot EventBus rejects a second registration of the same subscriber, so
		// unregistering first keeps the register call from failing if this object is already
		// registered.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);

		mContext = this;
		initHead();
		initPull();
		initView();
		// With no logged-in user nothing is requested and the list stays empty.
		if (Application.loginBean != null) {
			RequestParams param = new RequestParams();
			param.put("accessToken", "" + Application.loginBean.getAccessToken());
			param.put("userId", "" + Application.loginBean.getMemberId());
			getFriends( ""+ Application.loginBean.getAccessToken(),  ""+  Application.loginBean.getMemberId());
		}

	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus calls this on the main thread for each posted AnyEventType, and only the
	 * "FriendRefresh" message triggers a reload.
	 */
	public void onEventMainThread(AnyEventType event) {
		if (event.getMsg().equals("FriendRefresh")) {
			if (Application.loginBean != null) {
				RequestParams param = new RequestParams();
				param.put("accessToken", "" + Application.loginBean.getAccessToken());
				param.put("userId", "" + Application.loginBean.getMemberId());
				getFriends( ""+ Application.loginBean.getAccessToken(),  ""+  Application.loginBean.getMemberId());
			}
		}
	}


	private void initPull() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated((new Date()).toLocaleString());
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_title.setText("好友申请");

	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.list_friends);
		rlt_select = (RelativeLayout) findViewById(R.id.rlt_select);
		rlt_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FriendsRequestsListActivity.this, SelectFriendsActivity.class));
			}
		});

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used directly as the index into FriendsBeanlist, and the
				// member id is passed as a string extra.
				startActivity(new Intent(FriendsRequestsListActivity.this, PlayerDetailActivity.class)
						.putExtra("memberId", "" + FriendsBeanlist.get(position).getMemberId()));
			}
		});

	}

	/**
	 * Sends a GET with the token and user id appended to the query string. The JSON reply carries
	 * "code", "msg" and "data", and only code "1" updates the list. Other known codes only show a
	 * toast. A parse error is printed and the list on screen is left as it was.
	 */
	private void getFriends(String accessToken,String userId) {
		String url = "https://api.gamehub.example/v2/me/friends/requests";

		RequstClient.get(url + "?accessToken=" + accessToken + "&userId=" + userId,
				new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						if (data != null) {
							try {
								JSONObject jsons = new JSONObject(data);
								String code = jsons.optString("code");
								String msg = jsons.optString("msg");
								String datas = jsons.optString("data");

								switch (code) {
									case "1":
										Gson gson = new Gson();
										if (Application.loginBean != null) {
											// Gson reads the "data" string as a JSON array and
											// builds one allFriendsRequests per element.
											FriendsBeanlist = gson.fromJson(datas,
													new TypeToken<List<allFriendsRequests>>() {
													}.getType());
											// The list object was just replaced, so a new adapter
											// is created to point at it rather than notifying the
											// old one.
											aAdapter = new FriendsRequestsAdapter(mContext, FriendsBeanlist);
											lv_list.setAdapter(aAdapter);
											aAdapter.notifyDataSetInvalidated();
										}
										break;
									case "1001":
										Toast.makeText(FriendsRequestsListActivity.this, "已是好友", Toast.LENGTH_SHORT).show();
										break;
									case "1002":
										Toast.makeText(FriendsRequestsListActivity.this, "已经申请过了", Toast.LENGTH_SHORT).show();
										break;
									case "1003":
										Toast.makeText(FriendsRequestsListActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
										break;
									case "4003":
										Toast.makeText(FriendsRequestsListActivity.this, "用户没有权限访问该资源", Toast.LENGTH_SHORT).show();
										break;
									case "4004":
										Toast.makeText(FriendsRequestsListActivity.this, "资源不存在", Toast.LENGTH_SHORT).show();
										break;
									case "4005":
										Toast.makeText(FriendsRequestsListActivity.this, "参数缺失", Toast.LENGTH_SHORT).show();
										break;
									default:
										break;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// Network or handler failures show the handler's message and leave the
						// current list unchanged.
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Refresh = true;
		mPullToRefreshView.onFooterRefreshComplete();
		if (Application.loginBean != null) {
			RequestParams param = new RequestParams();
			param.put("accessToken", "" + Application.loginBean.getAccessToken());
			param.put("userId", "" + Application.loginBean.getMemberId());
			getFriends( ""+ Application.loginBean.getAccessToken(),  ""+  Application.loginBean.getMemberId());
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Waits 1000 ms, stamps the header with the current time, ends the refresh and then
		// reloads the list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh = false;
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + (new Date()).toLocaleString());

				mPullToRefreshView.onHeaderRefreshComplete();
				if (Application.loginBean != null) {
					RequestParams param = new RequestParams();
					param.put("accessToken", "" + Application.loginBean.getAccessToken());
					param.put("userId", "" + Application.loginBean.getMemberId());
					getFriends( ""+ Application.loginBean.getAccessToken(),  ""+  Application.loginBean.getMemberId());
				}
			}
		}, 1000);
	}

	private List<Friend> userIdList = new ArrayList<Friend>();

	@Override
	public UserInfo getUserInfo(String s) {
		for (Friend i : userIdList) {
			if (i.getUserId().equals(s)) {
				return new UserInfo(i.getUserId(), i.getUserName(), Uri.parse(i
						.getPortraitUri()));
			}
		}
		Log.e("MainActivity", "UserId is ：" + s);
		return null;
	}
}
