/*
 * Screen that fetches page 1 of promotions for the logged-in member and lists them. Tapping an
 * item opens its promoSlug in WebViewActivity. onCreate builds the header and views, then sends
 * the request. The success callback swaps the placeholder image for the list and replaces the list
 * field that the click handler reads.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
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
import com.valvalin.ibar.activity.BaseMainActivity;
import com.valvalin.ibar.activity.WebViewActivity;
import com.valvalin.ibar.adapter.promoAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ActivityBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ActivityFragment extends BaseMainActivity {
	private final String TAG = getClass().getSimpleName();
	private Context mContext;
	private ListView lv_list;
	private promoAdapter aAdapter;
	private List<ActivityBean> list = new ArrayList<ActivityBean>();
	private String state = "";
	private ImageView image_fight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_list);
		mContext = this;
		// A translucent status bar lets content extend beneath it, so view_title is shown only
		// from KITKAT_WATCH up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext = this;
		initHead();
		initView();
		// The memberId becomes a String by concatenation with an empty string. The loginBean is
		// dereferenced here, so it must be non-null.
		getpromos(1, Application.loginBean.getAccessToken(), ""
				+ Application.loginBean.getMemberId());
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The list field is read at tap time, so a tap sees the list from the latest
				// successful response. Before that, the list view is hidden.
				String url = list.get(position).getPromoSlug();
				Intent i = new Intent();
				i.setClass(mContext, WebViewActivity.class);
				i.putExtra("url", url);
				startActivity(i);
			}
		});
	}

	private void initHead() {
		String type = this.getIntent().getStringExtra("type");
		LinearLayout layout = (LinearLayout) findViewById(R.id.include);
		ImageView image_back = (ImageView) findViewById(R.id.image_back);

		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("推广");
		// The type is null-checked first because the extra may be absent. Only the exact value
		// event changes the title.
		if (type != null && type.equals("event")) {
			tv_title.setText("赛事消息");
		}
	}

	private void initView() {
		lv_list = (ListView) findViewById(R.id.lv_list);
		image_fight = (ImageView) findViewById(R.id.image_fight);
		// The placeholder shows and the list stays hidden until a response with data arrives.
		image_fight.setVisibility(View.VISIBLE);
		lv_list.setVisibility(View.GONE);
	}

	private void getpromos(int page, String accessToken, String userId) {
		// For example, page 1, token T and user 42 give ...promos?page=1&accessToken=T&userId=42,
		// with the values inserted as given.
		String url = "https://api.gameportal.example/v2/promos?page=" + page
				+ "&accessToken=" + accessToken + "&userId=" + userId;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);

							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							String datas = jsons.optString("data");
							// The optString method returns an empty string for a missing key, so a
							// missing code fails here rather than throwing. A data value of []
							// leads to the no-data toast, and the placeholder remains.
							if (code.equals("1")
									&& !jsons.optString("data").equals("[]")) {
								image_fight.setVisibility(View.GONE);
								lv_list.setVisibility(View.VISIBLE);
								Gson gson = new Gson();
								// The field is replaced by the parsed list, and a new adapter is
								// built around it.
								list = gson
										.fromJson(
												datas,
												new TypeToken<List<ActivityBean>>() {
												}.getType());
								aAdapter = new promoAdapter(mContext, list);
								lv_list.setAdapter(aAdapter);
								aAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, "暂时没有数据",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Errors are printed, and the views keep whatever visibility they had
							// already reached.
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

}
