/*
 * Shows the logged-in member's teams in a pull-to-refresh list, fetched page by page from a remote
 * endpoint. onCreate loads page 1. A footer pull sets Refresh and requests pageIndex, and the
 * success handler appends that page to list. A header pull waits one second, clears Refresh,
 * resets pageIndex to 2 and reloads page 1, which replaces list. The shared list field feeds each
 * new adapter and is also what a row tap indexes, so it must stay in step with what the ListView
 * shows.
 */
package com.valvalin.ibar.activity;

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
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.teamsBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CorpsListActivity extends BaseMainActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private Context mContext;
    private ListView lv_list;
    /**
     * Teams currently shown. It is replaced on a page-1 load and appended to on a footer load, and
     * item clicks read from it by position.
     */
    private List<teamsBean> list = new ArrayList<>();
    private CorpsAdapter aAdapter;
    PullToRefreshView mPullToRefreshView;
    /**
     * Chooses append versus replace in getTeams' success handler. A footer pull sets it to true
     * and a header pull sets it to false.
     */
    boolean Refresh = false;
    /**
     * Next page a footer pull requests. It starts at 2 because onCreate already loads page 1, and
     * it advances only after a page is appended, so a successful load of page 2 makes it 3.
     */
    private int pageIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        // On API 20 and above the status bar is made translucent and the view_title view is made
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        mContext = CorpsListActivity.this;
        initHead();
        initPull();
        initView();
        // Without a login no request is sent and the list stays empty.
        if (Application.loginBean != null) {
            String accessToken = Application.loginBean.getAccessToken();
            String memberId = Application.loginBean.getMemberId() + "";
            getTeams(accessToken, memberId, 1);
        }
    }

    private void initPull() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Seeds the last-updated label with the current time in the device's locale format.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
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
        tv_title.setText("我的战队");
    }

    private void initView() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                Intent i = new Intent();
                i.setClass(CorpsListActivity.this, CorpsDetailActivity.class);
                // The id is sent as a String extra. The position is looked up in list, so list
                // must hold the same items as the adapter.
                i.putExtra("teamId", "" + list.get(position).getTeamId());
                startActivity(i);
            }
        });
    }

    /**
     * Sends a GET with the token, user id and page number as query parameters. The success handler
     * reads the JSON envelope's code, msg and data fields.
     */
    private void getTeams(final String accessToken, final String userId, int page) {
        String url = "https://api.teamapp.example/v2/me/teams?accessToken=" + accessToken + "&userId=" + userId + "&page=" + page + "&identity=member";
        RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    String datas = jsons.optString("data");
                    // Only code "1" with a non-empty data field is applied, and anything else
                    // shows msg as a toast. optString yields "" for a missing key, so an absent
                    // data field counts as empty.
                    if (code.equals("1") && !jsons.optString("data").equals("")) {
                        Gson gson = new Gson();
                        if (Refresh) {
                            List<teamsBean> listAll = new ArrayList<teamsBean>();
                            listAll = gson.fromJson(datas, new TypeToken<List<teamsBean>>() {
                            }.getType());
                            // Appends to the same list object that the old adapter and the click
                            // handler already reference.
                            list.addAll(listAll);
                            // A fresh adapter is built over the grown list on every append.
                            aAdapter = new
                                    CorpsAdapter(mContext, list);
                            lv_list.setAdapter(aAdapter);
                            aAdapter.notifyDataSetChanged();
                            pageIndex +=
                                    1;
                            lv_list.setSelection(lv_list.getBottom());///然定位到最新加载的位置
                        } else {
                            // Rebinds list to the parsed page, so later taps read the new items.
                            list = gson.fromJson(datas, new TypeToken<List<teamsBean>>() {
                            }.getType());
                            aAdapter = new
                                    CorpsAdapter(mContext, list);
                            lv_list.setAdapter(aAdapter);
                            aAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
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
    public void onFooterRefresh(PullToRefreshView view) {
        Refresh = true;
        if (Application.loginBean != null) {
            String accessToken = Application.loginBean.getAccessToken();
            String memberId = Application.loginBean.getMemberId() + "";
            getTeams(accessToken, memberId, pageIndex);
        }
        // Completion is signalled at once, before the response arrives, so the footer indicator
        // does not wait for the network.
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset and reload run 1000 ms after the pull, on the UI thread through the view's
        // handler.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh = false;
                // the list restarts at page 1, so the next footer load is page 2
                pageIndex = 2;
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new
                        Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                if (Application.loginBean != null) {
                    String accessToken = Application.loginBean.getAccessToken();
                    String memberId = Application.loginBean.getMemberId() + "";
                    getTeams(accessToken, memberId, 1);
                }
            }
        }, 1000);
    }
}
