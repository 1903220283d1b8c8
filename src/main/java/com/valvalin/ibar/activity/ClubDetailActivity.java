/*
 * Shows the detail screen for one club, identified by the "ClubId" intent extra. onCreate
 * registers with WeChat, builds the image-loader options and binds all views and listeners, then
 * requests the club. The success callback parses the response's "data" field with Gson into
 * clubsBean, and setValues copies it into the views. Most click handlers read clubsBean, so they
 * assume a load has already succeeded. Following or unfollowing posts to the server and, on
 * success, reloads the whole club so the star icon reflects the new state. Sharing opens a popup
 * whose buttons call wx, which fetches the thumbnail on a background thread and sends a webpage
 * message to WeChat.
 */
package com.valvalin.ibar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.agent.instrumentation.HttpInstrumentation;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.ClubDratildapter;
import com.valvalin.ibar.adapter.ClubPhotoAdapter;
import com.valvalin.ibar.adapter.Membersdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ClubsBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.HorizontalListView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ClubDetailActivity extends BaseMainActivity implements OnClickListener {

	/**
	 * The same id is passed to both createWXAPI and registerApp in regToWx.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private RelativeLayout rlt_clubDetail;
	private ImageView image_address;
	private TextView tv_name, tv_address;
	private LinearLayout llt_Friends,llt_hlv;
	private LinearLayout llt_event, llt_follow;
	private TextView tv_participations, tv_cTeams,  tv_gz;
	private Context mContext;
	private ListView lv_mlist;
	private HorizontalListView llt_members, hlv_image;
	private List<ClubsBean.Members> memberslist = new ArrayList<>();
	private Membersdapter membersdapter;
	private ClubPhotoAdapter playerAdapter;
	private LinearLayout llt_activity, llt_content, llt_teams, llt_qrcode,
			llt_number;
	private ImageView image_club;
	private TextView tv_promoName, tv_promoDate,cPromos;
	private ImageView image_level, Image_top, Image_approved;
	private LinearLayout linearLayout10;
	private ImageView image_noClub, image_noRecord,image_sc;
	private ImageLoader loader;
	/**
	 * Mirrors the "following" flag from the most recent load; the llt_follow click uses it to
	 * choose between the remove and store requests.
	 */
	private Boolean star = false;

	private List<String> list = new ArrayList<String>();

	private DisplayImageOptions options;

	private ClubDratildapter clupDratildapter;

	private ProgressDialog pd;
	SelectPicPopupWindow menuWindow;

	/**
	 * Read once from the intent and reused for every reload, the follow requests and the team list
	 * screen.
	 */
	private String ClubId;
	/**
	 * Stays null until the first successful parse in getclubsAround; setValues and the click
	 * handlers dereference it.
	 */
	private ClubsBean clubsBean;
	
	private ImageView image_shareUrl;

	private IWXAPI api;

	/**
	 * Filled by setValues in the same order as clubsBean.getImgs(), so a tapped position in
	 * hlv_image indexes the matching URL; it stays null until a club with images has loaded.
	 */
	String[] urls;

	Bitmap thumbs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_detail_new);
		// The thread policy only logs disk and network access on the main thread, but the VM
		// policy uses penaltyDeath, so a leaked SQLite object or closable kills the process.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().penaltyLog().penaltyDeath().build());

		regToWx();
		// On API 20 and above the status bar becomes translucent, and the view_title spacer is
		// shown so content is not drawn under it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);

		}
		mContext = this;
		// Order matters: Image must set loader and options, and initView must bind the views,
		// before any response can reach setValues.
		Image();
		initHead();
		initView();
		ClubId = getIntent().getStringExtra("ClubId");
		// Without a ClubId no request is made, and the screen keeps the visibility that initView
		// set.
		if (ClubId != null) {
			// A logged-in user sends their token and member id; otherwise both query values are
			// empty strings.
			if (Application.loginBean != null) {
				getclubsAround(ClubId, "" + Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
			} else {
				getclubsAround(ClubId, "", "");
			}

		}
	}
	
	/**
	 * The IWXAPI instance kept here is what wx later uses to send share requests.
	 */
	private void regToWx() {
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		// 将该app注册到微信
		api.registerApp(APP_ID);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The back arrow finishes the activity, and the title is fixed text.
	 */
	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title.setText("俱乐部");
	}

	/**
	 * Each call shows a new progress dialog and stores it in pd, which both callbacks dismiss. The
	 * club id, token and user id are appended to the URL as a query string.
	 */
	private void getclubsAround(String clubId, String accessToken, String userId) {
		pd = ProgressDialog.show(this, "", "加载中");
		String url = "https://api.clubs.example/v2/clubs/" + clubId + "?accessToken=" + accessToken + "&userId=" + userId;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						pd.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);

							jsons.optString("code");
							jsons.optString("msg");
							// Only the "data" field decides success. optString returns an empty
							// string when the key is absent, so a missing or empty payload hides
							// the detail layout, shows the image_club placeholder and toasts an
							// error.
							String datas = jsons.optString("data");
							if (datas != null && !datas.equals("")) {
								rlt_clubDetail.setVisibility(View.VISIBLE);
								image_club.setVisibility(View.GONE);
								Gson gson = new Gson();
								clubsBean = gson.fromJson(datas, ClubsBean.class);
								setValues();
							} else {
								rlt_clubDetail.setVisibility(View.GONE);
								image_club.setVisibility(View.VISIBLE);
								Toast.makeText(mContext, " 网络请求错误", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							rlt_clubDetail.setVisibility(View.GONE);
							image_club.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {

						super.onFailure(error, message);
						pd.dismiss();
						rlt_clubDetail.setVisibility(View.GONE);
						image_club.setVisibility(View.VISIBLE);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}

	/**
	 * Share texts filled by setValues; concatenating with "" turns a null getter result into the
	 * string "null" rather than a null field.
	 */
	String thumbnailUrl,shareHeader,shareUrl,shareBody;
	/**
	 * Requires a non-null clubsBean. Its getFollowing, getShareObj, getTop500, getApproved,
	 * getLevel and getImgs results are dereferenced without checks, so a null in any of them
	 * throws into the catch in getclubsAround.
	 */
	private void setValues() {

		tv_address.setText("" + clubsBean.getAddress());
		tv_name.setText("" + clubsBean.getName());

		memberslist = clubsBean.getMembers();
		
		// Exactly "0" means not following and shows the hollow star; any other value, such as "1",
		// shows the filled star and sets star to true.
		if(clubsBean.getFollowing().equals("0")){
			image_sc.setImageResource(R.mipmap.star);
			star= false;
		}else{
			image_sc.setImageResource(R.mipmap.star2);
			star = true;
		}

		
		if (clubsBean.getAvatar() != null) {
			loader.displayImage(clubsBean.getAvatar(), image_address, options);
		}
		
		

		// Both branches install a new adapter, so a reload that returns no members replaces the
		// old list instead of leaving stale rows. An empty list also hides the member strip and
		// the count row.
		if (memberslist.size() != 0) {
			membersdapter = new Membersdapter(mContext, memberslist);
			llt_members.setAdapter(membersdapter);
			membersdapter.notifyDataSetChanged();
			image_noClub.setVisibility(View.GONE);
			llt_members.setVisibility(View.VISIBLE);
			llt_number.setVisibility(View.VISIBLE);
		} else if (memberslist.size() == 0) {
			membersdapter = new Membersdapter(mContext, memberslist);
			llt_members.setAdapter(membersdapter);
			membersdapter.notifyDataSetChanged();
			image_noClub.setVisibility(View.GONE);
			llt_members.setVisibility(View.GONE);
			llt_number.setVisibility(View.GONE);
		}
		
		thumbnailUrl = "" + clubsBean.getShareObj().getThumbnailUrl();
		shareHeader = "" + clubsBean.getShareObj().getShareHeader();
		shareUrl = "" + clubsBean.getShareObj().getShareUrl();
		shareBody = "" + clubsBean.getShareObj().getShareBody();
		
		

		if (clubsBean.getcEvents() != null) {
			tv_participations.setText("赛事:" + clubsBean.getcEvents());
		}

		if (clubsBean.getcTeams() != null) {
			tv_cTeams.setText("" + clubsBean.getcTeams());
		}
		
		if (clubsBean.getcPromos() != null) {
			cPromos.setText("" + clubsBean.getcPromos());
		}

		// The badge row is hidden only when both flags are "0". Otherwise each badge whose flag is
		// "0" is hidden on its own; for example, top500 "1" with approved "0" keeps the row and
		// the top badge but hides the approved one.
		if (clubsBean.getTop500().equals("0")
				&& clubsBean.getApproved().equals("0")) {
			linearLayout10.setVisibility(View.GONE);

		} else {
			if (clubsBean.getTop500().equals("0")) {
				Image_top.setVisibility(View.GONE);
			}

			if (clubsBean.getApproved().equals("0")) {
				Image_approved.setVisibility(View.GONE);
			}
		}
		
		// Levels "1" to "5" map to star_1 to star_5; any other value leaves the image as it was.
		if (clubsBean.getLevel().equals("1")) {
			image_level.setImageResource(R.mipmap.star_1);
		} else if (clubsBean.getLevel().equals("2")) {
			image_level.setImageResource(R.mipmap.star_2);
		} else if (clubsBean.getLevel().equals("3")) {
			image_level.setImageResource(R.mipmap.star_3);
		} else if (clubsBean.getLevel().equals("4")) {
			image_level.setImageResource(R.mipmap.star_4);
		} else if (clubsBean.getLevel().equals("5")) {
			image_level.setImageResource(R.mipmap.star_5);
		}

		// 进行中的活动
		if (clubsBean.getPromo() != null) {

			tv_promoName.setText("" + clubsBean.getPromo().getName());
			// The two promo dates are joined with "-", so a null date appears as "null".
			tv_promoDate.setText(clubsBean.getPromo().getFromDate() + "-"
					+ clubsBean.getPromo().getToDate());
			
		}

		// With no images the photo strip is hidden, and urls is neither rebuilt nor cleared.
		if (clubsBean.getImgs().size() != 0) {

			urls = new String[clubsBean.getImgs().size()];

			for (int i = 0; i < clubsBean.getImgs().size(); i++) {
				urls[i] = clubsBean.getImgs().get(i).getImgUrl();
			}
			playerAdapter = new ClubPhotoAdapter(mContext, clubsBean.getImgs());
			hlv_image.setAdapter(playerAdapter);
			playerAdapter.notifyDataSetChanged();
		} else {
			llt_hlv.setVisibility(View.GONE);
			
		}

	}

	/**
	 * Hands the full URL array plus a start index to ImagePagerActivity, using the club name as
	 * the title.
	 */
	private void imageBrower(int position, String[] imageUrls) {
		Intent intent = new Intent(mContext, ImagePagerActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		intent.putExtra("title", "" + clubsBean.getName());
		mContext.startActivity(intent);
	}

	/**
	 * Binds every view field and listener. It must run before getclubsAround, because the response
	 * callbacks and setValues write to these fields.
	 */
	private void initView() {

		rlt_clubDetail = (RelativeLayout) findViewById(R.id.rlt_clubDetail);

		image_sc = (ImageView)findViewById(R.id.image_sc);
		image_club = (ImageView) findViewById(R.id.image_club);
		llt_Friends = (LinearLayout) findViewById(R.id.llt_Friends);
		llt_hlv=(LinearLayout)findViewById(R.id.llt_hlv);
		llt_activity = (LinearLayout) findViewById(R.id.llt_activity);
		llt_event = (LinearLayout) findViewById(R.id.llt_event);
		llt_qrcode = (LinearLayout) findViewById(R.id.llt_qrcode);
		llt_teams = (LinearLayout) findViewById(R.id.llt_teams);
		llt_content = (LinearLayout) findViewById(R.id.llt_content);
		 linearLayout10 = (LinearLayout)
		 findViewById(R.id.linearLayout10);
		llt_number = (LinearLayout) findViewById(R.id.llt_number);
		
		llt_members = (HorizontalListView) findViewById(R.id.llt_members);
		hlv_image = (HorizontalListView) findViewById(R.id.hlv_image);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gz = (TextView) findViewById(R.id.tv_gz);
		tv_participations = (TextView) findViewById(R.id.tv_participations);
		tv_cTeams = (TextView) findViewById(R.id.tv_cTeams);
		
		cPromos = (TextView)findViewById(R.id.tv_cPromos);
		
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_promoName = (TextView) findViewById(R.id.tv_promoName);
		tv_promoDate = (TextView) findViewById(R.id.tv_promoDate);
		image_level = (ImageView) findViewById(R.id.image_level);
		image_address = (ImageView) findViewById(R.id.image_address);
		image_noClub = (ImageView) findViewById(R.id.image_noClub);
		Image_approved = (ImageView) findViewById(R.id.Image_approved);
		Image_top = (ImageView) findViewById(R.id.image_top);
		image_noRecord = (ImageView) findViewById(R.id.image_noRecord);
		llt_follow= (LinearLayout)findViewById(R.id.llt_follow);
		image_shareUrl = (ImageView)findViewById(R.id.image_shareUrl);
		

		llt_activity.setOnClickListener(this);
		llt_event.setOnClickListener(this);
		llt_content.setOnClickListener(this);
		llt_teams.setOnClickListener(this);
		llt_qrcode.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		llt_follow.setOnClickListener(this);
		

		lv_mlist = (ListView) findViewById(R.id.lv_mlist);
		clupDratildapter = new ClubDratildapter(mContext, list);
		lv_mlist.setAdapter(clupDratildapter);
		clupDratildapter.notifyDataSetChanged();
		// Both placeholders start visible; setValues later hides image_noClub whether or not there
		// are members.
		image_noClub.setVisibility(View.VISIBLE);
		image_noRecord.setVisibility(View.VISIBLE);

		llt_Friends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The popup is kept in menuWindow so that itemsOnClick can dismiss it before
				// starting the share.
				menuWindow = new SelectPicPopupWindow(ClubDetailActivity.this,
						itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(findViewById(R.id.llt_Friends),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});

		// 点击会员
		llt_members.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				Intent intent = new Intent();
				intent.setClass(mContext, PlayerDetailActivity.class );
				// position indexes memberslist, which setValues replaced with the same list it
				// gave to Membersdapter, so the tapped cell and the member id match.
				intent.putExtra("memberId","" + memberslist.get(position).getMemberId());
				startActivity(intent);
			}

		});

		hlv_image.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// 点击图片 进行图片浏览
				if (urls != null && urls.length != 0) {
					imageBrower(position, urls);
				}
			}

		});
	}

	/**
	 * A blocking download called from wx's doInBackground. It returns null for a malformed URL, an
	 * IOException, or a stream BitmapFactory cannot decode. The connection is opened through
	 * HttpInstrumentation's wrapper rather than used directly.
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
	
	/**
	 * Builds the webpage message on the calling thread, then downloads the thumbnail and sends the
	 * request from the AsyncTask. If the download fails, the message goes without thumbData. A
	 * flag of 0 targets the moments timeline, and any other value targets a chat session.
	 */
	private void wx(final int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = ""+shareUrl;
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = ""+shareHeader;
		msg.description = ""+shareBody;
		
		final String imageUrl =  ""+thumbnailUrl;
		// 缩略图在后台线程下载，取不到就不带缩略图
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				Bitmap thumb = returnBitmap(imageUrl);
				if (thumb != null) {
					msg.thumbData = Util.bmpToByteArray(thumb, true);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req); 
				return null;
			}
		}.execute();
	}
	
	
	/**
	 * Makes a request tag by appending the current milliseconds to the type, giving "webpage"
	 * followed by the time digits. A null type yields only the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {
		// The popup is dismissed before the share starts. btnWord shares to the timeline with
		// wx(0), btnNight shares to a chat with wx(1), and any other id only closes the popup.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btnWord:
				//朋友圈
				wx(0);
				break;
			case R.id.btnNight:
				//好友
				wx(1);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		
		// A single Intent is reused by the cases that call setClass; the event and activity cases
		// build their own.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.tv_address:

			// Only the longitude is checked; the latitude is passed as is.
			if (clubsBean.getLon() != null) {
				i.setClass(this, AddressMapActivity.class);
				i.putExtra("lon", clubsBean.getLon());
				i.putExtra("lat", clubsBean.getLat());
				startActivity(i);

			} else {
				Toast.makeText(mContext, "地理位置信息不正确", Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.llt_content:

			i.setClass(mContext, EventItemDetailActivity.class);
			i.putExtra("content", clubsBean.getContent());
			startActivity(i);
			break;
		case R.id.llt_teams:

			clubsBean.getTeams();
			// Passes only the club id; the team list screen loads its own data.
			i.setClass(mContext, ClubCorpsListActivity.class);
			i.putExtra("clubId", "" + ClubId);
			startActivity(i);

			break;
		case R.id.llt_qrcode:
			i.setClass(mContext, twoDActivity.class);
			i.putExtra("image", ""+clubsBean.getQrcode());
			i.putExtra("name", "" + clubsBean.getName());
			// Sends the member count as a string, e.g. "12" for twelve members.
			i.putExtra("Members", "" + clubsBean.getMembers().size());
			i.putExtra("avatar", ""+clubsBean.getAvatar());
			startActivity(i);
			break;
		case R.id.llt_follow:
			// A user who is not logged in is sent to the login screen. Otherwise both branches
			// send identical parameters, and star alone decides which endpoint is called.
			if (Application.loginBean != null) {
				if(star){
					// 取消关注
					RequestParams param = new RequestParams();
					param.put("accessToken", "" + Application.loginBean.getAccessToken());
					param.put("userId", "" + Application.loginBean.getMemberId());
					param.put("clubId", "" + ClubId);
					
					param.put("type", "club");
					followingsRemove(param);
					
				}else{
					// 添加关注clubId
					RequestParams param = new RequestParams();
					param.put("accessToken", "" + Application.loginBean.getAccessToken());
					param.put("userId", "" + Application.loginBean.getMemberId());
					param.put("clubId", "" + ClubId);
					
					param.put("type", "club");
					followingsStore(param);

				}
				

			} else {
				i.setClass(this, LoginActivity.class);
				startActivity(i);
			}
			break;

		case R.id.llt_event:

			// The event and activity rows open the same screen and differ only in the title extra;
			// no club id is passed.
			startActivity(new Intent(this, ClubEventActivity.class).putExtra(
					"title", "俱乐部赛事"));

			break;
		case R.id.llt_activity:

			startActivity(new Intent(this, ClubEventActivity.class).putExtra(
					"title", "俱乐部活动"));
			
			break;
		default:
			break;
		}

	}

	/**
	 * A code of "1" toasts success and reloads the club, which refreshes star, the star icon and
	 * the counts through setValues. Any other code toasts the server's msg.
	 */
	private void followingsStore(RequestParams param) {

		String url = "https://api.clubs.example/v2/followings/store";

		RequstClient.post(url, param, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject json = new JSONObject(data);
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("1")) {
								Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();

								if (Application.loginBean != null) {
									if (ClubId != null) {
										getclubsAround(ClubId, "" + Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
									}

								} else {
									if (ClubId != null) {
										getclubsAround(ClubId, "", "");
									}

								}

							} else {
								Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Mirrors followingsStore against the remove endpoint: a code of "1" toasts and reloads the
	 * club so star flips back, and any other code shows the server's msg.
	 */
	private void followingsRemove(RequestParams param) {

		String url = "https://api.clubs.example/v2/followings/remove";

		RequstClient.post(url, param, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject json = new JSONObject(data);
							String code = json.optString("code");
							String msg = json.optString("msg");
							if (code.equals("1")) {
								Toast.makeText(mContext, "取消关注", Toast.LENGTH_SHORT).show();

								if (Application.loginBean != null) {
									if (ClubId != null) {
										getclubsAround(ClubId, "" + Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
									}

								} else {
									if (ClubId != null) {
										getclubsAround(ClubId, "", "");
									}

								}

							} else {
								Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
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

	/**
	 * Takes the shared ImageLoader and builds the display options: a stub drawable while loading,
	 * separate drawables for an empty URI and for a failed load, and caching in memory and on
	 * disk.
	 */
	private void Image() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub).showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

}
