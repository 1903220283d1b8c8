/*
 * Lists members ordered by points near the device's stored location, paged, with pull-down to
 * reload page 1 and pull-up to append the following page. onCreateView binds the list to an empty
 * adapter, starts the page-1 request, and then wires the pull callbacks. The Refresh flag tells
 * the shared response handler whether to replace list or add to it, and pageIndex tracks the next
 * page to append. Tapping a row starts the detail screen with that row's member id.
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.PlayerDetailActivity;
import com.valvalin.ibar.adapter.PlayerAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MembersBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class PlayerPointsFragment extends Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private final String TAG = getClass().getSimpleName();

	private ListView lv_mlist;
	private Context mContext;
	private View v;
	private PlayerAdapter playerAdapter;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Rows shown by the adapter. A first-page response swaps in a new list object and a fresh
	 * adapter; the click listener reads this field each time.
	 */
	private ArrayList<MembersBean> list = new ArrayList<MembersBean>();

	/**
	 * Set to false for a replacing load (creation or pull-down) and to true for an appending load
	 * (pull-up).
	 */
	boolean Refresh = false;
	/**
	 * Page 1 comes from creation, so the first pull-up asks for page 2. The value grows only after
	 * a successful append and is reset to 2 on pull-down.
	 */
	private int pageIndex = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();

		v = inflater.inflate(R.layout.activity_player, container, false);

		initView();

		// The request only starts here; its callback runs later, so calling initPull afterwards
		// does not race with it.
		getMembBers(1);

		initPull();
		return v;
	}

	private void initPull() {
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
	}

	private void initView() {
		lv_mlist = (ListView) v.findViewById(R.id.lv_mlist);

		// Built around the initially empty list; it is replaced once data arrives.
		playerAdapter = new PlayerAdapter(mContext, list);
		lv_mlist.setAdapter(playerAdapter);
		playerAdapter.notifyDataSetChanged();
		lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				Intent intent = new Intent();
				intent.setClass(mContext, PlayerDetailActivity.class);
				// position is valid for list because the adapter shown was built from that same
				// list.
				intent.putExtra("memberId", list.get(position).getMemberId());

				startActivity(intent);
			}
		});
	}

	/**
	 * Same request as the distance list but with order=points. The body is parsed as a JSON array
	 * of members.
	 */
	private void getMembBers(int page) {
		String url = "https://api.service.example/v2/members?order=points&lon="
				+ Application.getLongitude() + "&lat="
				+ Application.getLatitude() + "&page=" + page;
		RequstClient.get(
				url,
				new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {

						super.onSuccess(data);
						try {
							// A null or empty body is treated as a request error and only shows a
							// toast.
							if (data != null && !data.equals("")) {
								if (Refresh) {
									Gson gson = new Gson();
									ArrayList<MembersBean> listAll = new ArrayList<MembersBean>();
									listAll = gson
											.fromJson(
													data,
													new TypeToken<List<MembersBean>>() {
													}.getType());
									// Leave the logged-in member out of the list
									if (Application.loginBean != null) {
										// Removes the first row matching the logged-in member's id
										// compared as a string, then breaks; if loginBean is null,
										// every row is kept.
										for (int i = 0; i < listAll.size(); i++) {
											if (listAll
													.get(i)
													.getMemberId()
													.equals(Application.loginBean
															.getMemberId() + "")) {
												listAll.remove(i);
												break;
											}
										}
									}
									// Appends, resets the adapter, then advances pageIndex; for
									// example, a pageIndex of 2 becomes 3 after page 2 is shown.
									list.addAll(listAll);
									playerAdapter = new PlayerAdapter(mContext,
											list);
									lv_mlist.setAdapter(playerAdapter);
									playerAdapter.notifyDataSetChanged();
									pageIndex++;
									lv_mlist.setSelection(lv_mlist.getBottom());

								} else {
									Gson gson = new Gson();
									// The replacing branch assigns the parsed list directly,
									// discarding the earlier rows.
									list = gson
											.fromJson(
													data,
													new TypeToken<List<MembersBean>>() {
													}.getType());
									if (Application.loginBean != null) {
										for (int i = 0; i < list.size(); i++) {
											if (list.get(i)
													.getMemberId()
													.equals(Application.loginBean
															.getMemberId() + "")) {
												list.remove(i);
												break;
											}
										}
									}

									playerAdapter = new PlayerAdapter(mContext,
											list);
									lv_mlist.setAdapter(playerAdapter);
									playerAdapter.notifyDataSetChanged();
								}
								// An empty result does not hide the list; only a non-empty one
								// makes it visible.
								if (list.size() != 0) {
									lv_mlist.setVisibility(View.VISIBLE);
								}

							} else {
								Toast.makeText(mContext, " 网络请求错误",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Parse or filter exceptions are printed and otherwise swallowed.
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						// Guards against the fragment having been detached before the callback
						// runs.
						if (getActivity() != null) {
							Toast.makeText(getActivity(), message,
									Toast.LENGTH_SHORT).show();
						}
					}
				}));

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Flags the next response as an append.
		Refresh = true;
		getMembBers(pageIndex);
		// This completes immediately, not when the page arrives.
		mPullToRefreshView.onFooterRefreshComplete();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		// Delayed by one second; it then switches back to replace mode, resets pageIndex and
		// reloads page 1.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh = false;
				pageIndex = 2;
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				getMembBers(1);
			}
		}, 1000);

	}
}
