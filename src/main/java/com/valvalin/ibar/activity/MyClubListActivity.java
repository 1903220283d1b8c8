/*
 * Shows the logged-in member's followed clubs in a list and opens a club's detail page on tap.
 * onCreate reads a bundled provinces JSON resource into data, builds the views, and requests the
 * clubs only when Application.loginBean is set; the response replaces list and the adapter. Two
 * header filters fill side lists on click: the address filter parses data into provinces, and the
 * distance filter builds three fixed sort options. Item taps look up the club id in list by
 * position.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.ConstraintAdapter;
import com.valvalin.ibar.adapter.MyClublistAdapter;
import com.valvalin.ibar.adapter.ProvincesAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ConstraintBean;
import com.valvalin.ibar.bean.ProvincesBean;
import com.valvalin.ibar.bean.followingBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.InputStreams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyClubListActivity extends BaseMainActivity implements
		View.OnClickListener {
	private Context mContext;
	private ListView lv_club,lv_provinces,lv_constraint;
	private MyClublistAdapter accountsAdapter;
	private ProvincesAdapter provincesAdapter;
	private ConstraintAdapter constraintAdapter;
	/**
	 * Replaced as a whole by each successful club request; item clicks index into it by position.
	 */
	private List<followingBean> list = new ArrayList<followingBean>();
	private List<ProvincesBean> Provinceslist = new ArrayList<ProvincesBean>();
	private List<ConstraintBean> constraint = new ArrayList<ConstraintBean>();
	private LinearLayout llt_club;
	private TextView  tv_distance,tv_address;
	/**
	 * Raw provinces JSON, read once in onCreate and parsed again on each address click.
	 */
	private String data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext = this;
		data=InputStreams.getString(getResources().openRawResource(R.raw.provinces)); 
		initHead();
		initView();
		// Without a login no request is sent and the list stays empty.
		if (Application.loginBean != null) {
			getMyClubs(Application.loginBean.getAccessToken(),
					"" + Application.loginBean.getMemberId());

		} 
		lv_club.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.setClass(mContext, ClubDetailActivity.class);
				// The id is passed as a string extra named ClubId.
				i.putExtra("ClubId", "" + list.get(position).getClubId());
				startActivity(i);
			}
		});
		
	}
	/** 动态适配头部 **/
	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("我的俱乐部");

	}

	private void initView() {
		llt_club=(LinearLayout)findViewById(R.id.llt_club);

		lv_club = (ListView) findViewById(R.id.lv_event);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_address = (TextView) findViewById(R.id.tv_address);
		lv_provinces = (ListView) findViewById(R.id.lv_provinces);
		lv_constraint = (ListView) findViewById(R.id.lv_constraint);

		tv_address.setOnClickListener(this);
		tv_distance.setOnClickListener(this);

		// The club filter bar is hidden from the start.
		llt_club.setVisibility(View.GONE);

		// The adapter starts on the empty list; a successful response swaps in a new one.
		accountsAdapter = new MyClublistAdapter(mContext, list);
		lv_club.setAdapter(accountsAdapter);
		accountsAdapter.notifyDataSetChanged();

	}

	private void getMyClubs(String accessToken, String userId) {
		String url = "https://api.service.example/v2/my/followingClubs?accessToken="
				+ accessToken + "&userId=" + userId;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						JSONObject jsons;
						try {
							jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							String followingClubs = jsons.optString("followingClubs");

							// Parsing happens only when the server reports code 1 and
							// followingClubs is non-empty; any other case, including code 1 with
							// no clubs, shows msg, which may then be empty.
							if (code.equals("1") && !jsons.optString("followingClubs").equals("")) {
								Gson gson = new Gson();
								// list is reassigned rather than refilled, which is why a new
								// adapter is built and set right after.
								list = gson .fromJson(
										followingClubs,
										new TypeToken<List<followingBean>>(
										) {}.getType());
								accountsAdapter = new MyClublistAdapter(mContext, list);
								lv_club.setAdapter(accountsAdapter);
								accountsAdapter.notifyDataSetInvalidated();
							} else {
								Toast.makeText(mContext, msg.toString(),
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// A malformed body is only logged, and the list keeps its previous
							// contents.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// On failure, the handler's message is shown as a toast.
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				}));

	}

	@Override
	public void onClick(View v) {
		Gson gson = new Gson();

		switch (v.getId()) {
		case R.id.tv_address:
			// Parsed fresh from data on every click, then shown in place of the sort list.
			Provinceslist = gson.fromJson(data,new TypeToken<List<ProvincesBean>>() {}.getType());
			provincesAdapter = new ProvincesAdapter(mContext,
					Provinceslist);
			lv_provinces.setAdapter(provincesAdapter);
			provincesAdapter.notifyDataSetChanged();
			lv_provinces.setVisibility(View.VISIBLE);
			lv_constraint.setVisibility(View.GONE);
			break;
		case R.id.tv_distance://按距离
			// Three fixed sort options (by distance, by popularity and by recommendation), parsed
			// with Gson into ConstraintBean entries.
			String constraintdata="[{\"name\":\"按距离\"},{\"name\":\"按热度\"},{\"name\":\"按推荐\"}]";
			constraint = gson.fromJson(constraintdata,new TypeToken<List<ConstraintBean>>() {}.getType());
			constraintAdapter = new ConstraintAdapter(mContext,
					constraint);
			lv_constraint.setAdapter(constraintAdapter);
			constraintAdapter.notifyDataSetChanged();
			// The two side lists are exclusive: showing one hides the other.
			lv_constraint.setVisibility(View.VISIBLE);
			lv_provinces.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

}
