/*
 * Lists the teams the logged-in user captains for the game passed in the intent, so one can be
 * chosen to register for an event. onResume and the pull-down header load page 1 and replace the
 * list, while pulling up at the footer appends page pageIndex. All three paths share the getTeams
 * callback, and the Refresh flag, set by whichever path fired last, tells it whether to append or
 * replace. Tapping a row opens a confirm dialog that forwards eventId and the chosen team's id and
 * name to SelectEventActivity, then closes this screen. Requests are made only while
 * Application.loginBean is set.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.RegistrationEventSelectTeamAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MyTeamBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.MyDialog;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 报名选择战队
 *
 */
public class RegistrationEventSelectTeamActivity extends BaseMainActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private Context mContext;
    private ListView lv_selectEvent;
    private RegistrationEventSelectTeamAdapter Adapter;
    /**
     * eventId and gameId come from the launching intent; gameId filters the team query, and
     * eventId is passed on unchanged when a team is confirmed.
     */
    private String eventId = "";
    private String gameId = "";
    private LinearLayout llt_create;
    private Button btn_create;
    PullToRefreshView mPullToRefreshView;
    /**
     * Backing rows for the adapter; tapped positions index into it, so it must stay the same
     * object the current adapter was built with.
     */
    private List<MyTeamBean> list = new ArrayList<MyTeamBean>();
    /**
     * True when the next response should be appended (footer paging), false when it should replace
     * the list.
     */
    boolean Refresh = false;
    /**
     * Next page for footer loads; page 1 comes from onResume or the header refresh, so paging
     * starts at 2 and advances only after a page has been appended.
     */
    private int pageIndex = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_select_event);
        mContext = RegistrationEventSelectTeamActivity.this;
        // On API 20 and up the status bar is made translucent and the view_title spacer is shown
        // beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        eventId = getIntent().getStringExtra("eventId");
        gameId = getIntent().getStringExtra("gameId");

        initPull();
        initHead();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, including from the create-team flow, resets paging and
        // reloads page 1 as a replacement.
        Refresh = false;
        pageIndex = 2;
        if (Application.loginBean != null)
            getTeams(Application.loginBean.getAccessToken(), Application.loginBean.getMemberId() + "", 1);
    }

    private void initPull() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    private void initView() {
        lv_selectEvent = (ListView) findViewById(R.id.lv_selectEvent);
        llt_create = (LinearLayout) findViewById(R.id.llt_create);
        btn_create = (Button) findViewById(R.id.btn_create);
        // Starts empty; getTeams builds a fresh adapter on each response rather than reusing this
        // one.
        Adapter = new RegistrationEventSelectTeamAdapter(mContext, list, null);
        lv_selectEvent.setAdapter(Adapter);
        Adapter.notifyDataSetChanged();

        btn_create.setOnClickListener(new View.OnClickListener() { // 创建战队

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.setClass(mContext, SelectGamesActivity.class);
                i.putExtra("CREATE", "CREATE");
                startActivity(i);
            }
        });

        lv_selectEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long etId) {

                dialog(position);

            }
        });

    }

    /**
     * Confirms the team at position; on confirm it launches SelectEventActivity with eventId,
     * teamId and teamName (turned into strings by concatenation) and finishes this activity, so
     * Back does not return here. The back button only dismisses the dialog.
     */
    protected void dialog(final int position) {
        MyDialog.Builder myBuilder = new MyDialog.Builder(mContext);
        myBuilder.setTitle("选择战队 ");
        myBuilder.setMessage("确定使用此战队报名赛事?");
        myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
            }
        });
        myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent i = new Intent();
                i.setClass(mContext, SelectEventActivity.class);
                i.putExtra("eventId", eventId);
                i.putExtra("teamId", list.get(position).getTeamId() + "");
                i.putExtra("teamName", list.get(position).getName() + "");
                startActivity(i);
                arg0.dismiss();
                finish();
            }
        });
        myBuilder.create().show();
    }

    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // tv_zc is labelled 提交 but is given no click listener in this class.
        TextView tv_zc = (TextView) findViewById(R.id.tv_zc);
        tv_zc.setText("提交");
        image_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title.setText("选择战队");
    }

    /**
     * Requests one page of teams where the user's identity is captain, filtered by gameId. The
     * response must have code "1" and a non-empty data field holding a JSON array of MyTeamBean;
     * otherwise the server's msg is toasted. Parse errors are only printed.
     */
    private void getTeams(String accessToken, String userId, int page) {

        String url = "https://api.gamebar.example/v2/me/teams?accessToken=" + accessToken + "&userId=" + userId
                + "&page=" + page + "&identity=captain&gameId=" + gameId;
        RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    String datas = jsons.optString("data");
                    // Example: after onResume, Refresh is false, so page 1 replaces the list; a
                    // footer pull then fetches page 2, appends it, and pageIndex becomes 3.
                    if (code.equals("1") && !jsons.optString("data").equals("")) {
                        Gson gson = new Gson();
                        if (Refresh) {
                            List<MyTeamBean> listAll = new ArrayList<MyTeamBean>();
                            listAll = gson.fromJson(datas, new TypeToken<List<MyTeamBean>>() {
                            }.getType());
                            list.addAll(listAll);
                            // A new adapter over the same, now larger list is set, which also
                            // resets the scroll position; setSelection below moves it again.
                            Adapter = new RegistrationEventSelectTeamAdapter(mContext, list, null);
                            lv_selectEvent.setAdapter(Adapter);
                            pageIndex += 1;
                            lv_selectEvent.setSelection(lv_selectEvent.getBottom());
                        } else {
                            // Replaces the list reference with the parsed one; the new adapter is
                            // built over it, so the row positions used by dialog match.
                            list = gson.fromJson(datas, new TypeToken<List<MyTeamBean>>() {
                            }.getType());
                            Adapter = new RegistrationEventSelectTeamAdapter(mContext, list, null);
                            lv_selectEvent.setAdapter(Adapter);
                            Adapter.notifyDataSetChanged();
                            // The create-team panel is hidden once the user has at least one team;
                            // nothing in this class shows it again.
                            if (list.size() != 0) {
                                llt_create.setVisibility(View.GONE);
                            }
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
        // Footer loading is marked complete right away, before the asynchronous response arrives.
        Refresh = true;
        if (Application.loginBean != null)
            getTeams(Application.loginBean.getAccessToken(), Application.loginBean.getMemberId() + "", pageIndex);
        mPullToRefreshView.onFooterRefreshComplete();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Header refresh waits 1000 ms, then resets paging, stamps the update time and reloads
        // page 1 as a replacement.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh = false;
                pageIndex = 2;
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                if (Application.loginBean != null)
                    getTeams(Application.loginBean.getAccessToken(), Application.loginBean.getMemberId() + "", 1);

            }
        }, 1000);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
