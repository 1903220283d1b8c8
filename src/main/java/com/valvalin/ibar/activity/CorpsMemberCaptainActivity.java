/*
 * Captain's view of one team's members. Each time the screen resumes it fetches the team by the
 * intent's teamId and shows the team name, avatar, a row of cup icons and a swipeable member list.
 * Row actions from the adapter arrive as EventBus MemberType events. After the user confirms, they
 * post a delete-member or transfer-captain request, and a server code of "1" closes the screen.
 * The single pd field is reassigned before each request and dismissed in that request's callbacks.
 */
package com.valvalin.ibar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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
import com.valvalin.ibar.adapter.CorpsMemberCaptainAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.memberBean;
import com.valvalin.ibar.data.MemberType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.LeftSwipeListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 队长查看的战队成员
 */
public class CorpsMemberCaptainActivity extends BaseMainActivity {
	private Context mContext;
	private LeftSwipeListView mlv_member;
	private ImageView image;
	private TextView tv_title;
	private LinearLayout llt_icon;
	private ProgressDialog pd;
	/**
	 * Only backs the first, empty adapter; getteamsID replaces the adapter with the server's
	 * member list, so nothing here adds to this list.
	 */
	private List<memberBean.members> list = new ArrayList<>();
	private CorpsMemberCaptainAdapter corpsAdapter;
	/**
	 * 加载图片
	 */
	private ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Read from the "teamId" intent extra and used both in the team URL and as the teamId
	 * parameter of both POST requests.
	 */
	String teamId;
	private TextView tv_apply;
	private memberBean bean;
	/**
	 * Passed unchanged to every adapter this screen creates.
	 */
	private String isCaptain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corps_member);
		// KITKAT_WATCH is API 20; from there on the status bar is made translucent and the
		// view_title view is made visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View view_background = findViewById(R.id.view_title);
			view_background.setVisibility(View.VISIBLE);
		}
		teamId=getIntent().getStringExtra("teamId");
		isCaptain=getIntent().getStringExtra("isCaptain");
		mContext=this;
		// This dialog is dismissed by the first getteamsID callback, which onResume triggers right
		// after onCreate.
		pd = ProgressDialog.show(mContext, "", "正在加载");
		// EventBus 2 throws if an object registers twice, so any earlier registration is dropped
		// first.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
		// Order matters: onResume uses llt_icon, loader and options, so Image and initView must
		// run here first.
		Image();
		initHead();
		initView();
	}
	/**
	 * EventBus 2 calls methods with this name on the main thread, so dialogs can be built
	 * directly. Only "DELETE_MEMBER" and "SETCAPTAIN" are handled, and the event's index is sent
	 * as the target memberId.
	 */
	public void onEventMainThread(MemberType event) {
		final String msg = event.getMsg();
		final String member=event.getIndex();
		if(msg.equals("DELETE_MEMBER")){
			AlertDialog.Builder builder = new AlertDialog.Builder(CorpsMemberCaptainActivity.this);
			builder.setTitle("");
			builder.setMessage("确定删除吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RequestParams param=new RequestParams();
					param.put("accessToken", ""+ Application.loginBean.getAccessToken());
					param.put("userId",  ""+Application.loginBean.getMemberId());
					param.put("teamId", ""+teamId);
					// The member id is taken from the event that opened this dialog, captured as a
					// final local.
					param.put("memberId", ""+member);
					meTeamsDeleteMember(param);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();

		}
		if(msg.equals("SETCAPTAIN")){
			AlertDialog.Builder builder = new AlertDialog.Builder(CorpsMemberCaptainActivity.this);
			builder.setTitle("");
			builder.setMessage("确定转移队长吗？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					RequestParams param=new RequestParams();
					param.put("accessToken", ""+ Application.loginBean.getAccessToken());
					param.put("userId",  ""+Application.loginBean.getMemberId());
					param.put("teamId", ""+teamId);
					param.put("memberId", ""+member);
					meTeamsCaptain(param);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();


		}
	}
	/**
	 *删除成员
	 */
	private void meTeamsDeleteMember(RequestParams param){
		// A fresh dialog replaces pd so that the callbacks below dismiss this request's dialog.
		pd = ProgressDialog.show(mContext, "", "正在加载");
		RequstClient.post("https://api.teamapp.example/v2/me/teams/deleteMember", param,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					public void onSuccess(String data) {
						super.onSuccess(data);
						pd.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							jsons.optString("msg");
							// "1" means success. The activity then finishes instead of refreshing
							// the list.
							if (code.equals("1")) {
								Toast.makeText(CorpsMemberCaptainActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
								// Closing returns to the previous screen; if this screen is opened
								// again, onCreate and onResume reload the team.
								finish();
							} else {
								Toast.makeText(CorpsMemberCaptainActivity.this, "删除发生异常", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						pd.dismiss();
						Toast.makeText(CorpsMemberCaptainActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				}));

	}
	/**
	 *转移队长
	 */
	private void meTeamsCaptain(RequestParams param){
		pd = ProgressDialog.show(mContext, "", "正在加载");
		// Same request fields as the delete call, but the memberId here names the new captain.
		RequstClient.post("https://api.teamapp.example/v2/me/teams/captain", param,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					public void onSuccess(String data) {
						super.onSuccess(data);
						pd.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							jsons.optString("msg");
							// The same success rule as deletion: code "1" shows a toast and closes
							// the screen.
							if (code.equals("1")) {
								Toast.makeText(CorpsMemberCaptainActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(CorpsMemberCaptainActivity.this, "转对队长发生异常", Toast.LENGTH_SHORT).show();
							}


						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						pd.dismiss();
						Toast.makeText(CorpsMemberCaptainActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				}));

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the cup icons from the previous load; otherwise each resume would append another
		// full set.
		llt_icon.removeAllViews();
		getteamsID(teamId);
	}
	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate so that no events reach a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	private void initHead(){
		ImageView image_back=(ImageView) findViewById(R.id.image_back);
		// This local finds the same view that initView stores in the field, so the header reads
		// "战队" until getteamsID replaces it with the team name.
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("战队");
	}

	private void initView(){
		image=(ImageView)findViewById(R.id.image);
		tv_title=(TextView) findViewById(R.id.tv_title);
		mlv_member=(LeftSwipeListView) findViewById(R.id.mlv_member);
		llt_icon=(LinearLayout) findViewById(R.id.llt_icon);
		tv_apply=(TextView) findViewById(R.id.tv_apply);
		// Starts with an empty list so the list view has an adapter before the network data
		// arrives. The right view width sets how far a row swipes.
		corpsAdapter = new CorpsMemberCaptainAdapter(mContext, list, mlv_member.getRightViewWidth(),isCaptain);
		mlv_member.setAdapter(corpsAdapter);
		corpsAdapter.notifyDataSetChanged();

	}


	private void getteamsID(String id) {
		// The team id is appended as a path segment, for example "…/teams/42".
		String url = "https://api.teamapp.example/v2/teams/" + id;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,new LoadDatahandler(){
			public void onSuccess(String data){
				super.onSuccess(data);
				pd.dismiss();
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					jsons.optString("data");
					// optString returns "" for a missing key, so a response without "data" counts
					// as a failure even when the code is "1".
					if (code.equals("1") && !jsons.optString("data").equals("")) {
						Gson gson = new Gson();
						// The whole response is parsed, and the team fields sit under getData().
						bean= gson.fromJson(data, memberBean.class);
						if(bean!=null){
							String teamName=bean.getData().getTeamName();
							String teamAvatar=bean.getData().getTeamAvatarUrl();
							loader.displayImage(teamAvatar, image, options);
							tv_title.setText(""+teamName);
							// A new adapter is built on each load rather than the old one being
							// updated.
							corpsAdapter = new CorpsMemberCaptainAdapter(mContext, bean.getData().getMembers(), mlv_member.getRightViewWidth(),isCaptain);
							mlv_member.setAdapter(corpsAdapter);
							corpsAdapter.notifyDataSetChanged();
							LayoutInflater inflater=getLayoutInflater();
							// Inflate one image view per cup URL. The view is found by its
							// "image_icon" tag.
							for(int i=0; i<bean.getData().getCups().size();i++) {
								// For example, three cup URLs inflate three views and append them
								// to llt_icon in order.
								View    views = inflater.inflate(R.layout.image,null);
								llt_icon.addView(views);
								ImageView image_icon = (ImageView) views.findViewWithTag("image_icon");
								loader.displayImage(bean.getData().getCups().get(i), image_icon, options);

							}

						}

					} else  {
						// Shows the server's msg text; pd was already dismissed above, so the
						// second dismiss changes nothing.
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
						pd.dismiss();
					}
				} catch (Exception e) {
					// Any parse or null error is only printed, so the screen may be left half
					// filled.
					e.printStackTrace();
				}
			}
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// On network failure the handler's message is shown and the list keeps its earlier
				// contents.
				pd.dismiss();
				Toast.makeText(CorpsMemberCaptainActivity.this, message,
						Toast.LENGTH_SHORT).show();
			}
		}));
	}
	/**
	 *用于图片的显示使用
	 */
	private void Image(){
		// Shared ImageLoader instance; these options give stub, empty-URI and error drawables and
		// enable memory and disk caching for the avatar and cup images.
		loader=ImageLoader.getInstance();
		options=new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(
						R.drawable.icon_empty)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();
	}

}
