/*
 * Fragment that shows the logged-in member's event participations in a grid. onCreateView reads
 * the provinces raw resource into a string and builds the grid and adapter over the list field. It
 * requests participations only when a login exists. The success callback refills that same list
 * object and notifies the adapter.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.OfficialEventAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.OfficialEventBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.InputStreams;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class EntertainmentEventFragment extends Fragment
		implements View.OnClickListener {
	private View v;
	private String data;
	private Context mContext;
	private GridView lv_event;
	private OfficialEventAdapter adapter;
	private List<OfficialEventBean> list = new ArrayList<OfficialEventBean>();
	private final String TAG = getClass().getSimpleName();
	LinearLayout include;
	PullToRefreshView mPullToRefreshView;
	boolean Refresh = false;
	private int pageIndex = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		v = inflater.inflate(R.layout.activity_event_gridview, container, false);
		// The whole raw resource is read into the data field as one string.
		data = InputStreams.getString(getResources().openRawResource(
				R.raw.provinces));
		// The initView call must come before the request, because the callback uses lv_event and
		// adapter.
		initView();
		// Without a logged-in member, no request is made and the grid stays empty.
		if (Application.loginBean != null) {
			getParticipations(Application.loginBean.getAccessToken(), ""
					+ Application.loginBean.getMemberId());
		}
		// Taps on grid items are accepted but trigger no action.
		lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		return v;
	}

	private void initView() {
		lv_event = (GridView) v.findViewById(R.id.lv_event);
		adapter = new OfficialEventAdapter(mContext, list);
		lv_event.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void getParticipations(String accessToken, String userId) {
		String url = "https://api.gameportal.example/v2/me/participations?accessToken=" + accessToken
				+ "&userId=" + userId;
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
							if (code.equals("1")
									&& !jsons.optString("data").equals("")) {
								List<OfficialEventBean> items = new Gson().fromJson(datas,
										new TypeToken<List<OfficialEventBean>>() {
										}.getType());
								// The list object handed to the adapter in initView is cleared and
								// refilled in place rather than replaced. The adapter is then
								// notified.
								list.clear();
								list.addAll(items);
								adapter.notifyDataSetChanged();
								lv_event.setVisibility(View.VISIBLE);
							} else {
								lv_event.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							// When the response is not valid JSON, the error is printed and the
							// grid keeps its previous contents and visibility.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// Shows the failure message in a toast, using the context captured in
						// onCreateView.
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
								.show();
					}

				}));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}
}
