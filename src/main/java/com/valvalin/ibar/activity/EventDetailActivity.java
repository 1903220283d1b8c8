/*
 * Shows one event, fetched by the id passed in the intent, and lets the user open its detail text,
 * awards, videos, registration and teams, or share it to WeChat. onCreate starts the request
 * first, then registers with WeChat, sets up image loading and binds the views. The response
 * handler parses the event into bean, and initValue then fills the views, swaps in the team list
 * and copies the share fields. Click handlers read bean and the share fields, so what they do
 * depends on whether the response has arrived. Sharing goes through a popup whose buttons pick the
 * timeline or a chat, and a background task adds the thumbnail and sends the request.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.agent.instrumentation.HttpInstrumentation;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.EventDratildapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.EventIdBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.MyGridview;
import com.valvalin.ibar.view.SelectPicPopupWindow;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventDetailActivity extends BaseMainActivity {
	private Context mContext;
	/**
	 * Starts empty and is replaced by the event's teams in initValue; the grid click handler
	 * indexes it by position.
	 */
	private List<EventIdBean.teams> list = new ArrayList<EventIdBean.teams>();
	private ImageView image_thumbnail;
	private MyGridview gdv_image;
	private TextView tv_fromDate, tv_address, tv_title, tv_item,tv_state;
	private LinearLayout llt_deatil, llt_awards, llt_video,no_clubs,llt_share,llt_registration;
	private EventDratildapter clupDratildapter;
	/**
	 * Stays null until a response is parsed. Gson also yields null for an empty data string.
	 */
	private EventIdBean bean ;
	String eventId;
	SelectPicPopupWindow menuWindow ;
    private TextView tv_registration ;
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	String shareHeader ;
	String shareUrl ;
	String shareBody ;
	String thumbnailUrl ;
	
	/**
	 * Used both to create the WeChat API object and to register the app with it.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		// From API 20 the status bar is made translucent and view_title is shown; below that level
		// view_title keeps its layout visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		// Disk and network use on this thread is only logged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build();
		StrictMode.setThreadPolicy(policy);

		// Leaked SQLite or closable objects are logged and then end the process, because
		// penaltyDeath follows penaltyLog.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects().penaltyLog()
				.penaltyDeath().build());
		mContext = this;
		// A missing extra gives null, which the request URL turns into the text "null".
		eventId = getIntent().getStringExtra("eventId");
		// initValue, reached from the response handler, uses the loader from Image and the views
		// from initView, which are set up only after this call, so it needs the response to be
		// delivered after onCreate returns.
		getEvents(eventId);
		regToWx();
		Image();
		initHead();
		initView();
	}

	// 将该app注册到微信
	private void regToWx(){
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);

		// 将应用的appId注册到微信
		api.registerApp(APP_ID);
	}
	private void initHead(){
	  		ImageView image_back = (ImageView) findViewById(R.id.image_back);
	  		ImageView zcView = (ImageView) findViewById(R.id.tv_zc);
	  		image_back.setOnClickListener(new View.OnClickListener() {
	  			
	  			@Override
	  			public void onClick(View v) {
	  				finish();
	  			}
	  		});
	  	}

		/**
		 * A flag of 0 posts to the timeline and any other value sends to a chat; itemsOnClick
		 * passes 1 for btnNight and 0 for btnWord.
		 */
		private void shareToWeChat(final int flag){
			// 初始化一个WXWebpageObject，填写url
			WXWebpageObject webpage = new WXWebpageObject();
			
			// Concatenating with "" turns an unset field into the text "null" instead of passing
			// null.
			webpage.webpageUrl ="" + shareUrl;
	
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			final WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title ="" + shareHeader;
			msg.description = ""+ shareBody;
			// The thumbnail is downloaded off the UI thread, then the request is built and sent
			// there; a thumbnail that cannot be had is left out.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// Before initValue runs, thumbnailUrl is null, so the string "null" has no
					// protocol, URL parsing fails and null is returned.
					Bitmap thumb =  returnBitmap(""+ thumbnailUrl);
					if (thumb != null) {
						msg.thumbData = Util.bmpToByteArray(thumb, true);
					}
					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The transaction is "webpage" followed by the current time in milliseconds,
					// so two shares in different milliseconds get different ids.
					req.transaction = buildTransaction("webpage");
					req.message = msg;
					req.scene = flag==0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
					// 调用api接口发送数据到微信
					api.sendReq(req);
					return null;
				}
			}.execute();
		}
		
		/**
	     * 将网络图片转换成Bitmap
	     *
	     * @param url
	     * @return bitmap
	     */
	    private Bitmap returnBitmap(String url) {
	        URL fileUrl = null;
	        Bitmap bitmap = null;
	        try {
	            fileUrl = new URL(url);
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	            return null;
	        }
	        try {
	            HttpURLConnection conn = (HttpURLConnection) HttpInstrumentation.openConnection(fileUrl.openConnection());
	            conn.setDoInput(true);
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            bitmap = BitmapFactory.decodeStream(is);
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return bitmap;
	    }
	    
		private String buildTransaction(final String type) {
			return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
		}

	/**
	 * The adapter is first bound to the empty list with the no-teams notice shown; initValue later
	 * replaces both the list and the adapter.
	 */
	private void initView() {
		gdv_image = (MyGridview) findViewById(R.id.gdv_image);
		tv_fromDate = (TextView) findViewById(R.id.tv_fromDate);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_item = (TextView) findViewById(R.id.tv_item);
		llt_deatil = (LinearLayout) findViewById(R.id.llt_deatil);
		llt_awards = (LinearLayout) findViewById(R.id.llt_awards);
		llt_video = (LinearLayout) findViewById(R.id.llt_video);
		image_thumbnail = (ImageView) findViewById(R.id.image_thumbnail);
		no_clubs = (LinearLayout) findViewById(R.id.no_clubs);
		llt_share = (LinearLayout) findViewById(R.id.llt_share);
		llt_registration = (LinearLayout) findViewById(R.id.llt_registration);
		clupDratildapter = new EventDratildapter(mContext, list);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_registration = (TextView) findViewById(R.id.tv_registration);
		gdv_image.setAdapter(clupDratildapter);
		clupDratildapter.notifyDataSetChanged();
		no_clubs.setVisibility(View.VISIBLE);
		llt_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 实例化SelectPicPopupWindow
				 menuWindow = new SelectPicPopupWindow(EventDetailActivity.this, itemsOnClick);
						//显示窗口
						menuWindow.showAtLocation(EventDetailActivity.this.findViewById(R.id.tv_zc), 
								Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
			}
		});
		gdv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(mContext, CorpsDetailActivity.class);
				// Positions match list because initValue builds the new adapter from the same list
				// it stores in this field.
				i.putExtra("teamId", "" + list.get(position).getTeamId());
				startActivity(i);
			}
		});
		// The detail, awards, video and registration handlers read bean, which is assigned only
		// when the events response is parsed; until then they do nothing.
		llt_deatil.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				Intent i = new Intent();
				i.setClass(EventDetailActivity.this, EventItemDetailActivity.class);
				i.putExtra("content", bean.getContent());
				startActivity(i);
			}
		});
		llt_awards.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				Intent i = new Intent();
				i.setClass(EventDetailActivity.this, EventItemDetailActivity.class);
				i.putExtra("content", "" + bean.getAwards());
				startActivity(i);
			}
		});
		llt_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (bean == null) {
					return;
				}
				Intent i = new Intent();
				i.setClass(EventDetailActivity.this, EventVideoActivity.class);
				i.putExtra("eventId", "" + bean.getEventId());
				i.putExtra("title", "" + bean.getTitle());
				startActivity(i);
			}
		});
		
		tv_registration.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					// Without a login the user goes to LoginActivity whether or not the event has
					// loaded; with one, nothing happens until bean is set.
					if(Application.loginBean !=null){
						if (bean == null) {
							return;
						}
						Intent i = new Intent();
						i.setClass(mContext, SelectActivity.class);
						i.putExtra("eventId", "" + eventId);
						i.putExtra("gameId", ""+ bean.getGameId());
						startActivity(i);
					} else {
						startActivity(new Intent(mContext,LoginActivity.class));
					}
			}
		});
		
		tv_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // Needs only eventId from the intent, so unlike the other handlers it works before
			    // the response arrives.
			    if(Application.loginBean !=null){
					Intent i = new Intent();
					i.setClass(EventDetailActivity.this, SelectEventActivity.class);
					i.putExtra("eventId", eventId);
					startActivity(i);
			    } else {
					startActivity(new Intent(mContext,LoginActivity.class));
				}
			}
		});
	}
	
	/**
	 * Dismisses the popup before acting; btnNight sends to a chat, btnWord posts to the timeline,
	 * and any other id only closes the popup.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				case R.id.btnNight:
					shareToWeChat(1);
					break;
				case R.id.btnWord:
					shareToWeChat(0);
				default:
					break;
			}
			
		}
		
	};

	/**
	 * The code and msg fields are read but not used; only the data field is parsed. Any exception
	 * thrown while parsing or in initValue is printed, and the views are left as they stood.
	 */
	private void getEvents(String eventId) {
		String url = "https://api.games.example/v2/events/" + eventId;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							jsons.optString("code");
							jsons.optString("msg");

							String datas = jsons.optString("data");
							Gson gson = new Gson();
							bean = gson.fromJson(datas, EventIdBean.class);
							initValue();
						} catch (Exception e) {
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

	private void initValue() {
		if(bean != null){
			// Only three states are mapped; any other value leaves tv_state and the registration
			// section as they were. A null state throws, and getEvents catches it before the later
			// fields are set.
			if(bean.getState().equals("inprogress")){
				tv_state.setText("进行中");
				llt_registration.setVisibility(View.GONE);
			} else if(bean.getState().equals("pending")){
				tv_state.setText("报名中");
			} else if(bean.getState().equals("finished")){
				tv_state.setText("已结束");
				llt_registration.setVisibility(View.GONE);
			}
			tv_fromDate.setText("" + bean.getFromDate());
			tv_title.setText("" + bean.getGameName());
			tv_item.setText(bean.getTitle());
			tv_fromDate.setText(""+bean.getFromDate());
			loader.displayImage(bean.getThumbnail(), image_thumbnail, options);
			// A new adapter is built because the old one holds the previous list object.
			list = bean.getTeams();
			clupDratildapter = new EventDratildapter(mContext, list);
			if (list.size() != 0) {
				no_clubs.setVisibility(View.GONE);
			} else {
				no_clubs.setVisibility(View.VISIBLE);
			}
			gdv_image.setAdapter(clupDratildapter);
			// The share fields are filled only here. Before this, sharing sends "null" for each
			// text and no thumbnail.
			thumbnailUrl = "" + bean.getShareObj().getThumbnailUrl();
			shareHeader = "" + bean.getShareObj().getShareHeader();
			shareUrl = "" + bean.getShareObj().getShareUrl();
			shareBody = "" + bean.getShareObj().getShareBody();
			clupDratildapter.notifyDataSetChanged();

		} else {
			// Reached when parsing gave null, for example from an empty data string; the no-teams
			// notice is then hidden.
			no_clubs.setVisibility(View.GONE);
		}

	}

	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * Loaded images are cached in memory and on disk, with separate drawables shown while loading,
	 * for an empty URI and on failure.
	 */
	private void Image() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				// 默认显示图片
				.showStubImage(R.drawable.icon_stub)
				// 空地址显示图片
				.showImageForEmptyUri(R.drawable.icon_empty)
				// 错误显示图片
				.showImageOnFail(R.drawable.icon_error)
				// 内存缓存打开
				.cacheInMemory(true)
				// 磁盘缓存打开
				.cacheOnDisc(true).build();

	}
}
