/*
 * Fragment that loads the team list for game 1, ordered by points, and shows it. Tapping a team
 * opens CorpsDetailActivity with that team's id. onCreateView inflates the layout, sets up the
 * header and views, starts the request and wires the click handler. The click handler reads the
 * list field that the success callback replaces, and before that the list view is hidden.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.CorpsDetailActivity;
import com.valvalin.ibar.adapter.CorpsAdapter;
import com.valvalin.ibar.bean.teamsBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CorpsListFragment extends Fragment {
	private final String TAG = getClass().getSimpleName();
	private View v;
	private Context mContext;
	private ListView lv_list;
	private CorpsAdapter aAdapter;
	private List<teamsBean> list = new ArrayList<teamsBean>();
	private ImageView image_fight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		mContext = getActivity();
		v = inflater.inflate(R.layout.activity_event_list, container, false);
		// The view_title is shown only on API levels from KITKAT_WATCH up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			View view_title = v.findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		initHead();
		initView();
		getTeams(1);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Intent i = new Intent();
				i.setClass(mContext, CorpsDetailActivity.class);
				// The teamId is passed as a String extra; for example, id 7 becomes "7".
				i.putExtra("teamId", list.get(position).getTeamId() + "");
				startActivity(i);
			}
		});
		return v;
	}

	private void initHead() {
		ImageView image_back = (ImageView) v.findViewById(R.id.image_back);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		// The back button is hidden but keeps a listener that would finish the hosting activity.
		image_back.setVisibility(View.INVISIBLE);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		tv_title.setText("战队");
	}

	private void initView() {
		lv_list = (ListView) v.findViewById(R.id.lv_list);
		image_fight = (ImageView) v.findViewById(R.id.image_fight);
		image_fight.setVisibility(View.VISIBLE);
		lv_list.setVisibility(View.GONE);
	}

	private void getTeams(int page) {
		// The request always asks for gameId=1 ordered by points.
		String url = "https://api.gameportal.example/v2/teams?gameId=1&orderBy=points";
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
							// A missing code, or an empty or missing data value, leads to the
							// toast. A value of [] passes and produces an empty list that replaces
							// the placeholder.
							if (code.equals("1")
									&& !jsons.optString("data").equals("")) {
								Gson g = new Gson();
								list = g.fromJson(datas,
										new TypeToken<List<teamsBean>>() {
										}.getType());
								aAdapter = new CorpsAdapter(mContext, list);
								lv_list.setAdapter(aAdapter);
								aAdapter.notifyDataSetChanged();
								// Visibility changes only after parsing and the adapter swap have
								// succeeded.
								lv_list.setVisibility(View.VISIBLE);
								image_fight.setVisibility(View.GONE);
							} else {
								// Shows the server's msg, which is empty when the response has
								// none.
								Toast.makeText(mContext, msg.toString(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// On any exception the placeholder stays, because the visibility
							// changes come after parsing.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// A response can arrive after the fragment has detached, when getActivity
						// returns null, so the toast is skipped in that case.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
						}
					}

				}));
	}

}
