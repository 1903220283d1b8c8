/*
 * Home screen fragment that shows a rotating banner of slides, the current city and a list of
 * clubs near the user, plus shortcuts to other screens. onCreateView inflates the layout, wires
 * views and the location client in initView, requests the slides, then starts location updates.
 * Each usable location fix is stored in Application and triggers a province lookup and a
 * nearby-club request, and for a logged-in user a footprint upload. EventBus messages delivered to
 * onEventMainThread refresh the city and club list, the banner caption and the unread-message
 * badge. The EventBus registration and location updates started here are undone in onDestroyView.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.ClubDetailActivity;
import com.valvalin.ibar.activity.ClubListActivity;
import com.valvalin.ibar.activity.LoginActivity;
import com.valvalin.ibar.activity.MainCityListActivity;
import com.valvalin.ibar.activity.RongListActivity;
import com.valvalin.ibar.activity.SigInActivity;
import com.valvalin.ibar.activity.WebViewActivity;
import com.valvalin.ibar.adapter.AccountsAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ADInfo;
import com.valvalin.ibar.bean.SlidesBean;
import com.valvalin.ibar.bean.clubsAroundBean;
import com.valvalin.ibar.cycleviewpager.CycleViewPager;
import com.valvalin.ibar.data.MessageType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.ImageLoader;
import com.valvalin.ibar.tool.ViewFactory;
import com.valvalin.ibar.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's check on fragment constructors, which the one-argument constructor would
 * otherwise trip; the framework can only recreate a fragment through the no-argument one.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	PullToRefreshView mPullToRefreshView;
	private CycleViewPager cycleViewPager;
	/**
	 * Parsed from the slides response; its indexes are shared by the banner click handler and the
	 * "index" event caption.
	 */
	private List<SlidesBean> SlidesList;
	/**
	 * Banner image views in pager order: a copy of the last slide, every slide, then a copy of the
	 * first.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	/**
	 * One ADInfo per slide, in the same order as SlidesList.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private List<ADInfo> list = new ArrayList<ADInfo>();
	/**
	 * Backing list for the club ListView; each club response replaces the whole object and builds
	 * a new adapter around it.
	 */
	private List<clubsAroundBean> clubsAroundlist = new ArrayList<clubsAroundBean>();
	private ListView lv_clup;
	private AccountsAdapter accountsAdapter;
	private Button btn_more;
	Button button;
	EditText tv_jine;
	TextView tv_name;
	TextView tv_yue;
	private ScrollView scl;
	private TextView tv_city;
	private TextView tv_message;
	private LinearLayout llt_friends;
	private LinearLayout llt_sigin;
	/**
	 * Created in initView, so initView must run before any start or stop call on it.
	 */
	private LocationClient locationClient = null;
	private ImageView image_rph;
	private ImageView imageSelect;
	/**
	 * Static, so it counts location callbacks across all instances of this fragment for the life
	 * of the process.
	 */
	private static int LOCATION_COUTNS = 0;
	/**
	 * Scan interval in milliseconds: 5000 asks the location client for a fix every 5 seconds until
	 * it is stopped.
	 */
	private static final int UPDATE_TIME = 5000;
	private View v;
	private TextView tv_item;

	private enum ClickTag {
		back, more, button1, button2, button3, mListView
	}

	public MainFragment() {
		super();
	}

	/**
	 * The argument is ignored; the fragment ends up the same as with the no-argument constructor.
	 */
	public MainFragment(String string) {

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();

		// Enables onEventMainThread; paired with unregister in onDestroyView, since EventBus
		// rejects registering the same subscriber twice.
		EventBus.getDefault().register(this);

		v = inflater.inflate(R.layout.content_main, container, false);
		tv_item = (TextView) v.findViewById(R.id.tv_item);

		// KITKAT_WATCH is API 20, so the title spacer view is shown only on API 20 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			View view_title = v.findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		// Must precede the start call below, because initView creates locationClient; initView
		// also starts it and asks for an immediate fix.
		initView();
		// Asynchronous; the banner is built later in the response callback.
		getSlides();
		if (Application.getCity() != null) {
			tv_city.setText("" + Application.getCity());

		}
		locationClient.start();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onEventMainThread(MessageType event) {
		// 获取事件中的具体内容
		String msg = event.getMsg();
		int count = event.getIndex();
		// City chosen elsewhere: relabel from Application and, once a latitude has been stored by
		// a fix, reload clubs for that province ordered by distance.
		if (msg.equals("MainFragment")) {
			tv_city.setText("" + Application.getCity());
			if (Application.getLatitude() != null) {
				getclubsLocal(Application.getCity(), "distance", "" + Application.getLatitude(), "" + Application.getLongitude());
			}
		}

		if (msg.equals("index")) {
			// Application.getLbIndex() holds the banner's current slide index; the caption is that
			// slide's name.
			tv_item.setText(SlidesList.get(Application.getLbIndex()).getName());
		}
		if (msg.equals("MessageGONE")) {
			tv_message.setVisibility(View.GONE);
		}
		// The badge is shown only for a positive count; a count of 0 leaves it as it was.
		if (msg.equals("MessageVISIBLE") && (count > 0)) {
			tv_message.setText("" + count);
			tv_message.setVisibility(View.VISIBLE);
		}
		if (msg.equals("Message+")) {
			// Shows a fixed 99 rather than a real count.
			tv_message.setText("99");
			tv_message.setVisibility(View.VISIBLE);

		}

	}

	private void initView() {
		scl = (ScrollView) v.findViewById(R.id.scl);
		// Starts the page 20 pixels down.
		scl.scrollTo(0, 20);
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		((RelativeLayout) v.findViewById(R.id.pull_to_refresh_footer)).setVisibility(View.GONE);
		imageSelect = (ImageView) v.findViewById(R.id.imageSelect);
		lv_clup = (ListView) v.findViewById(R.id.lv_clup);
		btn_more = (Button) v.findViewById(R.id.btn_more);
		tv_city = (TextView) v.findViewById(R.id.tv_city);
		tv_message = (TextView) v.findViewById(R.id.tv_message);
		llt_friends = (LinearLayout) v.findViewById(R.id.llt_friends);
		llt_sigin = (LinearLayout) v.findViewById(R.id.llt_sigin);
		image_rph = (ImageView) v.findViewById(R.id.image_rph);
		// 禁用listview获取焦点
		lv_clup.setFocusable(false);

		btn_more.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		imageSelect.setOnClickListener(this);
		llt_friends.setOnClickListener(this);
		llt_sigin.setOnClickListener(this);

		accountsAdapter = new AccountsAdapter(mContext, clubsAroundlist);
		lv_clup.setAdapter(accountsAdapter);

		lv_clup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.setClass(mContext, ClubDetailActivity.class);
				// The position indexes clubsAroundlist directly; it matches the adapter because
				// both are replaced together in each response.
				i.putExtra("ClubId", "" + clubsAroundlist.get(position).getClubId());
				startActivity(i);
			}

		});

		// 调用百度定位
		locationClient = new LocationClient(mContext);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Requests latitude/longitude in the SDK's bd09ll coordinate system; the same values are
		// sent to the server.
		option.setCoorType("bd09ll");
		option.setPriority(2);
		option.setProdName("LocationDemo");
		// Repeats fixes every UPDATE_TIME ms; a successful club response stops the client and ends
		// this loop.
		option.setScanSpan(UPDATE_TIME);
		locationClient.setLocOption(option);
		// 注册位置监听器
		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					StringBuffer sb = new StringBuffer(256);
					sb.append(location.getLatitude());
					sb.append(location.getLongitude());
					// Narrowed to float; a latitude or longitude of exactly 0 is treated as no
					// fix, so nothing is stored or requested.
					float Latitude = (float) location.getLatitude();
					float Longitude = (float) location.getLongitude();
					// Shown on every fix and hidden again only when a club list loads.
					image_rph.setVisibility(View.VISIBLE);
					if (Latitude == 0 || Longitude == 0) {

					} else {
						// Stored as strings so the "MainFragment" event can later call
						// getclubsLocal with them.
						Application.setLatitude("" + Latitude);
						Application.setLongitude("" + Longitude);
						// The province and nearby-club requests run in parallel and each updates
						// the UI on its own.
						getProvince(Latitude, Longitude);
						getclubsAround(Latitude, Longitude);
						// 保存足迹
						if(Application.loginBean!=null){
							RequestParams param = new RequestParams();
							param.put("accessToken", "" + Application.loginBean.getAccessToken());
							param.put("userId", "" + Application.loginBean.getMemberId());
							param.put("lon", Longitude);
							param.put("lat", Latitude);
							getfootprintsStore(param);
						}
					}
					// Counts every non-null location, including the zero ones skipped above.
					LOCATION_COUTNS++;
					sb.append(String.valueOf(LOCATION_COUTNS));
				}
			}

			public void onReceivePoi(BDLocation poiLocation) {

			}
		});

		locationClient.start();
		// Asks for a fix right away instead of waiting for the first scan interval.
		locationClient.requestLocation();
	}

	private void getSlides() {
		RequstClient.get("https://api.sample-host.example/v2/slides", new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

			public void onSuccess(String data) {
				super.onSuccess(data);
				// A null or empty body is treated as a network error rather than an empty list.
				if (data == null || data.equals("")) {
					Toast.makeText(mContext, " 网络请求错误", Toast.LENGTH_SHORT).show();
				} else {

					Gson gson = new Gson();
					// The TypeToken keeps the List<SlidesBean> element type so Gson builds beans,
					// not maps.
					SlidesList = gson.fromJson(data, new TypeToken<List<SlidesBean>>() {
					}.getType());
					// Configures the image loader before initialize creates image views that load
					// the slide URLs.
					ImageLoader.configImageLoader(getActivity());
					initialize();
				}
			}

			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			};
		}));

	}

	private void getProvince(float Latitude, float Longitude) {
		RequestParams param = new RequestParams();
		param.put("lon", Longitude);
		param.put("lat", Latitude);
		RequstClient.post("https://api.sample-host.example/v2/province", param, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

			public void onSuccess(String data) {

				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					String province = jsons.optString("province");
					// A code of "1" means success and carries the province; any other code shows
					// the server's msg. Unparseable JSON is only printed.
					if (code.equals("1")) {
						Toast.makeText(mContext, "当前位置为" + province, Toast.LENGTH_SHORT).show();
						tv_city.setText("" + province);
						// Kept in Application so the city label and later club queries can read it
						// again.
						Application.setCity("" + province);
					} else {
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void onFailure(String error, String message) {

				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			};
		}));
	}

	private void getclubsAround(float Latitude, float Longitude) {

		// Coordinates are appended as float strings, for example lon=121.47&lat=31.23.
		RequstClient.get("https://api.sample-host.example/v2/clubs/around?" + "lon=" + Longitude + "&" + "lat=" + Latitude, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

			public void onSuccess(String data) {
				super.onSuccess(data);
				if (data == null || data.equals("")) {
					Toast.makeText(mContext, " 网络请求错误", Toast.LENGTH_SHORT).show();
					image_rph.setVisibility(View.VISIBLE);
				} else {

					Gson gson = new Gson();
					// Replaces the list object, so a new adapter is built, because the old one
					// still refers to the previous list.
					clubsAroundlist = gson.fromJson(data, new TypeToken<List<clubsAroundBean>>() {
					}.getType());
					accountsAdapter = new AccountsAdapter(mContext, clubsAroundlist);
					lv_clup.setAdapter(accountsAdapter);
					accountsAdapter.notifyDataSetInvalidated();
					// Stops location updates once clubs are loaded; on failure the client keeps
					// running, so the next fix retries.
					locationClient.stop();
					image_rph.setVisibility(View.GONE);
				}
			}

			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				image_rph.setVisibility(View.VISIBLE);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			};
		}));
	}

	private void getclubsLocal(String province, String orderBy, String Latitude, String Longitude) {
		// Query string is built by plain concatenation in the order province, orderBy, lon, lat.
		String url = "https://api.sample-host.example/v2/clubs/local?" + "province=" + province + "&" + "orderBy=" + orderBy + "&" + "lon=" + Longitude + "&" + "lat=" + Latitude;
		Log.d("url", url);
		RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

			public void onSuccess(String data) {

				super.onSuccess(data);
				Log.d("data", data);
				if (data == null || data.equals("")) {
					Toast.makeText(mContext, " 网络请求错误", Toast.LENGTH_SHORT).show();
				} else {

					Gson gson = new Gson();
					clubsAroundlist = gson.fromJson(data, new TypeToken<List<clubsAroundBean>>() {
					}.getType());
					accountsAdapter = new AccountsAdapter(mContext, clubsAroundlist);
					lv_clup.setAdapter(accountsAdapter);
					accountsAdapter.notifyDataSetInvalidated();
					locationClient.stop();
					image_rph.setVisibility(View.GONE);
					// The image hidden just above is shown again when the result list is empty.
					if (clubsAroundlist.size() == 0) {
						image_rph.setVisibility(View.VISIBLE);
					}

				}
			}

			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			};
		}));
	}

	private void getfootprintsStore(RequestParams param) {
		// The caller supplies accessToken, userId, lon and lat in param.
		RequstClient.post("https://api.sample-host.example/v2/footprints/store", param, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

			public void onSuccess(String data) {

				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					// Success is silent; only a non-"1" code shows the server's msg.
					if (code.equals("1")) {
					} else {
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			public void onFailure(String error, String message) {

				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			};
		}));

	}

	private void setTitle() {
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
		// Stops location callbacks, which would otherwise keep updating this fragment's views
		// after they are gone.
		locationClient.stop();
	}

	/**
	 * 初始化轮播图
	 */
	@SuppressLint("NewApi")
	private void initialize() {
		// The banner fragment is looked up through the activity's platform FragmentManager, not
		// the support one this fragment belongs to.
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		if (SlidesList != null) {
			for (int i = 0; i < SlidesList.size(); i++) {
				ADInfo info = new ADInfo();
				info.setUrl(SlidesList.get(i).getImgUrl());
				info.setContent("图片-->" + i);
				infos.add(info);
			}
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl()));
		// With three slides the loop yields views [s3, s1, s2, s3, s1]: five entries for three
		// slides, so the pager can wrap in both directions.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl()));
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// Views, slide infos and the click listener are handed over together; info order must
		// match the inner views.
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(2000);
		cycleViewPager.setIndicatorCenter();

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 轮播图点击事件
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		public void onImageClick(ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				// Subtracts 1 for the leading wrap copy: pager position 1 is the first slide,
				// SlidesList index 0.
				String url = SlidesList.get(position - 1).getHref();
				Intent i = new Intent();
				i.setClass(mContext, WebViewActivity.class);
				i.putExtra("url", url);
				startActivity(i);
			}

		}

	};

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// Each case starts one activity; the shared Intent i is used only by cases that set its
		// class.
		switch (v.getId()) {
		case R.id.btn_more:
			i.setClass(mContext, ClubListActivity.class);
			startActivity(i);
			break;
		case R.id.llt_sigin:
			// Sign-in, friends and the conversation shortcut all require Application.loginBean;
			// without it they open LoginActivity instead.
			if (Application.loginBean != null) {
				startActivity(new Intent(getContext(), SigInActivity.class));

			} else {
				startActivity(new Intent(mContext, LoginActivity.class));
			}

			break;
		case R.id.tv_city:
			i.setClass(mContext, MainCityListActivity.class);
			startActivity(i);
			break;

		case R.id.llt_friends:
			if (Application.loginBean != null) {
				startActivity(new Intent(getContext(), RongListActivity.class));
			} else {
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
		case R.id.imageSelect:
			if (Application.loginBean != null) {
				// Opens LoadConversationListFragment2 with extra main=main.
				i.setClass(mContext, LoadConversationListFragment2.class);
				i.putExtra("main", "main");
				startActivity(i);

			} else {
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Finishes the footer pull at once, as no more data is loaded.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Header pull reloads nothing; after 1000 ms it ends the refresh and sets the "updated at"
		// label to the current time.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {

				mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

}
