/*
 * Shows the logged-in member's system messages. onCreateView hides the included header, shows a
 * placeholder image with the list hidden, requests page 1 with the login's access token and member
 * id, and sets a click listener. The listener opens a message screen with the tapped row's title
 * and body. The response is a JSON envelope, and only code "1" with a non-empty data field swaps
 * the placeholder for the list.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.SysMsgActivity;
import com.valvalin.ibar.adapter.SysMsgAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.SysMsgBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SysMsgFragment extends Fragment {

	private final String TAG = getClass().getSimpleName();

	private ImageView image_fight;

	private Context mContext;
	private View v;

	private ListView lv_list;

	private SysMsgAdapter aAdapter;

	/**
	 * Replaced wholesale by each successful response; the click listener reads this field when a
	 * row is tapped.
	 */
	private List<SysMsgBean> list = new ArrayList<SysMsgBean>();

	private String state = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		v = inflater.inflate(R.layout.activity_push_list, container, false);

		initHead();

		initView();

		// Reads Application.loginBean directly, so it must be non-null when this view is created.
		getMessages(1, Application.loginBean.getAccessToken(),
				Application.loginBean.getMemberId() + "");

		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(mContext, SysMsgActivity.class);
				// Concatenating with "" turns a null title or body into the text "null" instead of
				// passing null.
				i.putExtra("sysmsg", "" + list.get(position).getMsgTitle());
				i.putExtra("content", "" + list.get(position).getMsgBody());

				startActivity(i);
			}
		});

		return v;
	}

	private void initHead() {

		LinearLayout include = (LinearLayout) v.findViewById(R.id.include);
		// The shared layout includes a header block that this screen does not use.
		include.setVisibility(View.GONE);

	}

	private void initView() {

		lv_list = (ListView) v.findViewById(R.id.lv_list);

		image_fight = (ImageView) v.findViewById(R.id.image_fight);
		// The placeholder stays visible and the list hidden until a successful response arrives.
		image_fight.setVisibility(View.VISIBLE);

		lv_list.setVisibility(View.GONE);
	}

	private void getMessages(int page, String accessToken, String userId) {
		// The access token and user id are sent as query parameters of a GET request.
		String url = "https://api.service.example/v2/me/messages?page=" + page
				+ "&accessToken=" + accessToken + "&userId=" + userId;
		RequstClient.get(
				url,
				new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);

						try {
							JSONObject jsons = new JSONObject(data);
							// optString returns an empty string for a missing key, so an envelope
							// without code falls through to the toast branch.
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							String datas = jsons.optString("data");
							// For example, code "0" shows msg in a toast, and code "1" with an
							// empty data field does the same.
							if (code.equals("1")
									&& !jsons.optString("data").equals("")) {
								image_fight.setVisibility(View.GONE);
								lv_list.setVisibility(View.VISIBLE);
								Gson gson = new Gson();

								// The data field's text is parsed as a JSON array of messages.
								list = gson
										.fromJson(
												datas,
												new TypeToken<List<SysMsgBean>>() {
												}.getType());

								aAdapter = new SysMsgAdapter(mContext,
										list);

								lv_list.setAdapter(aAdapter);
								aAdapter.notifyDataSetChanged();

							} else {
								Toast.makeText(mContext, msg.toString(),
										Toast.LENGTH_SHORT).show();

							}

						} catch (Exception e) {
							// A body that is not a JSON object is caught here and only printed.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// No toast is shown if the fragment was detached before the failure
						// arrived.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
						}
					}
				}));
	}
}
