/*
 * Lists clubs near the user's located position, filtered by a province and optionally a city, and
 * lets the user attach one of them to a team. onCreate reads a bundled provinces JSON resource
 * into CityBean lists. forProvince then picks the province whose name contains the located city,
 * and getclubsAround loads the first page of clubs. Tapping a province in the grid, or returning a
 * city from CitiesListActivity, reloads the list; CityBean's static index holds the selected
 * province that all these handlers read. Tapping a club posts the team/club pair, and on a "1"
 * code the club's avatar and name go back to the caller.
 */
package com.valvalin.ibar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.ClublistAdapter;
import com.valvalin.ibar.adapter.ConstraintAdapter;
import com.valvalin.ibar.adapter.JoinClubAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityBean;
import com.valvalin.ibar.bean.LocalBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.InputStreams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 俱乐部列表
 */
public class JoinClubActivity extends BaseMainActivity implements
		View.OnClickListener {
	private Context mContext;
	/**
	 * Backs the club ListView: replaced on a fresh load, appended to when Refresh is true, and
	 * indexed by the club click handler.
	 */
	private List<LocalBean> list = new ArrayList<LocalBean>();
	/**
	 * Parsed from the raw provinces resource and indexed through CityBean.getIndex() by every
	 * handler that needs the selected province.
	 */
	private List<CityBean> Provinceslist = new ArrayList<CityBean>();
	private List<CityBean.cities> citieslist = new ArrayList<CityBean.cities>();
	private GridView lv_provinces;
	private TextView tv_city;
	private LinearLayout llt_city;
	private ListView lv_club;
	private ClublistAdapter accountsAdapter;
	private ConstraintAdapter constraintAdapter;
	private JoinClubAdapter provincesAdapter;
	/**
	 * Raw provinces JSON, read before initView because initView parses it into the grid.
	 */
	private String data;
	private String orderBy = "distance"; // distance
	/**
	 * Next page number: set to 2 after a fresh page-1 load and advanced by one after each appended
	 * page.
	 */
	private int pageIndex = 2;
	/**
	 * Chooses between appending a response to list (true) and replacing list (false).
	 */
	boolean Refresh = false;
	private String teamId;
    private String Latitude, Longitude;
    private String clubID,avatarUrl,clubName;
    /**
     * Request code for CitiesListActivity, matched in onActivityResult.
     */
    private static final int CITY =1;
    /**
     * Position of the province matched by forProvince.
     */
    private int  cityIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_joinclub_list);
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View view_title = findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		mContext = this;
		// Must run before initView, which parses this text for the province grid.
		data = InputStreams
				.getString(getResources().openRawResource(R.raw.provinces));
		initHead();
		initView();
		// The first club load and the club click handler are set up only when a latitude is known;
		// otherwise a toast asks for location services, and the province grid from initView still
		// shows.
		if (Application.getLatitude() != null) {
			Latitude = Application.getLatitude();
			Longitude = Application.getLongitude();
			Gson gson = new Gson();
			Provinceslist = gson.fromJson(data,
					new TypeToken<List<CityBean>>() {
					}.getType());
			forProvince();
			// The launching Intent must carry a "teamId" extra; without it getStringExtra returns
			// null and toString throws.
			teamId = getIntent().getStringExtra("teamId").toString();
			lv_club.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes list, which getclubsAround keeps matched to the adapter it
					// installs.
					clubID = list.get(position).getClubId();
					// Appending "" turns a null thumbnail or name into the text "null" rather than
					// null.
					avatarUrl = list.get(position).getThumbnail() + "";
					clubName = list.get(position).getName() + "";
					/** 【俱乐部】俱乐部设置 */
					RequestParams param = new RequestParams();
					param.put("accessToken", "" + Application.loginBean.getAccessToken());
					param.put("userId", "" + Application.loginBean.getMemberId());
					param.put("teamId", teamId);
					param.put("clubId", clubID);
					// On success, postTeamsSetClub returns avatarUrl and clubName, set just above,
					// to the caller.
					postTeamsSetClub(param);
				}
			});

		} else {
			Toast.makeText(mContext, "未获取到当前位置，请打开定位服务", Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		ImageView iv_new_contact = (ImageView) findViewById(R.id.iv_new_contact);
		iv_new_contact.setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("俱乐部");
	}

	private void initView() {
		llt_city = (LinearLayout) findViewById(R.id.llt_city);
		lv_club = (ListView) findViewById(R.id.lv_event);
		lv_provinces = (GridView) findViewById(R.id.lv_provinces);
		tv_city = (TextView) findViewById(R.id.tv_city);
		accountsAdapter = new ClublistAdapter(mContext, list);
		lv_club.setAdapter(accountsAdapter);
		accountsAdapter.notifyDataSetChanged();
		Gson gson = new Gson();
		Provinceslist = gson.fromJson(data, new TypeToken<List<CityBean>>() {
		}.getType());
		provincesAdapter = new JoinClubAdapter(mContext, Provinceslist);
		lv_provinces.setAdapter(provincesAdapter);
		provincesAdapter.notifyDataSetChanged();
		lv_provinces
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Stores the tapped province in CityBean's static index, which the city
						// picker and onActivityResult read later.
						CityBean.setIndex(position);
						// A new province's city list starts over, so the shared city index goes
						// back to 0.
						Application.setCityIndex(0); // 点击省 市的indext 恢复为 0
						provincesAdapter.notifyDataSetChanged();
						citieslist = Provinceslist.get(CityBean.getIndex())
								.getCities();
						// A province with cities loads clubs for its first city; one without
						// passes the "null" sentinel so getclubsAround leaves out the city. For
						// example, tapping a province whose cities are [A, B] shows A and requests
						// province=<name>&city=A&page=1.
						if (Provinceslist.get(position).getCities().size() > 0) {
							String city = Provinceslist.get(CityBean.getIndex())
									.getCities().get(0).getName()
									+ "";
							tv_city.setText(city);
							getclubsAround(Provinceslist.get(position)
									.getName(), orderBy, Latitude, Longitude,
									1, city);// 所选省份的第一个城市
						} else {
							tv_city.setText(Provinceslist.get(position)
									.getName());
							getclubsAround(Provinceslist.get(position)
									.getName(), orderBy, Latitude, Longitude,
									1, "null");// 所选省份
						}

					}
				});
		// Opens CitiesListActivity with the selected province's cities; the chosen city comes back
		// in onActivityResult under request code CITY.
		llt_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String province = Provinceslist.get(CityBean.getIndex()).getName();
				citieslist = Provinceslist.get(CityBean.getIndex()).getCities();
				Intent i = new Intent();
				i.setClass(JoinClubActivity.this, CitiesListActivity.class);
				// Sent as a Serializable extra, so the cities list and its elements must be
				// serializable.
				i.putExtra("cities", (Serializable) citieslist);
				i.putExtra("province", province);
				i.putExtra("JoinClub", "JoinClub");
				startActivityForResult(i, CITY);
			}
		});

	}

	private void getclubsAround(String province, String orderBy,
			String Latitude, String Longitude, int page, String city) {
		String url = null;
		// The literal text "null" for city selects the URL without a city parameter. For example,
		// province P and page 1 give
		// ?province=P&orderBy=distance&lon=<Longitude>&lat=<Latitude>&page=1.
		if (city.equals("null")) {
			url = "https://api.clubservice.example/v2/clubs/local?" + "province=" + province + "&orderBy="
					+ orderBy + "&lon=" + Longitude + "&lat=" + Latitude
					+ "&page=" + page;
		} else {
			url = "https://api.clubservice.example/v2/clubs/local?" + "province=" + province + "&city="
					+ city + "&orderBy=" + orderBy + "&lon=" + Longitude
					+ "&lat=" + Latitude + "&page=" + page;
		}

		Log.d("url", url);
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						Log.d("data", data);

						// A null or empty body shows a network-error toast and leaves list and the
						// adapter as they were.
						if (data != null && !data.equals("")) {
							Gson gson = new Gson();
							// Append mode adds the parsed page to list, rebuilds the adapter,
							// advances pageIndex and moves the selection.
							if (Refresh) {
								List<LocalBean> listAll = new ArrayList<LocalBean>();
								listAll = gson.fromJson(data,
										new TypeToken<List<LocalBean>>() {
										}.getType());
								list.addAll(listAll);
								accountsAdapter = new ClublistAdapter(mContext,
										list);
								lv_club.setAdapter(accountsAdapter);
								accountsAdapter.notifyDataSetInvalidated();
								pageIndex = pageIndex + 1;
								lv_club.setSelection(lv_club.getBottom());
							} else {
								// list is reassigned to a new object here, so a new adapter is
								// built over it; the old adapter still holds the previous list.
								// pageIndex goes back to 2 so the next appended page follows page
								// 1.
								list = gson.fromJson(data,
										new TypeToken<List<LocalBean>>() {
										}.getType());
								accountsAdapter = new ClublistAdapter(mContext,
										list);
								lv_club.setAdapter(accountsAdapter);
								accountsAdapter.notifyDataSetInvalidated();
								pageIndex = 2;
							}
						} else {
							Toast.makeText(mContext, " 网络请求错误",
									Toast.LENGTH_SHORT).show();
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

	/**
	 * 【俱乐部】俱乐部设置
	 */
	private void postTeamsSetClub(RequestParams param) {
		RequstClient.post("https://api.clubservice.example/v2/me/teams/setClub", param,
				new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							// Only code "1" counts as success; any other code shows a failure
							// toast, and a body that is not JSON only prints a stack trace.
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							if (code.equals("1")) {
								Toast.makeText(mContext,"申请成功", Toast.LENGTH_SHORT).show();
								Intent it = new Intent();
								it.putExtra("avatarUrl", avatarUrl);
								it.putExtra("clubName", clubName);
								// RESULT_OK carries the club's avatarUrl and clubName back to the
								// activity that started this one, and this screen then closes.
								setResult(Activity.RESULT_OK,it);
								finish();
							} else {
								Toast.makeText(mContext,"申请失败", Toast.LENGTH_SHORT).show();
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

	/** 根据定位城市选择省份 */
	private void forProvince() {
		// Scans the provinces in order and stops at the first name containing
		// Application.getCity(); a null city becomes the text "null" through + "". If no province
		// matches, no request is made.
		boolean boolCity = false;
		for (int i = 0; i < Provinceslist.size(); i++) {
			boolCity = Provinceslist
					.get(i)
					.getName()
					.contains(
							Application.getCity()
									+ "");
			if (boolCity) {
				cityIndex =i;
				CityBean.setIndex(cityIndex);
				// Uses the same choice as the grid click: the first city if the province has
				// cities, otherwise the "null" sentinel.
				if (Provinceslist.get(i).getCities().size() > 0) {
					String city = Provinceslist.get(cityIndex).getCities()
							.get(0).getName()
							+ "";
					tv_city.setText(city + "");
					getclubsAround(Application.getCity() + "", orderBy,
							Latitude, Longitude, 1, city + "");// 定位到的城市
				} else {
					tv_city.setText(Provinceslist.get(cityIndex).getName()
							+ "");
					getclubsAround(Application.getCity() + "", orderBy,
							Latitude, Longitude, 1, "null");// 定位到的省份
				}
				break;
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode== CITY) {
			// Null data leaves the current list in place; otherwise the "citiesName" extra must be
			// present, and page 1 reloads for the province at CityBean's index with the chosen
			// city.
			if (data != null) { // 选择城市的条目
				String  city = data.getExtras().get("citiesName").toString();
				tv_city.setText(city + "");
				String province = Provinceslist.get(CityBean.getIndex()).getName()+ "";
				getclubsAround(province + "", orderBy, Latitude, Longitude, 1, city);
			}
		}
	}
}
