/*
 * Shows one registration for an event and lets the user cancel it. The participationId intent
 * extra identifies the registration for both the GET in getParticipation and the POST in
 * cancelParticipation. Details are fetched in onCreate only when Application.loginBean is set, and
 * they are written as labelled lines into tv_detail. The cancel button opens a MyDialog
 * confirmation whose confirm button sends the cancel request; a successful cancel finishes the
 * activity.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报名详情
 */
public class RegistrationEventDetailActivity extends BaseMainActivity {
	private TextView tv_detail;
	/**
	 * Read once from the intent in onCreate and used in both the details URL and the cancel
	 * request.
	 */
	private String participationId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_event_detail);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("报名详情");
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		participationId = getIntent().getStringExtra("participationId");
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});
		// Without a login nothing is fetched and tv_detail keeps its layout text.
		if (Application.loginBean != null) {
			getParticipation();
		}
	}

	private void getParticipation() {
		// The id and the token are URL-encoded into the path and the query; the member id is
		// appended as it is.
		RequstClient.get(Constants.meParticipations + Uri.encode("" + participationId) + "?accessToken="
				+ Uri.encode("" + Application.loginBean.getAccessToken()) + "&userId=" + Application.loginBean.getMemberId(),
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							JSONObject obj = jsons.optJSONObject("data");
							// Requires code "1" and a data object; otherwise the server's msg is
							// shown.
							if (jsons.optString("code").equals("1") && obj != null) {
								// Only pending and inprogress have their own labels; any other
								// state, including a missing one, gets the third label, e.g. a
								// state of closed.
								String state = obj.optString("state");
								tv_detail.setText("赛事：" + obj.optString("title")
										+ "\n游戏：" + obj.optString("gameName")
										+ "\n战队：" + obj.optString("teamName")
										+ "\n赛点：" + obj.optString("arenaName")
										+ "\n俱乐部：" + obj.optString("clubName")
										+ "\n地址：" + obj.optString("address")
										+ "\n时间：" + obj.optString("fromDate")
										+ "\n状态：" + (state.equals("pending") ? "报名中" : state.equals("inprogress") ? "进行中" : "已结束"));
							} else {
								Toast.makeText(RegistrationEventDetailActivity.this, jsons.optString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(RegistrationEventDetailActivity.this, "失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(RegistrationEventDetailActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	private void dialog() {
		MyDialog.Builder myBuilder = new MyDialog.Builder(this);
		myBuilder.setTitle("取消报名");
		myBuilder.setMessage("确定取消这次报名吗？");
		myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before the request is sent, so the result appears as a toast
				// over this screen.
				dialog.dismiss();
				cancelParticipation();
			}
		});
		myBuilder.create().show();
	}

	private void cancelParticipation() {
		RequestParams param = new RequestParams();
		param.put("accessToken", "" + Application.loginBean.getAccessToken());
		param.put("userId", "" + Application.loginBean.getMemberId());
		// All three form fields are sent as strings.
		param.put("participationId", "" + participationId);
		RequstClient.post(Constants.meParticipationsDestroy, param, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					if (jsons.optString("code").equals("1")) {
						Toast.makeText(RegistrationEventDetailActivity.this, "已取消报名", Toast.LENGTH_SHORT).show();
						// Finishing returns to the previous screen once the registration is
						// cancelled.
						finish();
					} else {
						Toast.makeText(RegistrationEventDetailActivity.this, jsons.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(RegistrationEventDetailActivity.this, "失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(RegistrationEventDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
