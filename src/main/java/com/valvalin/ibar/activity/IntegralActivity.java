/*
 * Shows the logged-in user's point total and a list of point changes. On creation it requests
 * Constants.userPoints with the url-encoded token and user id. The response fills tv_points and a
 * two-line SimpleAdapter built from the history array, while tv_empty stands in whenever the list
 * has no rows.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分与历程
 */
public class IntegralActivity extends BaseMainActivity {
	private TextView tv_points;
	private ListView lv_history;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("积分与历程");
		tv_points = (TextView) findViewById(R.id.tv_points);
		lv_history = (ListView) findViewById(R.id.lv_history);
		// The empty view shows until an adapter with rows is set, including when there is no login
		// and so no request.
		lv_history.setEmptyView(findViewById(R.id.tv_empty));
		if (Application.loginBean != null) {
			getPoints("" + Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
		}
	}

	private void getPoints(String accessToken, String userId) {
		// Uri.encode keeps characters such as & or = in the token from breaking the query string.
		RequstClient.get(Constants.userPoints + "?accessToken=" + Uri.encode(accessToken) + "&userId=" + Uri.encode(userId),
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						try {
							JSONObject jsons = new JSONObject(data);
							JSONObject obj = jsons.optJSONObject("data");
							if (jsons.optString("code").equals("1") && obj != null) {
								// Missing points default to the text 0.
								tv_points.setText(obj.optString("points", "0"));
								List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
								JSONArray history = obj.optJSONArray("history");
								// The null check lets a response without history still show the
								// total with an empty list.
								for (int i = 0; history != null && i < history.length(); i++) {
									JSONObject item = history.getJSONObject(i);
									Map<String, String> row = new HashMap<String, String>();
									String points = item.optString("points");
									// Adds a sign to each change: "-5" stays as it is, while "10"
									// becomes "+10", joined to the reason by two spaces, e.g.
									// "reason  +10".
									row.put("desc", item.optString("reason") + "  " + (points.startsWith("-") ? points : "+" + points));
									row.put("date", item.optString("date"));
									rows.add(row);
								}
								// Each row puts desc on the first line and date on the second line
								// of the platform two-line item layout.
								lv_history.setAdapter(new SimpleAdapter(IntegralActivity.this, rows,
										android.R.layout.simple_list_item_2, new String[] { "desc", "date" },
										new int[] { android.R.id.text1, android.R.id.text2 }));
							} else {
								Toast.makeText(IntegralActivity.this, jsons.optString("msg"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A malformed response or history entry drops the whole update and
							// shows a fixed failure toast.
							Toast.makeText(IntegralActivity.this, "失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(IntegralActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}
}
