/*
 * Shows one team's name, avatar and member list, and lets the user remove a member or hand over
 * captaincy. teamId and isCaptain come from intent extras. onCreate shows a progress dialog,
 * subscribes to EventBus and prepares the image loader and views. onResume fetches the team detail
 * on every resume and swaps in a new adapter built from the response. Member actions arrive as
 * MemberType events carrying a message and a member id. After a confirm dialog, the activity posts
 * to the delete or captain endpoint and finishes on success. The progress dialog field pd is
 * reassigned by each request and dismissed in that request's callbacks.
 */
package com.valvalin.ibar.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.CorpsMemberAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.TeamDetailBean;
import com.valvalin.ibar.data.MemberType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.LeftSwipeListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CorpsMemberActivity extends BaseMainActivity {
    private Context mContext;
    private ImageView image;
    private TextView tv_title, tv_apply;
    private LeftSwipeListView mlv_member;
    private LinearLayout llt_icon;
    /**
     * Empty list used only for the first adapter in initView. getteamsID later replaces the
     * adapter with the response's member list.
     */
    private List<TeamDetailBean.members> list = new ArrayList<>();
    private CorpsMemberAdapter corpsAdapter;
    /**
     * Each request method assigns a new dialog here, and the callbacks dismiss whichever dialog
     * the field holds when they run.
     */
    private ProgressDialog pd;
    private ImageLoader loader;
    private DisplayImageOptions options;
    private TeamDetailBean bean;
    /**
     * Read from the intent extras. Both fields are null if the caller did not supply them.
     */
    String teamId;
    private String isCaptain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corps_member);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        teamId = getIntent().getStringExtra("teamId");
        isCaptain = getIntent().getStringExtra("isCaptain");
        mContext = CorpsMemberActivity.this;
        // This dialog covers the first load started in onResume and is dismissed by getteamsID's
        // callbacks.
        pd = ProgressDialog.show(mContext, "", "正在加载");
        // Unregistering first keeps register from failing if this instance is already subscribed.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        // Sets up loader and options, which getteamsID's success path needs before the first
        // onResume load.
        Image();
        initHead();
        initView();
    }

    /**
     * EventBus calls methods with this name on the main thread, which the dialogs require. The two
     * independent checks mean any other msg value is ignored.
     */
    public void onEventMainThread(MemberType event) {
        String msg = event.getMsg();
        // Declared final so the confirm listeners can capture it as the member id to send.
        final String member = event.getIndex();
        if (msg.equals("DELETE_MEMBER")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("确定删除吗？");
            builder.setPositiveButton("确定", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestParams param = new RequestParams();
                            // Parameters are read when the button is pressed, so
                            // Application.loginBean must still be set at that moment.
                            param.put("accessToken", "" + Application.loginBean.getAccessToken());
                            param.put("userId", "" + Application.loginBean.getMemberId());
                            param.put("teamId", "" + teamId);
                            param.put("memberId", "" + member);
                            meTeamsDeleteMember(param);
                        }
                    });
            builder.setNegativeButton("取消", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        }
        if (msg.equals("SETCAPTAIN")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("");
            builder.setMessage("确定转移队长吗？");
            builder.setPositiveButton("确定", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestParams param = new RequestParams();
                            param.put("accessToken","" + Application.loginBean.getAccessToken());
                            param.put("userId", "" + Application.loginBean.getMemberId());
                            param.put("teamId", "" + teamId);
                            param.put("memberId", "" + member);
                            meTeamsCaptain(param);
                        }
                    });
            builder.setNegativeButton("取消", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.show();
        }
    }

    /**
     * Posts the removal. Code "1" shows a success toast and closes the screen, and any other code
     * shows a generic error toast. The server's msg is read but not shown.
     */
    private void meTeamsDeleteMember(RequestParams param) {
        pd = ProgressDialog.show(mContext, "", "正在加载");
        RequstClient.post("https://api.teamapp.example/v2/me/teams/deleteMember", param, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                pd.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("1")) {
                        Toast.makeText(CorpsMemberActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // Finishing returns to the previous screen instead of reloading the member
                        // list here.
                        finish();
                    } else {
                        Toast.makeText(CorpsMemberActivity.this, "删除发生异常", Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                pd.dismiss();
                Toast.makeText(CorpsMemberActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Same flow as meTeamsDeleteMember, but against the captain endpoint with its own toasts.
     */
    private void meTeamsCaptain(RequestParams param) {
        pd = ProgressDialog.show(mContext, "", "正在加载");
        RequstClient.post("https://api.teamapp.example/v2/me/teams/captain", param, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                pd.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("1")) {
                        Toast.makeText(CorpsMemberActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(CorpsMemberActivity.this, "转对队长发生异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                pd.dismiss();
                Toast.makeText(CorpsMemberActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the icon row before each reload.
        llt_icon.removeAllViews();
        // Reloading on every resume brings back changes made while another screen was in front.
        getteamsID(teamId);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing lets EventBus drop its reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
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
        tv_title.setText("战队");
    }

    private void initView() {
        image = (ImageView) findViewById(R.id.image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mlv_member = (LeftSwipeListView) findViewById(R.id.mlv_member);
        llt_icon = (LinearLayout) findViewById(R.id.llt_icon);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        // The adapter receives the swipe list's right-view width and the isCaptain extra.
        corpsAdapter = new CorpsMemberAdapter(mContext, list, mlv_member
                .getRightViewWidth(), isCaptain);
        mlv_member.setAdapter(corpsAdapter);
        corpsAdapter.notifyDataSetChanged();

    }

    /**
     * Loads one team's detail by id with a GET. It applies the result only when code is "1" and
     * data is non-empty, and otherwise shows msg.
     */
    private void getteamsID(String id) {
        String url = "https://api.teamapp.example/v2/teams/" + id;
        RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                pd.dismiss();
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    String datas = jsons.optString("data");
                    if (code.equals("1") && !jsons.optString("data").equals("")) {
                        Gson gson = new Gson();
                        // Parses the whole response body, not just the data field, so the bean
                        // mirrors the envelope and the team sits under getData().
                        bean = gson.fromJson(data, TeamDetailBean.class);
                        if (bean != null) {
                            String teamName = bean.getData().getTeamName();
                            String teamAvatar = bean.getData().getTeamAvatarUrl();
                            // While loading, the avatar shows the stub image, and the empty or
                            // error drawable if the URL is empty or the load fails.
                            loader.displayImage(teamAvatar, image, options);
                            tv_title.setText("" + teamName);
                            // Replaces the adapter with one over the response's members, so the
                            // initial empty list is no longer shown.
                            corpsAdapter = new CorpsMemberAdapter(mContext, bean.getData().getMembers(), mlv_member
                                    .getRightViewWidth(), isCaptain);
                            mlv_member.setAdapter(corpsAdapter);
                            corpsAdapter.notifyDataSetChanged();
                            LayoutInflater mInflater = getLayoutInflater();
                        }
                    } else {
                        Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                pd.dismiss();
                Toast.makeText(CorpsMemberActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }


    /**
     * Fetches the shared ImageLoader and builds display options with placeholder images for
     * loading, empty URL and failure, cached in both memory and disk.
     */
    private void Image() {
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub)
                .showImageForEmptyUri(R.drawable.icon_empty)
                .showImageOnFail(R.drawable.icon_error)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }


}
