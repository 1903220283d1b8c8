/*
 * Shows one team invitation, identified by the "id" intent extra, and lets the member accept or
 * refuse it. onCreate fetches the invitation detail with the logged-in member's token and fills in
 * the team name, invite date, inviter nickname and avatar. The action row linearLayout5 stays
 * visible only while the invitation is unanswered. Both buttons post to one handle endpoint and
 * differ only in the op value; success hides the row. Application.loginBean is dereferenced
 * without a check, so a logged-in member is required before this screen opens.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.InvitationDetailBean;
import com.valvalin.ibar.bean.memberBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamInvitationActivity extends BaseMainActivity{

	private memberBean bean;
	private boolean isCaptain;
	private ImageView image;
	private TextView tv_name;
	private TextView tv_memberNickname;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private Context mContext;
	private TextView requestBody;
	private TextView requestDate;
	private TextView tv_request;
	InvitationDetailBean request;
	private LinearLayout llt_game;
	private LinearLayout llt_icon;
	private TextView llt_follow;
	private TextView llt_Friends;
	private LinearLayout linearLayout5;
	/**
	 * Used for the detail request and sent as invitationId by both actions. If it is null, the
	 * fetch is skipped but the buttons still send it.
	 */
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_invitaion);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext=this;
		Image();
		initHead();
		initView();
		id=getIntent().getStringExtra("id");
		if(id!=null)
		{
			// loginBean is read here without a null check, unlike the sign-in screen, so opening
			// this screen while logged out throws.
			getRequestId(id,Application.loginBean.getAccessToken(),Application.loginBean.getMemberId()+"");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initHead()
	{
		ImageView image_back= (ImageView) findViewById(R.id.image_back);
		TextView tv_title= (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title.setText("邀请信息");
	}
	private void initView()
	{
		tv_request=(TextView)findViewById(R.id.tv_request);
		tv_memberNickname =(TextView) findViewById(R.id.tv_memberNickname);
		image=(ImageView) findViewById(R.id.image);
		tv_name=(TextView) findViewById(R.id.tv_name);
		requestBody=(TextView)findViewById(R.id.requestBody);
		requestDate=(TextView)findViewById(R.id.requestDate);
		llt_follow=(TextView)findViewById(R.id.llt_follow);
		llt_Friends=(TextView)findViewById(R.id.llt_Friends);
		linearLayout5=(LinearLayout)findViewById(R.id.linearLayout5);
		llt_game=(LinearLayout)findViewById(R.id.llt_game);
		// The llt_follow view sends op "accept". Only the op value differs from the refuse handler
		// below.
		llt_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RequestParams param=new RequestParams();
				param.put("accessToken",Application.loginBean.getAccessToken()+"");
				param.put("userId",Application.loginBean.getMemberId()+"");
				param.put("invitationId",id);
				param.put("op","accept");
				getTeamRequestsHandle(param);

			}
		});
		// The llt_Friends view sends op "refuse" with the same token, member id and invitation id.
		llt_Friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RequestParams param=new RequestParams();
				param.put("accessToken",Application.loginBean.getAccessToken()+"");
				param.put("userId",Application.loginBean.getMemberId()+"");
				param.put("invitationId",id);
				param.put("op","refuse");
				getTeamRequestsHandle(param);

			}
		});

	}
	/**
	 * Posts the accept or refuse decision. Only code "1" counts as handled; other codes show the
	 * server's msg. JSON parse errors are only logged, with no toast.
	 */
	private void getTeamRequestsHandle(RequestParams param)
	{
		RequstClient.post("https://api.sample.example/v2/me/teamInvitations/handle",param, new LoadCacheResponseHandler(mContext, new LoadDatahandler(){
			@Override
			public void onSuccess(String data)
			{
				super.onSuccess(data);
				try {
					JSONObject jsons=new JSONObject(data);
					String code=jsons.optString("code");
					String msg=jsons.optString("msg");
					if(code.equals("1"))
					{
						Toast.makeText(mContext, "成功", Toast.LENGTH_SHORT).show();
						// Hiding the action row after success stops the member from answering the
						// same invitation twice.
						linearLayout5.setVisibility(View.GONE);
					}
					else
					{
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				} 
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String error, String message)
			{
				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
	private void getRequestId(String id,String accessToken,String userId)
	{
		// The invitation id goes in the path, and the credentials go in the query string.
		String url="https://api.sample.example/v2/me/teamInvitations/"+id+"?accessToken="+accessToken+"&userId="+userId;
		RequstClient.get(url,new LoadCacheResponseHandler(mContext,new LoadDatahandler() {
			@Override
			public void onSuccess(String data)
			{
				super.onSuccess(data);
				try
				{
					JSONObject jsons=new JSONObject(data);
					String code=jsons.optString("code");
					String msg=jsons.optString("msg");
					String datas=jsons.optString("data");
					// Needs code "1" and a non-empty data object. Otherwise the server's msg is
					// toasted and the views keep their layout defaults.
					if(code.equals("1")&&!jsons.optString("data").equals(""))
					{
						Gson gson=new Gson();
						request=gson.fromJson(datas,InvitationDetailBean.class);
						if(request!=null)
						{
							tv_name.setText("邀请你加入“"+request.getTeam().getTeamName()+"”战队");
							requestDate.setText(request.getInviteDate()+"");
							tv_memberNickname.setText(""+request.getMember().getNickname());
							loader.displayImage(request.getMember().getAvatarUrl(),image, options);
							// An empty accept value means the invitation is unanswered, so the row
							// is shown. Any other value hides it.
							if(request.getAccept().equals("")){
								linearLayout5.setVisibility(View.VISIBLE);
							}
							else{
								linearLayout5.setVisibility(View.GONE);
							}
						}
					}
					else
					{
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(TeamInvitationActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/**
	 * Same display options as the sign-in screen: stub, empty-URI and error images, with memory
	 * and disk caching.
	 */
	private void Image()
	{
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true).cacheOnDisc(true)
				.build();

	}
}
