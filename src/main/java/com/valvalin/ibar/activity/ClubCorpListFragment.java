/*
 * Shows a paged, sortable list of teams fetched from a web API, with one drop-down to filter by
 * game and one to pick the sort key. onCreateView inflates the layout and wires the
 * pull-to-refresh header and footer. It then calls getgames, which loads the game list, appends an
 * extra entry with gameId "all", and calls getTeams for page 1 of all teams. getTeams builds a URL
 * from gameId, orderBy and page, and either replaces list or appends to it, depending on the
 * Refresh flag and the page number. The chosen game and sort positions live in class-level indexes
 * reached through teamBean and ConstraintBean, while check and check2 track whether each drop-down
 * is open.
 */
package com.valvalin.ibar.activity;

import android.annotation.TargetApi;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.ConstraintAdapter;
import com.valvalin.ibar.adapter.CorpsAdapter;
import com.valvalin.ibar.adapter.teamBeanAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ConstraintBean;
import com.valvalin.ibar.bean.teamBean;
import com.valvalin.ibar.bean.teamsBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubCorpListFragment extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private View v;
	PullToRefreshView mPullToRefreshView;
	private ListView lv_club;
	private CorpsAdapter aAdapter;
	private Context mContext;
	private String data;
	/**
	 * Teams currently shown. A page-1 response replaces it, a later page grows it, and picking
	 * either filter resets it to empty before the new request.
	 */
	private List<teamsBean> list = new ArrayList<teamsBean>();

	private TextView tv_distance;
	private TextView tv_address;
	private ImageView image_array, image_all;
	private LinearLayout llt_address, llt_distance, llt_Refresh, llt_mes;

	private ListView lv_provinces;
	/**
	 * Games parsed from getgames plus the trailing "all" entry. The teamBean index is a position
	 * in this list.
	 */
	private List<teamBean> teamBeanlist = new ArrayList<teamBean>();
	private teamBeanAdapter provincesAdapter;

	private ListView lv_constraint;
	/**
	 * The two sort labels parsed from an inline JSON array. Position 0 maps to orderBy "points"
	 * and position 1 to "winrate".
	 */
	private List<ConstraintBean> constraint = new ArrayList<ConstraintBean>();
	private ConstraintAdapter constraintAdapter;
	private String Latitude;
	private String Longitude;

	private String orderBy = "points";

	/**
	 * True makes the next successful getTeams response for a page after 1 append to list. False,
	 * or page 1, makes it replace list.
	 */
	boolean Refresh = false;
	/**
	 * Next page the footer refresh asks for. It starts at 2 because page 1 comes from the initial
	 * load, is reset to 2 by every replacing response, and goes up by one after each appended
	 * page: after page 2 arrives it becomes 3.
	 */
	private int pageIndex = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_club_list, container, false);
		// On API 20 and above a spacer view above the header is made visible. Below that level it
		// keeps its layout visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			View view_title = v.findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		mContext = getActivity();
		initHead();
		initPull();
		initView();
		getgames();
		Latitude = Application.getLatitude();
		Longitude = Application.getLongitude();
		Gson gson = new Gson();
		// The labels are parsed here too so tv_distance can show the label for the saved sort
		// index. That index must be 0 or 1, because get on this two-element list throws for any
		// other value.
		String constraintdata = "[{\"name\":\"积分\"},{\"name\":\"胜率\"}]";
		constraint = gson.fromJson(constraintdata,new TypeToken<List<ConstraintBean>>() {}.getType());
		tv_distance.setText(constraint.get(ConstraintBean.getIndex()).getName());
		if (ConstraintBean.getIndex() == 0) {
			orderBy = "points";
		} else if (ConstraintBean.getIndex() == 1) {
			orderBy = "winrate";
		}

		lv_club.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent i = new Intent();
				i.setClass(mContext, CorpsDetailActivity.class);
				// The team id is sent as a String by concatenating it with an empty string.
				i.putExtra("teamId", "" + ((teamsBean) parent.getItemAtPosition(position)).getTeamId());
				startActivity(i);

			}
		});
		// The retry panel stays visible until a getTeams call succeeds. Tapping it restarts the
		// whole chain from getgames.
		llt_Refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getgames();
			}
		});
		return v;
	}

	private void initPull() {
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initHead() {
		ImageView image_back = (ImageView) v.findViewById(R.id.image_back);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);

		ImageView iv_new_contact = (ImageView) v
				.findViewById(R.id.iv_new_contact);
		iv_new_contact.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.INVISIBLE);
		// Logged-in users go to SelectGamesActivity with a "CREATE" extra. Everyone else is sent
		// to LoginActivity.
		iv_new_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				if (Application.loginBean != null) {
					i.setClass(mContext, SelectGamesActivity.class);
					i.putExtra("CREATE", "CREATE");
					startActivity(i);

				} else {
					i.setClass(mContext, LoginActivity.class);
					startActivity(i);
				}

			}
		});

		image_back.setVisibility(View.INVISIBLE);
		tv_title.setText("战队");
	}

	private void initView() {

		lv_club = (ListView) v.findViewById(R.id.lv_event);
		tv_distance = (TextView) v.findViewById(R.id.tv_distance);
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		lv_provinces = (ListView) v.findViewById(R.id.lv_provinces);
		lv_constraint = (ListView) v.findViewById(R.id.lv_constraint);

		image_array = (ImageView) v.findViewById(R.id.image_array);
		image_all = (ImageView) v.findViewById(R.id.image_all);
		llt_address = (LinearLayout) v.findViewById(R.id.llt_address);
		llt_distance = (LinearLayout) v.findViewById(R.id.llt_distance);
		llt_Refresh = (LinearLayout) v.findViewById(R.id.llt_Refresh);
		llt_mes = (LinearLayout) v.findViewById(R.id.llt_mes);

		// Starting state: retry panel shown and message panel hidden. A successful getTeams
		// response swaps the two.
		llt_Refresh.setVisibility(View.VISIBLE);
		llt_mes.setVisibility(View.GONE);

		llt_address.setOnClickListener(this);
		llt_distance.setOnClickListener(this);
		// Picking a game stores its position, empties list, closes the drop-down and requests page
		// 1 for that game with the current sort key.
		lv_provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				teamBean.setIndex(position);
				list = new ArrayList<teamsBean>();
				lv_provinces.setVisibility(View.GONE);
				tv_address.setText(teamBeanlist.get(position).getGameName());
				// While the game list is open, check is 0, so this normally sets it back to 1 with
				// a down arrow, matching the now hidden list.
				if (check == 1) {
					image_all.setImageResource(R.mipmap.triangle_up);
					check = 0;
				} else {
					image_all.setImageResource(R.mipmap.triangle_down);
					check = 1;
				}

				if (ConstraintBean.getIndex() == 0) {
					orderBy = "points";
				} else if (ConstraintBean.getIndex() == 1) {
					orderBy = "winrate";
				}
				getTeams(teamBeanlist.get(teamBean.getIndex()).getGameId() + "",
						orderBy, 1);

			}
		});

		lv_constraint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a sort key stores its position, empties list and derives orderBy
				// directly from the tapped position.
				list = new ArrayList<teamsBean>();
				ConstraintBean.setIndex(position);
				lv_constraint.setVisibility(View.GONE);
				tv_distance.setText(constraint.get(position).getName());
				if (check2 == 1) {
					image_array.setImageResource(R.mipmap.triangle_up);
					check2 = 0;
				} else {
					image_array.setImageResource(R.mipmap.triangle_down);
					check2 = 1;
				}
				if (position == 0) {
					orderBy = "points";
				} else if (position == 1) {
					orderBy = "winrate";
				}
				// An index of -1 means no game has been picked yet, so all teams are requested.
				if (teamBean.getIndex() == -1) {
					getTeams("all", orderBy, 1);
				} else {
					getTeams(
							teamBeanlist.get(teamBean.getIndex()).getGameId()
									+ "", orderBy, 1);
				}
			}
		});
	}

	/**
	 * gameId is a game id or "all". page is 1-based. The result is appended or replaces the list
	 * depending on Refresh and page.
	 */
	private void getTeams(String gameId, String orderBy, int page) {
		// Parameters are concatenated as they are. For example, gameId "all", orderBy "points" and
		// page 1 produce ...?gameId=all&orderBy=points&page=1.
		String url = "https://api.games-portal.example/v2/teams?gameId=" + gameId
				+ "&orderBy=" + orderBy + "&page=" + page;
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
							// org.json optString returns an empty string for a missing key. So a
							// missing or empty data field counts as failure, and a missing msg
							// toasts an empty text.
							if (code.equals("1")
									&& !jsons.optString("data").equals("")) {
								// The first success hides the retry panel and shows the message
								// panel.
								llt_Refresh.setVisibility(View.GONE);
								llt_mes.setVisibility(View.VISIBLE);
								Gson gson = new Gson();

								// The append branch needs both Refresh and a page above 1. A
								// header refresh clears Refresh first, so page-1 responses always
								// replace the list.
								if (Refresh && page > 1) {
									// Loading more: append the next page to the current list
									List<teamsBean> listAll = new ArrayList<teamsBean>();
									listAll = gson
											.fromJson(
													datas,
													new TypeToken<List<teamsBean>>() {
													}.getType());
									list.addAll(listAll);
									// A new adapter is built over the whole grown list each time
									// rather than updating the old one.
									aAdapter = new CorpsAdapter(mContext, list);
									lv_club.setAdapter(aAdapter);
									aAdapter.notifyDataSetChanged();
									lv_club.setVisibility(View.VISIBLE);

									pageIndex = pageIndex + 1;
									lv_club.setSelection(lv_club.getBottom());

								} else {

									list = gson.fromJson(
											datas,
											new TypeToken<List<teamsBean>>() {
											}.getType());
									aAdapter = new CorpsAdapter(mContext, list);
									lv_club.setAdapter(aAdapter);
									aAdapter.notifyDataSetChanged();
									lv_club.setVisibility(View.VISIBLE);
									// Resetting here makes the next footer pull ask for page 2
									// after any fresh load.
									pageIndex = 2;
								}
							} else {
								Toast.makeText(mContext, msg + "",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Any parse or type error is only printed, leaving list and the views
							// unchanged.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
								.show();

					}
				}));
	}

	private void getgames() {
		String url = "https://api.games-portal.example/v2/games";
		Log.d("url", url);
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						Log.d("data", data);
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							String datas = jsons.optString("data");
							// A code other than "1" or an empty data field shows a fixed toast,
							// and no team request follows.
							if (!code.equals("1") || datas.equals("")) {
								Toast.makeText(mContext, " 网络请求错误",
										Toast.LENGTH_SHORT).show();
							} else {

								Gson gson = new Gson();

								teamBeanlist = gson
										.fromJson(
												datas,
												new TypeToken<List<teamBean>>() {
												}.getType());
								// Extra entry that selects teams of every game
								teamBean tBean = new teamBean();
								tBean.setGameName("所有游戏");
								tBean.setGameId("all");
								// Added last, so the "all" entry always sits at position
								// teamBeanlist.size() - 1.
								teamBeanlist.add(tBean);
								provincesAdapter = new teamBeanAdapter(
										mContext, teamBeanlist);
								lv_provinces.setAdapter(provincesAdapter);
								provincesAdapter.notifyDataSetChanged();
								// The first team load starts only after the game list is filled,
								// so filter positions have entries to refer to.
								getTeams("all", orderBy, 1);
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

	/**
	 * For both flags, 1 means that drop-down is closed with a down arrow and 0 means it is open
	 * with an up arrow.
	 */
	private int check = 1;
	private int check2 = 1;

	@Override
	public void onClick(View v) {
		Gson gson = new Gson();
		switch (v.getId()) {
		case R.id.llt_address:
			image_array.setImageResource(R.mipmap.triangle_down);
			check2 = 1;
			if (check == 1) {
				image_all.setImageResource(R.mipmap.triangle_up);
				check = 0;
				provincesAdapter = new teamBeanAdapter(mContext, teamBeanlist);
				lv_provinces.setAdapter(provincesAdapter);
				provincesAdapter.notifyDataSetChanged();
				lv_provinces.setVisibility(View.VISIBLE);
				lv_constraint.setVisibility(View.GONE);
			} else {
				image_all.setImageResource(R.mipmap.triangle_down);
				check = 1;
				lv_provinces.setVisibility(View.GONE);
				lv_constraint.setVisibility(View.GONE);
			}
			break;
		case R.id.llt_distance:
			String constraintdata = "[{\"name\":\"积分\"},{\"name\":\"胜率\"}]";
			// The labels are re-parsed on every tap, so the adapter gets fresh objects each time
			// it opens.
			constraint = gson.fromJson(constraintdata,
					new TypeToken<List<ConstraintBean>>() {
					}.getType());
			image_all.setImageResource(R.mipmap.triangle_down);
			check = 1;
			if (check2 == 1) {
				constraintAdapter = new ConstraintAdapter(mContext, constraint);
				lv_constraint.setAdapter(constraintAdapter);
				constraintAdapter.notifyDataSetChanged();
				lv_constraint.setVisibility(View.VISIBLE);
				lv_provinces.setVisibility(View.GONE);
				image_array.setImageResource(R.mipmap.triangle_up);
				check2 = 0;
			} else {
				image_array.setImageResource(R.mipmap.triangle_down);
				check2 = 1;
				lv_constraint.setVisibility(View.GONE);
				lv_provinces.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// Setting Refresh makes the response to this request append to list instead of replacing
		// it.
		Refresh = true;

		// The filter is chosen by comparing the game label's text with a fixed label. Any other
		// text looks up teamBeanlist at the stored game index.
		if (tv_address.getText().equals("全部")) {
			getTeams("all", orderBy, pageIndex);
		} else {
			getTeams(teamBeanlist.get(teamBean.getIndex()).getGameId() + "",
					orderBy, pageIndex);
		}
		// The footer is marked complete right after the request is issued, not when its response
		// arrives.
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload runs 1000 ms later on the view's message queue. Refresh is cleared first so
		// the page-1 response replaces list.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Refresh = false;
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				if (tv_address.getText().equals("全部")) {
					getTeams("all", orderBy, 1);
				} else {
					getTeams(teamBeanlist.get(teamBean.getIndex()).getGameId()
							+ "", orderBy, 1);
				}
			}
		}, 1000);

	}
}
