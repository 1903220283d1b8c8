/*
 * Shows the signed-in user's friend list and opens chats or related friend screens from it.
 * onResume and the delayed pull-down handler both call getFriends with the token and member id
 * from Application.loginBean. A response with code "1" replaces FriendsBeanlist, rebinds a fresh
 * RongAdapter and rebuilds userIdList. The activity then registers itself with RongIM as user-info
 * provider, so getUserInfo can resolve chat user ids against that list. Tapping a row reads
 * FriendsBeanlist at the same position, so the adapter and click handler always see the same list.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.RongAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.Friend;
import com.valvalin.ibar.bean.SaveFriendsBean;
import com.valvalin.ibar.bean.teamsBean;
import com.valvalin.ibar.fragment.LoadConversationListFragment2;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.PullToRefreshView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 好友列表
 */
public class RongListActivity extends BaseMainActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, RongIM.UserInfoProvider {
    private ListView lv_list;
    private LinearLayout llt_addAll;
    private RelativeLayout rlt_select;
    private LinearLayout llt_chat_record;
    PullToRefreshView mPullToRefreshView;
    private RongAdapter aAdapter;
    private List<teamsBean> list = new ArrayList<teamsBean>();
    private Context mContext;
    /**
     * Set to true by the footer handler and to false by the delayed header runnable.
     */
    boolean Refresh = false;

    private int pageIndex = 2;
    /**
     * Replaced as a whole on every successful fetch rather than appended to; row clicks index
     * straight into it.
     */
    List<SaveFriendsBean> FriendsBeanlist = new ArrayList<SaveFriendsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_contact_list);
        // Only on API 20 and above is the status bar made translucent and the view_title view made
        // visible.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        mContext = this;
        // The views are bound here, before onResume runs its first fetch, because the success
        // callback writes to lv_list.
        initHead();
        initPull();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no login the fetch is skipped and the list keeps whatever it showed last.
        if (Application.loginBean != null) {
            getFriends(Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
        }
    }

    private void initPull() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // The initial "last updated" label uses the device's default locale date format.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView tv_zc = (ImageView) findViewById(R.id.iv_new_contact);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The new-contact icon opens SendChatActivity.
        tv_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, SendChatActivity.class);
                startActivity(i);
            }
        });
        tv_title.setText("好友");
    }

    private void initView() {
        llt_addAll = (LinearLayout) findViewById(R.id.llt_addAll);
        llt_addAll.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.list_friends);
        llt_chat_record = (LinearLayout) findViewById(R.id.llt_chat_record);
        rlt_select = (RelativeLayout) findViewById(R.id.rlt_select);
        rlt_select.setOnClickListener(this);
        llt_chat_record.setOnClickListener(this);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(RongListActivity.this, FriendsChatActivity.class);
                // The position i maps directly into FriendsBeanlist; the "" + concatenation turns
                // a null id or nickname into the text "null".
                intent.putExtra("memberId", "" + FriendsBeanlist.get(i).getMemberId());
                intent.putExtra("Nickname", "" + FriendsBeanlist.get(i).getNickname());
                startActivity(intent);
            }
        });

    }

    /**
     * 获取好友列表
     */
    private void getFriends(final String access, String memberId) {
        String Url = "https://api.gameportal.example/v2/me/friends";
        // The access token and user id travel as query parameters of a GET request.
        String url = Url + "?accessToken=" + access + "&userId=" + memberId;
        RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                // A null body is ignored, leaving the current list on screen.
                if (json != null) {
                    try {
                        JSONObject jsons = new JSONObject(json);
                        // optString yields "" for a missing key, so such a response matches no
                        // case and nothing changes.
                        String code = jsons.optString("code");
                        String msg = jsons.optString("msg");
                        String data = jsons.optString("data");
                        // Only "1" updates the list; the listed error codes show a toast, and any
                        // other code is ignored.
                        switch (code) {
                            case "1":
                                Gson gson = new Gson();
                                // Login is checked again because the user may have logged out
                                // while the request was in flight.
                                if (Application.loginBean != null) {
                                    // The anonymous TypeToken keeps the generic
                                    // List<SaveFriendsBean> type so Gson can build the elements.
                                    FriendsBeanlist = gson.fromJson(data, new TypeToken<List<SaveFriendsBean>>() {
                                    }.getType());
                                    // A new adapter is built for each response instead of updating
                                    // the old one in place.
                                    aAdapter = new RongAdapter(mContext, FriendsBeanlist);
                                    lv_list.setAdapter(aAdapter);
                                    aAdapter.notifyDataSetInvalidated();
                                    // Rebuilt in parallel to FriendsBeanlist; for example, a
                                    // friend with memberId 42 becomes a Friend whose user id is
                                    // "42", and a null avatar becomes the text "null".
                                    userIdList = new ArrayList<Friend>();
                                    for (int m = 0; m < FriendsBeanlist.size(); m++) {
                                        userIdList.add(new Friend("" + FriendsBeanlist.get(m).getMemberId(), "" + FriendsBeanlist.get(m).getNickname(), FriendsBeanlist.get(m).getAvatarUrl() + ""));
                                    }
                                    // The true flag asks RongIM to cache the user info it receives
                                    // from getUserInfo.
                                    RongIM.setUserInfoProvider(RongListActivity.this, true);
                                }
                                break;
                            case "1001":
                                Toast.makeText(RongListActivity.this, "已是好友", Toast.LENGTH_SHORT).show();
                                break;
                            case "1002":
                                Toast.makeText(RongListActivity.this, "已经申请过了", Toast.LENGTH_SHORT).show();
                                break;
                            case "1003":
                                Toast.makeText(RongListActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                                break;
                            case "4003":
                                Toast.makeText(RongListActivity.this, "用户没有权限访问该资源", Toast.LENGTH_SHORT).show();
                                break;
                            case "4004":
                                Toast.makeText(RongListActivity.this, "资源不存在", Toast.LENGTH_SHORT).show();
                                break;
                            case "4005":
                                Toast.makeText(RongListActivity.this, "参数缺失", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                // The handler's message is shown as given.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Pull-up loads nothing: it only records the flag and closes the footer at once.
        Refresh = true;
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // View.postDelayed runs the runnable on the UI thread after 1000 ms, then closes the
        // header and fetches again.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh = false;
                //在主线程中访问UI
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                if (Application.loginBean != null) {
                    getFriends(Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
                }
            }
        }, 1000);

    }

    /**
     * Holds the id-name-avatar triples that getUserInfo searches; it is assigned by the first
     * successful fetch.
     */
    private List<Friend> userIdList;

    @Override
    public UserInfo getUserInfo(String userId) {
        // Linear search by string id; the first match wins, and an unknown id is logged and
        // answered with null.
        for (final Friend i : userIdList) {
            if (i.getUserId().equals(userId)) {
                // The stored avatar text is parsed as a Uri even when it is "null".
                return new UserInfo(i.getUserId(), i.getUserName(), Uri.parse(i.getPortraitUri()));
            }
        }
        Log.e("MainActivity", "UserId is ：" + userId);
        return null;
    }

    @Override
    public void onClick(View v) {
        // Each of the three rows starts its own screen; this activity stays open underneath.
        switch (v.getId()) {
            case R.id.rlt_select:
                Intent intent = new Intent(this, SelectFriendsActivity.class);
                startActivity(intent);
                break;
            case R.id.llt_addAll:
                startActivity(new Intent(this, FriendsRequestsListActivity.class));
                break;
            case R.id.llt_chat_record:
                startActivity(new Intent(this, LoadConversationListFragment2.class));
                break;
        }
    }
}
