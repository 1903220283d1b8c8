/*
 * Lists the signed-in user's friends, lets rows be toggled as selected, then either starts a group
 * discussion or invites the selection to a team. The "Friends" extra picks the mode: absent means
 * a RongIM discussion chat, and present means posting a team invite for "teamId". onResume and the
 * pull-down refresh reload the friend list into FriendsBeanlist. Both the main list adapter and
 * the horizontal head strip read that list. Each row's check flag holds the selection, and the
 * confirm button collects the checked rows. After a successful invite, the checked friends are
 * returned to the caller with RESULT_OK.
 */
package com.valvalin.ibar.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.InviteFriendsAdapter;
import com.valvalin.ibar.adapter.SendChatAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.Friend;
import com.valvalin.ibar.bean.SaveFriendsBean;
import com.valvalin.ibar.bean.teamsBean;
import com.valvalin.ibar.fragment.LoadConversationListFragment2;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.HorizontalListView;
import com.valvalin.ibar.view.PullToRefreshView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

//发起聊天类
public class SendChatActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, RongIM.UserInfoProvider {
    /**
     * Horizontal strip that is rebuilt from FriendsBeanlist through InviteFriendsAdapter after
     * each row toggle.
     */
    HorizontalListView hlv_head;
    private Context mContext;
    private LinearLayout llt_addAll;
    private ListView lv_list;
    private LinearLayout llt_chat_record;
    private LinearLayout llt_noFriend;
    private FrameLayout flt_Friends;

    //上拉刷新
    PullToRefreshView mPullToRefreshView;
    private SendChatAdapter aAdapter;

    private InviteFriendsAdapter ifAdapter;
    private List<teamsBean> list = new ArrayList<>();
    boolean Refresh = false;
    private int pageIndex = 2;
    private String mUserId;
    private String team;
    private String teamId;
    /**
     * Latest friend list. Selection lives only in each item's check flag (1 means checked), so a
     * reload replaces the objects and their flags with whatever the parsed items hold.
     */
    List<SaveFriendsBean> FriendsBeanlist = new ArrayList<>();
    /**
     * Source searched by getUserInfo, matching entries by userId.
     */
    private List<Friend> userIdList = new ArrayList<>();
    /**
     * Rebuilt on each confirm tap from the checked friends. It is the payload returned to the
     * caller after a successful invite.
     */
    List<SaveFriendsBean> checkBeanlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendchat_list);
        //如果当前设备版本大于等于20加入顶行的半透明高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        // Without a login mUserId stays null, and onResume loads no friends.
        if (Application.loginBean != null) {
            this.mUserId = "" + Application.loginBean.getMemberId();
        }
        mContext = this;
        initHead();
        initPull();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the list current after returning from other screens,
        // such as the friend requests screen.
        if (Application.loginBean != null) {
            getFriends(Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
        }
    }

    //开启上拉刷新、下拉加载
    private void initPull() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // Seeds the header's last-updated label with the current local time.
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
    }

    //初始化head
    private void initHead() {
        // The "Friends" value is only tested for null. Non-null selects invite mode and changes
        // the title.
        team = getIntent().getStringExtra("Friends");
        teamId = getIntent().getStringExtra("teamId");
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_zc = (TextView) findViewById(R.id.tv_zc);
        tv_zc.setText("确定");
        tv_zc.setVisibility(View.VISIBLE);

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("发起聊天");
        if (team != null) {
            tv_title.setText("邀请好友");
        }
        tv_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both passes walk FriendsBeanlist in the same order, so userIds, userName and
                // checkBeanlist stay aligned index for index.
                ArrayList<String> userIds = new ArrayList<String>();
                ArrayList<String> userName = new ArrayList<String>();
                checkBeanlist  = new ArrayList<>();
                for (int i = 0; i < FriendsBeanlist.size(); i++) {
                    if (FriendsBeanlist.get(i).getCheck() == 1) {
                        userIds.add("" + FriendsBeanlist.get(i).getMemberId());
                        userName.add("" + FriendsBeanlist.get(i).getNickname());
                    }
                }
                for (int i = 0; i < FriendsBeanlist.size(); i++) {
                    if (FriendsBeanlist.get(i).getCheck() == 1) {
                        checkBeanlist.add(FriendsBeanlist.get(i));
                    }
                }
                // Invite mode also needs a login. A non-null team with no login makes the tap do
                // nothing.
                if (team != null && Application.loginBean != null) {

                    RequestParams param = new RequestParams();
                    param.put("accessToken", "" + Application.loginBean.getAccessToken());
                    param.put("userId", "" + Application.loginBean.getMemberId());
                    param.put("teamId", teamId);
                    param.put("memberIds", userIds);

                    postTeamsInvite(param);
                } else if (team == null) {
                    // With nothing checked, a tap in chat mode does nothing and the screen stays
                    // open.
                    if (userIds.size() != 0) {

                        // Strips the brackets from the list's toString, then wraps any
                        // single-character word in single quotes. For example, [Al, B] becomes
                        // "Al, B" and then "Al, 'B'", which becomes the discussion title.
                        String s = Pattern.compile("\\b([\\w\\W])\\b")
                                .matcher(userName.toString().substring(1, userName.toString().length() - 1)).replaceAll("'$1'");
                        // Opens a RongIM discussion with the checked user ids and that title, then
                        // closes this screen.
                        RongIM.getInstance().createDiscussionChat(mContext, userIds,   s);
                        finish();
                    }
                }

            }
        });

    }

    private void postTeamsInvite(RequestParams param) {
        RequstClient.post("https://api.game-service.example/v2/me/teams/invite", param, new LoadCacheResponseHandler(
                mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                JSONObject jsons = null;
                try {
                    jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    jsons.optString("msg");
                    jsons.optString("data");
                    // Only code "1" counts as success. Any other code shows the failure toast and
                    // keeps the screen open.
                    if (code.equals("1")) {
                        Toast.makeText(mContext, "邀请成功", Toast.LENGTH_SHORT).show();
                        Intent it =new Intent();
                        // Carries the friends that were checked at the confirm tap that sent this
                        // request.
                        it.putExtra("Friends", (Serializable)checkBeanlist);
                        setResult(RESULT_OK, it);
                        finish();
                    } else {
                        Toast.makeText(mContext, "邀请发生异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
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

    //初始化view
    private void initView() {
        hlv_head = (HorizontalListView) findViewById(R.id.hlv_head);
        llt_addAll = (LinearLayout) findViewById(R.id.llt_addAll);
        llt_addAll.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.list_friends);
        llt_chat_record = (LinearLayout) findViewById(R.id.llt_chat_record);
        llt_noFriend = (LinearLayout) findViewById(R.id.llt_noFriend);
        flt_Friends = (FrameLayout) findViewById(R.id.flt_Friends);
        llt_chat_record.setOnClickListener(this);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Flips the check flag. Any value other than 1 counts as unchecked and becomes 1.
                if (FriendsBeanlist.get(i).getCheck() == 1) {
                    FriendsBeanlist.get(i).setCheck(0);
                } else {
                    FriendsBeanlist.get(i).setCheck(1);
                }
                // aAdapter is set only by a successful, non-empty friend load, which is also the
                // only way rows exist to be clicked.
                aAdapter.notifyDataSetInvalidated();
                // The strip adapter is recreated on every tap and is given the whole friend list,
                // not only the checked entries.
                ifAdapter = new InviteFriendsAdapter(
                        mContext, FriendsBeanlist);
                hlv_head.setAdapter(ifAdapter);
                ifAdapter.notifyDataSetInvalidated();

            }
        });


    }

    //获取好友列表
    private void getFriends(String token, String memberId) {
        String url = "https://api.game-service.example/v2/me/friends";
        // The access token and member id travel as query parameters on the GET request.
        String params = "?accessToken=" + token + "&userId=" + memberId;
        RequstClient.get(url + params, new LoadCacheResponseHandler(
                mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                if (data != null) {
                    try {
                        JSONObject jsons = new JSONObject(data);
                        String code = jsons.optString("code");
                        jsons.optString("msg");
                        String datas = jsons.optString("data");

                        // Codes not listed here fall through silently with no message.
                        switch (code) {
                            case "1":
                                Gson gson = new Gson();
                                // A "[]" payload means no friends. The no-friend view then keeps
                                // its current visibility, and the previous list stays in place.
                                if (Application.loginBean != null && !datas.equals("[]")) {

                                    FriendsBeanlist = gson.fromJson(datas,
                                            new TypeToken<List<SaveFriendsBean>>() {
                                            }.getType());
                                    aAdapter = new SendChatAdapter(mContext,
                                            FriendsBeanlist);
                                    lv_list.setAdapter(aAdapter);
                                    aAdapter.notifyDataSetInvalidated();
                                    // Swaps the empty-state view for the friend list.
                                    llt_noFriend.setVisibility(View.GONE);
                                    flt_Friends.setVisibility(View.VISIBLE);
                                }
                                break;

                            // Each of these codes shows a fixed toast and leaves the list
                            // untouched.
                            case "1001":
                                Toast.makeText(SendChatActivity.this, "已是好友", Toast.LENGTH_SHORT).show();
                                break;
                            case "1002":
                                Toast.makeText(SendChatActivity.this, "已经申请过了", Toast.LENGTH_SHORT).show();
                                break;
                            case "1003":
                                Toast.makeText(SendChatActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                                break;
                            case "4003":
                                Toast.makeText(SendChatActivity.this, "用户没有权限访问该资源", Toast.LENGTH_SHORT).show();
                                break;
                            case "4004":
                                Toast.makeText(SendChatActivity.this, "资源不存在", Toast.LENGTH_SHORT).show();
                                break;
                            case "4005":
                                Toast.makeText(SendChatActivity.this, "参数缺失", Toast.LENGTH_SHORT).show();
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }

        })
        );
    }

    //上啦刷新
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull only sets the flag and closes the footer. No further page is requested.
        Refresh = true;
        mPullToRefreshView.onFooterRefreshComplete();
    }

    //下拉加载
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Waits one second, closes the header with an updated time, then refetches the friend list
        // if a user is signed in.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh = false;
                mPullToRefreshView.onHeaderRefreshComplete("更新于:"
                        + (new Date().toLocaleString()));
                mPullToRefreshView.onHeaderRefreshComplete();
                if (Application.loginBean != null) {
                    getFriends(Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
                }
            }
        }, 1000);
    }

    @Override
    public UserInfo getUserInfo(String s) {
        for (Friend i : userIdList) {
            if (i.getUserId().equals(s)) {
                return new UserInfo(i.getUserId(), i.getUserName(), Uri.parse(i.getPortraitUri()));
            }

        }
        Log.e("MainActivity", "UserId is ：" + s);
        return null;
    }

    @Override
    public void onClick(View v) {
        // Handles the two rows registered in initView: the add-friends row and the chat-record
        // row.
        switch (v.getId()) {
            case R.id.llt_addAll:
                startActivity(new Intent(mContext, FriendsRequestsListActivity.class));
                break;
            case R.id.llt_chat_record:
                startActivity(new Intent(mContext, LoadConversationListFragment2.class));
                break;
        }
    }
}
