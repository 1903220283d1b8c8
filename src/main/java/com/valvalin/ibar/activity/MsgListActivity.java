/*
 * Loads one kind of message list, picked by the "type" extra, and shows it as MessageBean rows in
 * a LeftSwipeListView. intValue picks one of three endpoints and getValue fetches it through
 * RequstClient. On success, getValue converts the response's data field into rows and installs a
 * new MsgListAdapter. onCreate runs initView before intValue, so llv_msgList is already set when
 * the response callback uses it. A tap opens CorpsApplyActivity or TeamInvitationActivity with the
 * row id, and system messages have no tap action.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.MsgListAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MessageBean;
import com.valvalin.ibar.bean.SysMsgBean;
import com.valvalin.ibar.bean.TeamInvitationsBean;
import com.valvalin.ibar.bean.TeamRequestsBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.LeftSwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MsgListActivity extends BaseMainActivity {

	private LeftSwipeListView llv_msgList;
	/**
	 * Rows shown in the list; getValue only appends to it, and tap positions index into it.
	 */
	private List<MessageBean> listMsg = new ArrayList<MessageBean>();
	private Context mContext;
	/**
	 * Replaced by a new adapter after each successful load.
	 */
	private MsgListAdapter Adapter;
	/**
	 * Read from the launching intent; null or an unknown value means no request is made and the
	 * list stays empty.
	 */
	private String type;
	private List<TeamInvitationsBean> listInvitation = new ArrayList<TeamInvitationsBean>();
	private List<SysMsgBean> listSysMsgBean = new ArrayList<SysMsgBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext = this;
		initHead();
		initView();
		intValue();
	}

	/**
	 * Each URL carries the access token and member id from Application.loginBean, which must
	 * already be set, or this throws before any request is sent.
	 */
	private void intValue() {
		type = getIntent().getStringExtra("type");
		if (type != null) {
			if (type.equals("teamApply")) {
				String url = "https://api.games.example/v2/me/teamRequests?accessToken="
						+ Application.loginBean.getAccessToken()+"&userId="+Application.loginBean.getMemberId();
				getValue(url);
			}
			if (type.equals("teamInvite")) {
				String url = "https://api.games.example/v2/me/teamInvitations?accessToken="
						+ Application.loginBean.getAccessToken()+"&userId="+Application.loginBean.getMemberId();
				getValue(url);
			}
			if (type.equals("system")) {
				String url = "https://api.games.example/v2/me/messages?accessToken="
						+ Application.loginBean.getAccessToken()+"&userId="+Application.loginBean.getMemberId();
				getValue(url);
			}
		}
	}

	private void initView() {
		llv_msgList = (LeftSwipeListView) findViewById(R.id.llv_msgList);
		llv_msgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only teamApply and teamInvite rows react; the row's id string is passed on as
				// the "id" extra.
				if (type != null) {
					if (type.equals("teamApply")) {
						startActivity(new Intent(MsgListActivity.this, CorpsApplyActivity.class).putExtra("id", listMsg.get(position).getId() + ""));
					}
					if (type.equals("teamInvite")) {
						startActivity(new Intent(MsgListActivity.this, TeamInvitationActivity.class).putExtra("id", (listMsg.get(position).getId() + "")));
					}
				}
			}
		});
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("消息列表");
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Last parsed team-request payload, kept as a field.
	 */
	TeamRequestsBean bean;

	/**
	 * 获取消息
	 */
	private void getValue(String url) {
		// LoadCacheResponseHandler wraps the callback, and onSuccess receives the raw response
		// body as a string.
		RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					// optString returns "" for a missing key, so a response without "code" takes
					// the else branch and shows the empty-list toast.
					String code = jsons.optString("code");
					jsons.optString("msg");
					String datas = jsons.optString("data");
					// Only code "1" with data other than the exact text "[]" is parsed; for
					// example, code "0" or data "[]" shows the toast.
					if (code.equals("1") && !jsons.optString("data").equals("[]")) {
						Gson gson = new Gson();
						if (type != null) {
							if (type.equals("teamApply")) {
								// For teamApply the data is an object holding a requests list,
								// e.g. a request with requestId 12 becomes a row with id "12" and
								// its team name as content.
								bean = gson.fromJson(datas, TeamRequestsBean.class);
								for (int i = 0; i < bean.getRequests().size(); i++) {
									MessageBean mBean = new MessageBean();
									mBean.setTitle(bean.getRequests().get(i).getRequestTitle());
									mBean.setThumbnailUrl(bean.getRequests().get(i).getThumbnailUrl());
									mBean.setId(bean.getRequests().get(i).getRequestId() + "");
									mBean.setContent(bean.getRequests().get(i).getTeamName() + "");
									// The row's accept state comes from the request's accept value
									// and is passed to the adapter through setIsOK.
									mBean.setIsOK(bean.getRequests().get(i).getAccept());
									listMsg.add(mBean);
								}

								// The adapter receives the swipe list's right view width along
								// with the rows.
								Adapter = new MsgListAdapter(mContext, listMsg, llv_msgList.getRightViewWidth());
								llv_msgList.setAdapter(Adapter);
								Adapter.notifyDataSetChanged();
							}

							if (type.equals("teamInvite")) {
								// For teamInvite and system the data is a JSON array, so it is
								// parsed with a TypeToken for the generic list type.
								listInvitation = gson.fromJson(datas, new TypeToken<List<TeamInvitationsBean>>() {
								}.getType());
								for (int i = 0; i < listInvitation.size(); i++) {
									MessageBean mBean = new MessageBean();
									mBean.setTitle(listInvitation.get(i).getTeamName());
									mBean.setThumbnailUrl(listInvitation.get(i).getAvatarUrl());
									mBean.setId(listInvitation.get(i).getInvitationId() + "");
									// The content is the inviter's name after a fixed label.
									mBean.setContent("邀请人：" + listInvitation.get(i).getInvitationMemberName());
									mBean.setIsOK(listInvitation.get(i).getAccept());
									listMsg.add(mBean);
								}

								Adapter = new MsgListAdapter(mContext, listMsg, llv_msgList.getRightViewWidth());
								llv_msgList.setAdapter(Adapter);
								Adapter.notifyDataSetChanged();
							}

							if (type.equals("system")) {
								listSysMsgBean = gson.fromJson(datas, new TypeToken<List<SysMsgBean>>() {
								}.getType());
								for (int i = 0; i < listSysMsgBean.size(); i++) {
									MessageBean mBean = new MessageBean();
									mBean.setTitle(listSysMsgBean.get(i).getMsgTitle());
									mBean.setId(listSysMsgBean.get(i).getMsgId() + "");
									mBean.setContent(listSysMsgBean.get(i).getMsgBody() + "");

									// System messages have no accept state, so each row gets the
									// fixed value "read".
									mBean.setIsOK("read");
									listMsg.add(mBean);
								}
								Adapter = new MsgListAdapter(mContext, listMsg, llv_msgList.getRightViewWidth());
								llv_msgList.setAdapter(Adapter);
								Adapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(mContext, "暂时没有消息", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Parsing or data errors only print the stack trace, and rows added before the
					// error stay in listMsg.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// On a failed request, the message passed to onFailure is shown as a short toast.
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
