/*
 * Lists the arenas of one event and, for a tapped arena, either registers a team there or opens
 * the arena's detail screen. The launching Intent supplies eventId, teamId, teamName and join.
 * With a logged-in user, onCreate loads the arenas through getEventsEventId; otherwise it starts
 * LoginActivity. When teamId is present, a tap by a user whose authState is 1 shows a confirmation
 * dialog whose confirm button calls meParticipate, while any other authState gets the
 * authentication prompt from dialog2. Without teamId, a tap goes straight to
 * EventAddressDetailActivity. The list field is replaced after each successful load, and handlers
 * read it by position at click time.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.SelectEventAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.EventArenasBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectEventActivity extends BaseMainActivity{
	/**
	 * Read once in onCreate; teamId being null switches item taps from registration mode to plain
	 * browsing.
	 */
	private String eventId,teamId,teamName,join;
	private Context mContext;
	private ListView lv_selectEvent;
	private SelectEventAdapter Adapter;
	private List<EventArenasBean> list=new ArrayList<EventArenasBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_event_address);
		
		mContext=this;
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH){
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		
		eventId=getIntent().getStringExtra("eventId");
		teamId=getIntent().getStringExtra("teamId");
		teamName=getIntent().getStringExtra("teamName");
		join=getIntent().getStringExtra("join");
		initHead();
		initView();
		// Without loginBean no arena request is made, so this screen stays empty underneath the
		// login screen.
		Intent i=new Intent();
		if(Application.loginBean!=null){
			getEventsEventId(Application.loginBean.getAccessToken(),""+Application.loginBean.getMemberId());
		}else{
			i.setClass(this, LoginActivity.class);
			this.startActivity(i);
		}
	}
	private void initView(){
		lv_selectEvent=(ListView)findViewById(R.id.lv_selectEvent);
		Adapter=new SelectEventAdapter(mContext, list);
		lv_selectEvent.setAdapter(Adapter);
		Adapter.notifyDataSetChanged();	
		lv_selectEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position,
					long id) {
				// teamId set means this screen was opened to register that team, so a tap starts
				// registration instead of navigation.
				if(teamId!=null){
					// Only authState 1 is treated as verified; any other value leads to the
					// authentication prompt.
					if(Application.loginBean.getAuthState()==1){
						 dialog(position);
					}else{
	        			dialog2();
					}
				}else{
					startActivity(new Intent(SelectEventActivity.this, EventAddressDetailActivity.class)
					.putExtra("arenaId", list.get(position).getArenaId())
					.putExtra("eventId", eventId)
					.putExtra("arenaId", list.get(position).getArenaId())
					.putExtra("join", join));
				}
				
			}
		});
	}
	/**
	 * Prompts for identity verification; confirm opens AuthenticationActivity and back just
	 * dismisses the dialog.
	 */
	protected void dialog2() {
		MyDialog.Builder myBuilder=new MyDialog.Builder(mContext);
		myBuilder.setTitle("实名认证");
		myBuilder.setMessage("您当前尚未实名认证，请实名认证后参加报名");
		myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}});
		myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(SelectEventActivity.this,AuthenticationActivity.class));
				dialog.dismiss();
			}});
		myBuilder.create().show();
	}
	
	/**
	 * Confirmation dialog naming teamName and the arena at position; its confirm button sends the
	 * registration.
	 */
	protected void dialog(final int position) {
		MyDialog.Builder myBuilder=new MyDialog.Builder(mContext);
		myBuilder.setTitle("报名 ");
		myBuilder.setMessage("确定使用 "+Html.fromHtml("<font color='#ff6600'>" +teamName+"</font>")
				+ " 战队报名 "+Html.fromHtml("<font color='#ff6600'>" +list.get(position).getName()+"</font>")+" 赛点的赛事吗？");
		myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		}});
		myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Built only when the user confirms, using the arena id at the tapped position
				// together with the stored teamId and login credentials.
				RequestParams param = new RequestParams();
				param.put("accessToken", ""+Application.loginBean.getAccessToken());
				param.put("userId", ""+Application.loginBean.getMemberId());
				param.put("teamId", ""+teamId);
				param.put("arenaId", ""+list.get(position).getArenaId());
				meParticipate(param, position);
				dialog.dismiss();
			}});
		myBuilder.create().show();
	}
	/**
	 * Posts the registration and interprets the JSON "code": "1" is success, "5001" means the team
	 * is already registered, and any other code or unparsable body shows the generic failure
	 * toast.
	 */
	private void meParticipate(RequestParams param, final int position) {
		RequstClient.post("https://api.service.example/v2/me/participate",param ,new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				Log.d("datas", data);
				try {
					JSONObject jsons=new JSONObject(data);
					String code=jsons.optString("code");
					String msg=jsons.optString("msg");
					if(code.equals("1")){
						Toast.makeText(mContext,"报名成功", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(SelectEventActivity.this, EventAddressDetailActivity.class)
						.putExtra("arenaId", list.get(position).getArenaId())
						.putExtra("eventId", eventId));
						// Finishing after starting the detail screen removes this selection screen
						// from the back stack, so Back from the detail screen skips it.
						finish();
					}else if(code.equals("5001")){
						Toast.makeText(mContext,"此战队已报名过赛事", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(mContext,"报名失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(mContext,"报名失败，请稍后再试", Toast.LENGTH_SHORT).show();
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
	private void initHead() {
		ImageView image_back;
		TextView tv_title,tv_zc;
		image_back=(ImageView)findViewById(R.id.image_back);
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_zc=(TextView)findViewById(R.id.tv_zc);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("选择赛点");
	}
	
	private void getEventsEventId(String accessToken,String userId){
		// eventId is part of the path, and accessToken and userId are sent as query parameters.
		RequstClient.get("https://api.service.example/v2/events/"+eventId+"/arenas?accessToken=" +accessToken
				+"&userId=" +userId,new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons=new JSONObject(data);
							String code=jsons.optString("code");
							String msg=jsons.optString("msg");
							// Success needs code "1" and a non-empty "data" field, which holds the
							// arena array as JSON text; optString yields "" for a missing key, so
							// an absent data field reaches the else branch and shows the server's
							// msg.
							if(code.equals("1") && !jsons.optString("data").equals("")){
								Gson gson=new Gson();
								list=gson.fromJson(jsons.optString("data"), new TypeToken<List<EventArenasBean>>(){}.getType());
								Adapter=new SelectEventAdapter(mContext, list);
								lv_selectEvent.setAdapter(Adapter);
								Adapter.notifyDataSetInvalidated();	
							}else{
								Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
							}
							
						} catch (JSONException e) {
							// A body that is not a JSON object ends up here, and the existing list
							// stays unchanged.
							Toast.makeText(mContext,"失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
						
					};
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();
					};
				}));
	}
}
