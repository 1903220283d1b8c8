/*
 * Shows the clubs the signed-in member manages, using the same layout, list adapter and filter
 * panels as the followed-clubs screen, but with one unpaged request and no pull-to-refresh.
 * onCreateView reads the provinces raw resource, wires the title bar and views, then calls
 * getMyClubs only if Application.loginBean is set. The response callback replaces the list field
 * and rebinds the adapter. Row taps read that same list by position to open ClubDetailActivity
 * with the club id, and tapping the address or distance label fills one filter list and hides the
 * other.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.ClubDetailActivity;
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

@SuppressLint("ValidFragment")
public class MyManagedClubsFragment extends Fragment implements View.OnClickListener {
	private ListView lv_club;
	private TextView tv_distance,tv_address;
	private ListView lv_provinces,lv_constraint;
	private Context mContext;
	private View v;
	private LinearLayout llt_club;
	private MyClublistAdapter accountsAdapter;
	private ProvincesAdapter provincesAdapter;
	private ConstraintAdapter constraintAdapter;
	LinearLayout include;
	private String data;//省市
	/**
	 * Rows shown; replaced wholesale on each successful response and indexed by position on row
	 * taps, so it must stay the list the adapter is bound to.
	 */
	private List<followingBean> list = new ArrayList<followingBean>();
	private List<ProvincesBean> Provinceslist = new ArrayList<ProvincesBean>();
	private List<ConstraintBean> constraint = new ArrayList<ConstraintBean>();
	private final String TAG = getClass().getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContext=getActivity();
		v=inflater.inflate(R.layout.activity_club_list, container, false);
		// Kept as raw text and parsed only when the address label is tapped.
		data = InputStreams.getString(getResources().openRawResource(R.raw.provinces));
		initHead();
		// initView must run before the request and before the item listener, since both use
		// lv_club.
		initView();
		if (Application.loginBean != null) {//先判断是否登录
			getMyClubs(Application.loginBean.getAccessToken(), Application.loginBean.getMemberId() + "");
		}

		lv_club.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.setClass(mContext, ClubDetailActivity.class);
				// The club id is sent as a string extra under ClubId.
				i.putExtra("ClubId",list.get(position).getClubId()+"");
				startActivity(i);
			}
		});
		return v;
	}
	private void initHead() {
		ImageView image_back = (ImageView) v.findViewById(R.id.image_back);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow finishes the hosting activity, not just this fragment.
				getActivity().finish();
			}
		});
		tv_title.setText("我的俱乐部");
	}

	private void initView() {
		llt_club = (LinearLayout) v.findViewById(R.id.llt_club);
		lv_club = (ListView) v.findViewById(R.id.lv_event);
		tv_distance = (TextView) v.findViewById(R.id.tv_distance);
		tv_address = (TextView) v.findViewById(R.id.tv_address);
		lv_provinces = (ListView) v.findViewById(R.id.lv_provinces);
		lv_constraint = (ListView) v.findViewById(R.id.lv_constraint);
		include = (LinearLayout) v.findViewById(R.id.include);

		tv_address.setOnClickListener(this);
		tv_distance.setOnClickListener(this);
		// Both panels start hidden and are not shown again in this class.
		include.setVisibility(View.GONE);
		llt_club.setVisibility(View.GONE);

		accountsAdapter = new MyClublistAdapter(mContext, list);
		lv_club.setAdapter(accountsAdapter);
		accountsAdapter.notifyDataSetChanged();

	}

	//获取我管理的俱乐部列表
	private void getMyClubs(String AccessToken,String userId) {
		// No page parameter is sent, so the whole managed-club set comes back in one request.
		RequstClient.get("https://api.clubapp.example/v2/my/managedClubs?accessToken=" + AccessToken+"&userId=" + userId, new LoadCacheResponseHandler(
				mContext, new LoadDatahandler() {

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					String managedClubs = jsons.optString("managedClubs");
					// Data is used only when code is "1" and managedClubs is non-empty; optString
					// gives "" for a missing field, so that case falls through to a toast of msg.
					if (code.equals("1") && !jsons.optString("managedClubs").equals("")) {
						Gson gson = new Gson();
						// Items parse into followingBean, the same bean the followed-clubs list
						// uses, so MyClublistAdapter can render them.
						list = gson.fromJson(managedClubs, new TypeToken<List<followingBean>>() {
						}.getType());
						accountsAdapter = new MyClublistAdapter(mContext, list);
						lv_club.setAdapter(accountsAdapter);
						accountsAdapter.notifyDataSetInvalidated();
					} else {
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// Malformed JSON is only logged, leaving the previous list on screen.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	@Override
	public void onClick(View v) {
		Gson gson = new Gson();
		switch (v.getId()) {
			case R.id.tv_address:
				Provinceslist = gson.fromJson(data,new TypeToken<List<ProvincesBean>>(){}.getType());
				provincesAdapter=new ProvincesAdapter(mContext, Provinceslist);
				lv_provinces.setAdapter(provincesAdapter);
				provincesAdapter.notifyDataSetChanged();
				lv_provinces.setVisibility(View.VISIBLE);
				// Showing provinces hides the constraint list; the distance case does the reverse.
				lv_constraint.setVisibility(View.GONE);
				break;
			case R.id.tv_distance:
				// Sort options come from an inline JSON array and pass through Gson like the
				// provinces.
				String constraintdata = "[{\"name\":\"按距离\"},{\"name\":\"按热度\"},{\"name\":\"按推荐\"}]";
				constraint = gson.fromJson(constraintdata,new TypeToken<List<ConstraintBean>>(){}.getType());
				constraintAdapter=new ConstraintAdapter(mContext, constraint);
				lv_constraint.setAdapter(constraintAdapter);
				constraintAdapter.notifyDataSetChanged();
				lv_constraint.setVisibility(View.VISIBLE);
				lv_provinces.setVisibility(View.GONE);
				break;
		}
	}
}
