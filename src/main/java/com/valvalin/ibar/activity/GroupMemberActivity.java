/*
 * Lets the user pick friends to add to an existing RongIM discussion. The current members arrive
 * as the "DiscussionMembersList" intent extra and the discussion id as "targetId". Each time the
 * screen resumes, the friend list is fetched again, and friends who are already members are marked
 * with check state 2. Row taps switch other rows between 0 and 1. The confirm button sends every
 * friend in state 1 to addMemberToDiscussion, and on success it opens the discussion chat and
 * closes this screen. Two header rows open the friend requests screen and the conversation list.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.SendChatAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.DiscussionMembersBean;
import com.valvalin.ibar.bean.Friend;
import com.valvalin.ibar.bean.SaveFriendsBean;
import com.valvalin.ibar.bean.teamsBean;
import com.valvalin.ibar.fragment.LoadConversationListFragment2;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.PullToRefreshView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GroupMemberActivity extends BaseMainActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, RongIM.UserInfoProvider {
	private Context mContext;
	private ListView lv_list;
	private SendChatAdapter aAdapter;
	private LinearLayout llt_addAll;
	private LinearLayout llt_chat_record;

	private List<teamsBean> list = new ArrayList<teamsBean>();

	PullToRefreshView mPullToRefreshView;
	boolean Refresh = false;
	private int pageIndex = 2;
	/**
	 * user Id
	 */
	private String mUserId;

	/**
	 * Each entry's check value is 0 (not chosen), 1 (chosen to add) or 2 (already in the
	 * discussion). It is replaced on every load.
	 */
	List<SaveFriendsBean> FriendsBeanlist = new ArrayList<SaveFriendsBean>();

	/**
	 * Members already in the discussion, matched against friends by memberId when the friend list
	 * loads.
	 */
	ArrayList<DiscussionMembersBean> disList = new ArrayList<DiscussionMembersBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendchat_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mUserId = "" + Application.loginBean.getMemberId();
		mContext = this;

		disList = (ArrayList<DiscussionMembersBean>) getIntent()
				.getSerializableExtra("DiscussionMembersList");

		initHead();
		initPull();
		initView();
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on resume replaces FriendsBeanlist, so any selections made before leaving the
		// screen are lost when the user returns.
		if (Application.loginBean != null) {
			getFriends(""+Application.loginBean.getAccessToken(), ""+Application.loginBean.getMemberId());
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
		TextView tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_zc.setText("确定");
		tv_zc.setVisibility(View.VISIBLE);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Read once here and captured by the confirm listener below as the discussion to add
		// members to.
		String targetId = getIntent().getStringExtra("targetId");
		tv_title.setText("添加成员");
		tv_zc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> userIds = new ArrayList<>();
				ArrayList<String> userName = new ArrayList<>();
				// Gathers the ids and nicknames of friends in state 1 only. Rows in state 2 are
				// skipped, so current members are never added again.
				for (int i = 0;i<FriendsBeanlist.size();i++){
					if (FriendsBeanlist.get(i).getCheck()==1){
						userIds.add(""+FriendsBeanlist.get(i).getMemberId());
						userName.add(""+FriendsBeanlist.get(i).getNickname());
					}
				}
				// With nothing selected the button does nothing.
				if (userIds.size()!=0){
					// On success the discussion chat opens with an empty title and this screen
					// finishes. onError has an empty body, so on failure the screen stays open
					// with no message.
					RongIM.getInstance().getRongIMClient().addMemberToDiscussion(""+targetId, userIds, new RongIMClient.OperationCallback() {
						@Override
						public void onSuccess() {
							RongIM.getInstance().startDiscussionChat(mContext, "" + targetId, "");
							finish();
						}
						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
						}
					});
				}
			}
		});

	}

	private void initView() {
		llt_addAll = (LinearLayout) findViewById(R.id.llt_addAll);
		llt_addAll.setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.list_friends);
		llt_chat_record = (LinearLayout) findViewById(R.id.llt_chat_record);
		llt_chat_record.setOnClickListener(this);

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int
					position, long id) {
				// Toggles only between 0 and 1, so a row in state 2 stays 2. For example, a tap on
				// a 0 row gives 1, a second tap gives 0 again, and a tap on an existing member's
				// row leaves it at 2.
				if (FriendsBeanlist.get(position).getCheck()==1){
					FriendsBeanlist.get(position).setCheck(0);
				}else if (FriendsBeanlist.get(position).getCheck()==0){
					FriendsBeanlist.get(position).setCheck(1);
				}
				// The adapter holds the same list objects, so invalidating it redraws the rows
				// with their new check values.
				aAdapter.notifyDataSetInvalidated();
			}
		});
	}



	/**
	 * Fetches the user's friends with the token and user id in the query string. It parses the
	 * same "code"/"msg"/"data" reply shape, rebuilds the list on code "1" and shows a toast for
	 * the other known codes.
	 */
	private void getFriends(String accessToken, String userId) {
		String url = "https://api.gamehub.example/v2/me/friends";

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
											FriendsBeanlist = gson.fromJson(datas,
													new TypeToken<List<SaveFriendsBean>>() {
													}.getType());

											// mark friends who are already discussion members
											for (int i = 0;i<FriendsBeanlist.size();i++){
												for (int k = 0;k<disList.size();k++){
													// Compares every friend against every discussion
													// member. For example, a friend with memberId 42 is
													// set to check 2 when any entry in disList also has
													// memberId 42.
													if (FriendsBeanlist.get(i).getMemberId()== disList.get(k).getMemberId()) {
														FriendsBeanlist.get(i).setCheck(2);
													}
												}
											}
											// A new adapter is needed because FriendsBeanlist now
											// refers to the freshly parsed list.
											aAdapter = new SendChatAdapter(mContext, FriendsBeanlist);
											lv_list.setAdapter(aAdapter);
											aAdapter.notifyDataSetInvalidated();
										}
										break;
									case "1001":
										Toast.makeText(GroupMemberActivity.this, "已是好友", Toast.LENGTH_SHORT).show();
										break;
									case "1002":
										Toast.makeText(GroupMemberActivity.this, "已经申请过了", Toast.LENGTH_SHORT).show();
										break;
									case "1003":
										Toast.makeText(GroupMemberActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
										break;
									case "4003":
										Toast.makeText(GroupMemberActivity.this, "用户没有权限访问该资源", Toast.LENGTH_SHORT).show();
										break;
									case "4004":
										Toast.makeText(GroupMemberActivity.this, "资源不存在", Toast.LENGTH_SHORT).show();
										break;
									case "4005":
										Toast.makeText(GroupMemberActivity.this, "参数缺失", Toast.LENGTH_SHORT).show();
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
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Refresh = true;
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 1000 ms delay, stamps the header time, ends the refresh and fetches the friend
		// list again, which also resets all selections.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh = false;
				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + (new Date()).toLocaleString());

				mPullToRefreshView.onHeaderRefreshComplete();
				getFriends( ""+  Application.loginBean.getAccessToken(),  ""+  Application.loginBean.getMemberId());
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llt_addAll:
				startActivity(new Intent(GroupMemberActivity.this,
						FriendsRequestsListActivity.class));
				break;
			case R.id.llt_chat_record:
				startActivity(new Intent(GroupMemberActivity.this,
						LoadConversationListFragment2.class));
				break;
		}
	}
}
