/*
 * Popup-style options screen whose two action buttons change meaning with the extras it receives.
 * A team mode depends on teamId and isCaptain, a friend mode on mId, and an event mode on eventId.
 * initView relabels the buttons in that order, so later modes overwrite earlier labels. onClick
 * checks the same extras independently and either opens an edit or registration screen or posts to
 * the server to delete a friend, dissolve a team or quit one. A quit first goes through a confirm
 * dialog. A touch that reaches the activity closes the popup.
 */
package com.valvalin.ibar.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作选项弹窗(战队、好友、赛事)
 */
public class SelectActivity extends BaseMainActivity implements View.OnClickListener {
    /**
     * Hidden when isCaptain is "1" or "2".
     */
    private LinearLayout llt_p;

    private Button item_popupwindows_camera;
    private Button item_popupwindows_Photo;
    /**
     * 取消
     */
    private Button item_popupwindows_cancel;
    private String memberId;
    private String teamId;
    private String eventId;
    /**
     * "0" with a teamId means rename or dissolve, "1" means quit, and "2" means apply to join; any
     * other value leaves the default labels.
     */
    private String isCaptain;
    private String gameId;
    private String teamName;
    /**
     * Overwritten in onCreate by the intent extra, which is null when the caller sent none; it is
     * only forwarded to AbilityActivity.
     */
    ArrayList<String> teamGameOptions = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.item_popupwindows);
        // The friend's id arrives under the key "mId", not "memberId".
        memberId = getIntent().getStringExtra("mId");
        teamId = getIntent().getStringExtra("teamId");
        isCaptain = getIntent().getStringExtra("isCaptain");
        eventId = getIntent().getStringExtra("eventId");
        gameId = getIntent().getStringExtra("gameId");
        teamName = getIntent().getStringExtra("teamName");
        teamGameOptions = (ArrayList<String>) getIntent().getSerializableExtra("teamGameOptions");
        initView();
    }

    private void initView() {
        item_popupwindows_camera = (Button) findViewById(R.id.item_popupwindows_camera);
        item_popupwindows_Photo = (Button) findViewById(R.id.item_popupwindows_Photo);
        item_popupwindows_cancel = (Button) findViewById(R.id.item_popupwindows_cancel);
        llt_p = (LinearLayout) findViewById(R.id.llt_p);
        item_popupwindows_camera.setOnClickListener(this);
        item_popupwindows_Photo.setOnClickListener(this);
        item_popupwindows_cancel.setOnClickListener(this);
        // The null check is needed because the equals calls below would otherwise fail when the
        // extra is absent.
        if (isCaptain != null) {
            if (isCaptain.equals("0") && teamId != null) {
                item_popupwindows_camera.setText("修改队名");
                item_popupwindows_Photo.setText("解散战队");
            }
            if (isCaptain.equals("1")) {
                item_popupwindows_Photo.setText("退出战队");
                llt_p.setVisibility(View.GONE);
            }
            if (isCaptain.equals("2")) {
                item_popupwindows_Photo.setText("申请加入");
                llt_p.setVisibility(View.GONE);
            }
        }
        // These checks are not exclusive; with both teamId (captain "0") and mId present, the
        // buttons end up reading 删除好友 and 加入黑名单.
        if (memberId != null) {
            item_popupwindows_camera.setText("删除好友");
            item_popupwindows_Photo.setText("加入黑名单");
        }
        if (eventId != null) {
            item_popupwindows_camera.setText("个人报名");
            item_popupwindows_Photo.setText("战队报名");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_popupwindows_camera:
                // Every branch whose extra is set runs, so several actions can fire from one tap;
                // the rename branch does not finish, leaving the popup open.
                if (teamId != null) {
                    Intent i = new Intent();
                    i.setClass(this, EditItemActivity.class);
                    i.putExtra("content", teamName);
                    i.putExtra("title", "修改队名");
                    i.putExtra("teamId", teamId + "");
                    startActivity(i);
                }
                if (memberId != null) {
                    RequestParams param = new RequestParams();
                    // Reads Application.loginBean without a null check, so a logged-in user is
                    // required here.
                    param.put("accessToken", Application.loginBean.getAccessToken() + "");
                    param.put("userId", Application.loginBean.getMemberId() + "");
                    param.put("friendId", memberId + "");
                    // The delete request is only started; the popup finishes at once, and the
                    // result toast comes from the callback later.
                    destroy(param);
                    finish();
                }
                if (eventId != null) {
                    Intent i = new Intent();
                    i.setClass(this, SelectEventActivity.class);
                    i.putExtra("eventId", eventId);
                    i.putExtra("join","join");
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.item_popupwindows_Photo:
                if (teamId != null) {
                    // Dissolving posts straight away, while captain "1" first goes through the
                    // confirm dialog in dialog().
                    if (isCaptain.equals("0")) {
                        RequestParams param = new RequestParams();
                        param.put("accessToken", Application.loginBean.getAccessToken() + "");
                        param.put("userId", Application.loginBean.getMemberId() + "");
                        param.put("teamId", teamId + "");
                        postTeamsDestroy(param);
                    }
                    // Opens AbilityActivity with the team's game options and id for the join
                    // application.
                    if (isCaptain.equals("2")) {
                        Intent i = new Intent();
                        i.putExtra("teamGameOptions", teamGameOptions);
                        i.putExtra("teamId", teamId + "");
                        i.setClass(this, AbilityActivity.class);
                        startActivity(i);
                        finish();
                    }
                    if (isCaptain.equals("1")) {
                        dialog();
                    }
                }
                // Team registration for an event also needs the gameId, which is passed on.
                if (eventId != null) {
                    Intent i = new Intent();
                    i.setClass(this, RegistrationEventSelectTeamActivity.class);
                    i.putExtra("eventId", eventId);
                    i.putExtra("gameId", gameId);
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.item_popupwindows_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 弹窗
     */
    protected void dialog() {
        // The back button only dismisses; the confirm button builds the quit request from the
        // current login and teamId.
        MyDialog.Builder myBuilder = new MyDialog.Builder(this);
        myBuilder.setTitle("");
        myBuilder.setMessage("确定退出战队?");
        myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                RequestParams param = new RequestParams();
                param.put("accessToken", Application.loginBean.getAccessToken() + "");
                param.put("userId", Application.loginBean.getMemberId() + "");
                param.put("teamId", teamId + "");
                getMeTeamsQuit(param);
                arg0.dismiss();
            }
        });
        myBuilder.create().show();
    }

    /**
     * 退出战队
     */
    private void getMeTeamsQuit(RequestParams param) {
        // Shown before the post and dismissed first in both callbacks, so it closes even when
        // parsing fails.
        pd = ProgressDialog.show(this, "", "正在加载");
        RequstClient.post("https://api.gameportal.example/v2/me/teams/quit", param, new LoadCacheResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                pd.dismiss();
                try {
                    JSONObject jsons = new JSONObject(json);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    // Only code "1" closes the popup; any other code shows the server's msg and
                    // keeps it open.
                    if (code.equals("1")) {
                        Toast.makeText(SelectActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SelectActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                pd.dismiss();
                Toast.makeText(SelectActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    //dialog
    private ProgressDialog pd;

    /**
     * Posts the friend removal; on code "1" other screens are told through EventBus, and otherwise
     * the server's message is shown.
     */
    public void destroy(RequestParams param) {
        RequstClient.post("https://api.gameportal.example/v2/me/friends/destroy", param, new LoadCacheResponseHandler(this, new LoadDatahandler() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsons = new JSONObject(json);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("1")) {
                        Toast.makeText(SelectActivity.this, "已删除好友", Toast.LENGTH_SHORT).show();
                        // Subscribers receive an AnyEventType carrying the text 删除好友 and can
                        // reload their friend lists.
                        EventBus.getDefault().post(new AnyEventType("删除好友"));
                    } else {
                        Toast.makeText(SelectActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                Toast.makeText(SelectActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    //解散战队
    public void postTeamsDestroy(RequestParams param) {
        // Posts the team dissolution; success returns result code 100 with ok=true to the caller
        // and closes the popup.
        RequstClient.post("https://api.gameportal.example/v2/me/teams/destroy", param, new LoadCacheResponseHandler(this, new LoadDatahandler() {

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsons = new JSONObject(json);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("1")) {
                        Toast.makeText(SelectActivity.this, "战队已解散", Toast.LENGTH_SHORT).show();
                        Intent it = new Intent();
                        it.putExtra("ok", "true");
                        // A caller that used startActivityForResult gets result code 100 and can
                        // read the "ok" extra in onActivityResult.
                        SelectActivity.this.setResult(100, it);
                        finish();
                    } else {
                        // A non-"1" code shows a fixed message instead of the server's msg.
                        Toast.makeText(SelectActivity.this, "战队解散异常", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String msg) {
                super.onFailure(error, msg);
                Toast.makeText(SelectActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view closes the popup; super's return value is still
        // passed back.
        finish();
        return super.onTouchEvent(event);
    }
}
