/*
 * Shows the teams that belong to one club, identified by the "clubId" intent extra. onCreate sets
 * up the header, hides the list behind a placeholder image, and calls getTeams once. A successful
 * non-empty response fills the list and hides the image, while a rejected or unparseable response
 * keeps the image shown. Tapping a row opens CorpsDetailActivity with that team's id as a String.
 */
package com.valvalin.ibar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.CorpsAdapter;
import com.valvalin.ibar.bean.teamsBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ClubCorpsListActivity extends BaseMainActivity {
	private final String TAG = this.getClass().getSimpleName();

	private View v;
	private ListView lv_list;
	private CorpsAdapter aAdapter;
	private Context mContext;
	private ImageView image_fight;

	private List<teamsBean> list = new ArrayList<teamsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corpdetail_list);
		// On API 20 and above the status bar is made translucent and a spacer view under it is
		// shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View view_title = findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		mContext = this;
		initHead();
		initView();
		// If the extra is absent this is null, and string concatenation then puts the text null
		// into the URL.
		String clubId = getIntent().getStringExtra("clubId");

		getTeams(clubId);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent();
				i.setClass(mContext, CorpsDetailActivity.class);
				// The row position indexes list, the same list the current adapter was built from.
				i.putExtra("teamId", "" + list.get(position).getTeamId());
				startActivity(i);
			}
		});
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("战队");
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		image_fight = (ImageView) findViewById(R.id.image_fight);
		image_fight.setVisibility(View.VISIBLE);
		// Starting state: placeholder image visible and list hidden until teams arrive.
		lv_list.setVisibility(View.GONE);
	}

	private void getTeams(String clubId) {
		// For example, clubId 7 produces .../v2/clubs/teams?clubId=7.
		String url = "https://api.games-portal.example/v2/clubs/teams?clubId=" + clubId;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							String datas = jsons.optString("data");
							// Here emptiness means the literal text "[]". An empty JSON array
							// keeps the placeholder and toasts msg.
							if (code.equals("1")
									&& !jsons.optString("data").equals("[]")) {
								Gson gson = new Gson();
								list = gson
										.fromJson(
												datas,
												new TypeToken<List<teamsBean>>() {
												}.getType());
								aAdapter = new CorpsAdapter(mContext, list);
								lv_list.setAdapter(aAdapter);
								aAdapter.notifyDataSetChanged();
								lv_list.setVisibility(View.VISIBLE);
								image_fight.setVisibility(View.GONE);
							} else {
								lv_list.setVisibility(View.GONE);
								image_fight.setVisibility(View.VISIBLE);
								Toast.makeText(mContext, msg + "",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// A parse or type failure falls back to the placeholder view.
							lv_list.setVisibility(View.GONE);
							image_fight.setVisibility(View.VISIBLE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						// Network failure only toasts the message, leaving the placeholder shown
						// from initView.
						super.onFailure(error, message);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
					}
				}));
	}

}
