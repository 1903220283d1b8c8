/*
 * Shows the signed-in member's followed clubs in a list backed by the shared list field. It loads
 * page 1 when the view is created and loads further pages through pull-to-refresh. onCreateView
 * reads the provinces raw resource, wires the title bar, the pull view and the list, then calls
 * getMyClubs only when Application.loginBean is set. The Refresh flag tells the async success
 * callback whether to replace the list (first load or header pull) or append to it (footer pull),
 * and pageIndex holds the next page to request. Tapping a row opens ClubDetailActivity with that
 * row's club id, and tapping the address or distance label fills one filter list and hides the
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
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyClubListFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Club list whose rows map one-to-one onto list by position, which the item click handler
     * relies on.
     */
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
    /**
     * Raw JSON text of the provinces resource, read once per view creation and parsed on each tap
     * of tv_address.
     */
    private String data;//省市
    /**
     * Clubs currently shown; replaced on a fresh load, appended to on a footer load, and read by
     * position when a row is tapped.
     */
    private List<followingBean> list = new ArrayList<followingBean>();
    private List<ProvincesBean> Provinceslist = new ArrayList<ProvincesBean>();
    private List<ConstraintBean> constraint = new ArrayList<ConstraintBean>();
    private final String TAG = getClass().getSimpleName();
    PullToRefreshView mPullToRefreshView;
    /**
     * False means the next response replaces list and true means it is appended; the refresh
     * callbacks set it before calling getMyClubs so the callback sees the right mode.
     */
    boolean Refresh=false;
    /**
     * Next page for a footer pull; it starts at 2 because onCreateView and header refresh both
     * request page 1, and it rises by one only after an appended page arrives with data, e.g. 2
     * becomes 3 after the first successful footer load.
     */
    private int pageIndex=2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The hosting activity serves as the context for adapters, toasts and intents.
		mContext=getActivity();
		v=inflater.inflate(R.layout.activity_club_list, container, false);
        // Provinces JSON is kept as text here and only parsed when the address label is tapped.
        data = InputStreams.getString(getResources().openRawResource(R.raw.provinces));
		// initHead, initPull and initView all look up views inside v, so the inflate above must
		// come first, and initView must run before the item listener below is attached to lv_club.
		initHead();
        initPull();
		initView();
        // Without a login there is no token, so no request is made and the list stays empty.
        if (Application.loginBean != null) {//先判断是否登录
            getMyClubs(Application.loginBean.getAccessToken(), Application.loginBean.getMemberId() + "",1);
        }

        lv_club.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(mContext, ClubDetailActivity.class);
                // position indexes list directly, so the adapter must be bound to that same list
                // instance; the id travels as a string extra under ClubId.
                i.putExtra("ClubId",list.get(position).getClubId()+"");
                startActivity(i);
            }
        });
        return v;
	}

    private void initPull() {
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Seeds the header's last-updated text with the current local time.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    private void initHead() {
        ImageView image_back = (ImageView) v.findViewById(R.id.image_back);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole hosting activity, not just this fragment.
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
        // The include block and llt_club start hidden and nothing in this class shows them again.
        include.setVisibility(View.GONE);
        llt_club.setVisibility(View.GONE);

        // Binds the still-empty list so the view has an adapter before the first response arrives.
        accountsAdapter = new MyClublistAdapter(mContext, list);
        lv_club.setAdapter(accountsAdapter);
        accountsAdapter.notifyDataSetChanged();

    }

    //获取我的俱乐部列表
    private void getMyClubs(String AccessToken,String userId, int page) {
        // Builds the query from token, user id and page; the response is handled by the
        // LoadDatahandler callbacks below once the request completes.
        RequstClient.get("https://api.clubapp.example/v2/my/followingClubs?accessToken=" + AccessToken+"&userId=" + userId+"&page=" + page, new LoadCacheResponseHandler(
                mContext, new LoadDatahandler() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    String followingClubs = jsons.optString("followingClubs");
                    // A page is used only when code is "1" and followingClubs is non-empty;
                    // optString yields "" for a missing field, so that case, like any other code,
                    // shows msg as a toast.
                    if (code.equals("1") && !jsons.optString("followingClubs").equals("")) {
                        Gson gson = new Gson();
                        // Fresh load: the parsed page becomes list itself, so row positions refer
                        // to the new data.
                        if (Refresh == false) {//不是上拉
                            list = gson.fromJson(followingClubs, new TypeToken<List<followingBean>>() {
                            }.getType());
                            accountsAdapter = new MyClublistAdapter(mContext, list);
                            lv_club.setAdapter(accountsAdapter);
                            accountsAdapter.notifyDataSetInvalidated();
                        } else {
                            // Append path: page items are added to the existing list and a new
                            // adapter is bound to it, e.g. 10 rows shown plus a 10-item page gives
                            // 20 rows.
                            List<followingBean> listAll = new ArrayList<followingBean>();
                            listAll = gson.fromJson(followingClubs, new TypeToken<List<followingBean>>() {
                            }.getType());
                            list.addAll(listAll);
                            accountsAdapter = new MyClublistAdapter(mContext, list);
                            lv_club.setAdapter(accountsAdapter);
                            accountsAdapter.notifyDataSetInvalidated();
                            // Advanced only after a non-empty page, so an empty or failed footer
                            // load asks for the same page next time.
                            pageIndex++;
                            lv_club.setSelection(lv_club.getBottom());
                        }
                    } else {
                        Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                // Request failures show the handler's message, and Refresh and pageIndex stay as
                // they were.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

	@Override
	public void onClick(View v) {
        Gson gson = new Gson();
		switch (v.getId()) {
		case R.id.tv_address:
            // The provinces text is re-parsed on every tap and a fresh adapter is built each time.
            Provinceslist = gson.fromJson(data,new TypeToken<List<ProvincesBean>>(){}.getType());
			provincesAdapter=new ProvincesAdapter(mContext, Provinceslist);
			lv_provinces.setAdapter(provincesAdapter);
			provincesAdapter.notifyDataSetChanged();
			lv_provinces.setVisibility(View.VISIBLE);
			// Only one filter list is visible at a time: showing provinces hides the constraint
			// list, and the distance case does the reverse.
			lv_constraint.setVisibility(View.GONE);
			break;
		case R.id.tv_distance:
            // The three sort options come from an inline JSON array so they go through the same
            // Gson path as the provinces.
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

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Set before the request so the callback appends the page rather than replacing the list.
        Refresh = true;
        if (Application.loginBean != null) {//先判断是否登录
            getMyClubs(Application.loginBean.getAccessToken(), Application.loginBean.getMemberId() + "", pageIndex);
        }
        // The footer spinner is stopped at once, without waiting for the response.
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload is deferred by 1000 ms on the pull view's message queue.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Back to replace mode so page 1 overwrites the list instead of being appended to
                // it.
                Refresh = false;
                // 重新从第一页加载，下一次上拉从第二页开始
                pageIndex = 2;
                // The first call passes an update label with the current time; the second is the
                // plain completion call.
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                if (Application.loginBean != null) {//先判断是否登录
                    getMyClubs(Application.loginBean.getAccessToken(), Application.loginBean.getMemberId() + "",1);
                }
            }
        }, 1000);
    }
}
