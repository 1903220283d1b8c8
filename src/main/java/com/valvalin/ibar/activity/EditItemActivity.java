/*
 * Shows a single text field for editing one value and submits it when the tv_zc view is tapped,
 * sending the logged-in user's access token and member id with it. The "title" intent extra drives
 * every decision. It decides whether the text becomes a friend request, a team rename or a profile
 * field update. After a successful profile update it also decides which Application.loginBean
 * setter receives the text. The profile path then writes the whole login bean to SharedPreferences
 * with Gson. Each request goes through RequstClient.post with a LoadCacheResponseHandler wrapping
 * a LoadDatahandler, which parses a JSON body whose code "1" means success.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatui.DemoHXSDKHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.SharedPreferencesUtil;
import com.valvalin.ibar.util.IDCard;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditItemActivity extends BaseMainActivity {
    private ImageView image_back;
    private LinearLayout llt_input;
    private TextView tv_title,tv_zc;
    /**
     * Read once from the launching intent in initView. title is kept as a field because the click
     * handler and the getUserUpdate callback compare against it later.
     */
    String title,memberId,teamId;
    private EditText et_into;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_item);
        // On API level 20 (KITKAT_WATCH) and above, the status bar is drawn translucent over the
        // window and the view_title view is made visible.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        mContext=this;
        // initView looks up views and reads intent extras, so it must run after setContentView has
        // inflated the layout.
        initView();
    }
    private void initView(){
        et_into=(EditText) findViewById(R.id.et_into);
        image_back=(ImageView) findViewById(R.id.image_back);
        tv_title=(TextView) findViewById(R.id.tv_title);
        tv_zc=(TextView) findViewById(R.id.tv_zc);
        llt_input=(LinearLayout) findViewById(R.id.llt_input);
        // Missing extras come back as null. Because the ids are concatenated with "" later, a null
        // id is sent as the text "null". title must be present, because it is dereferenced with
        // equals below.
        String content=getIntent().getStringExtra("content");
        title=getIntent().getStringExtra("title");
        memberId=getIntent().getStringExtra("memberId");
        teamId=getIntent().getStringExtra("teamId");
        tv_title.setText(title);
        et_into.setText(content);
        // Only the personal-signature title gets a taller input area. The container's layout
        // params are replaced with full width and a fixed height of 400 pixels, so any margins or
        // weight from the XML layout are dropped.
        if(title.equals("个性签名")){
            llt_input.setLayoutParams(new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT,400));
        }
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title chooses one of three request kinds. Add-friend sends memberId as addId
                // with the text as the message. Team rename sends teamId with the text as the new
                // name. Every other title is treated as a profile field update.
                if(title.equals("添加好友")){
                    RequestParams param=new RequestParams();
                    param.put("accessToken",""+ Application.loginBean.getAccessToken());
                    param.put("userId",""+Application.loginBean.getMemberId());
                    param.put("addId",""+memberId);
                    param.put("msg",""+et_into.getText().toString());
                    addContact(param);
                }else if(title.equals("修改队名")){
                    RequestParams param=new RequestParams();
                    param.put("accessToken",""+Application.loginBean.getAccessToken());
                    param.put("userId",""+Application.loginBean.getMemberId());
                    param.put("teamId",""+teamId);
                    param.put("name",""+et_into.getText().toString());
                    meTeamsName(param);
                }else{
                    RequestParams param=new RequestParams();
                    param.put("accessToken",""+Application.loginBean.getAccessToken());
                    param.put("userId",""+Application.loginBean.getMemberId());
                    // Maps the title to a server field name. Any title not listed, including the
                    // personal-signature one, falls through to description.
                    if(title.equals("昵称")){
                        param.put("field","nickname");
                    }else if(title.equals("真实姓名")){
                        param.put("field","fullname");
                    }else if(title.equals("身份证号")){
                        param.put("field","cert_no");
                    }else if(title.equals("QQ")){
                        param.put("field","qq");
                    }else{
                        param.put("field","description");
                    }
                    param.put("value",""+et_into.getText().toString());
                    // ID numbers are checked locally first. An empty result from IDCardValidate is
                    // taken as valid, and only then is the update sent. The result string is
                    // toasted either way, so an invalid number shows the validator's message and
                    // no request goes out.
                    if(title.equals("身份证号")){
                        try {
                            String idcard=IDCard.IDCardValidate(""+et_into.getText().toString());
                            if(idcard.equals("")){
                                getUserUpdate(param);
                            }
                            Toast.makeText(mContext, idcard, Toast.LENGTH_SHORT).show();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }else{
                        getUserUpdate(param);
                    }
                }
            }
        });
    }
    //添加好友
    public void addContact(RequestParams param) {
        // Posts a friend request. Codes 1 and 1001 through 1004 each show their own toast and
        // close the screen. Any other code leaves the screen open with nothing shown, and a body
        // that is not JSON shows a generic retry toast instead.
        RequstClient.post("https://api.example/v2/me/friends/requests",param,
                new LoadCacheResponseHandler(mContext, new LoadDatahandler(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsons = new JSONObject(data);
                            String code=jsons.optString("code");
                            String msg=jsons.optString("msg");
                            if(code.equals("1")){
                                Toast.makeText(mContext, "发送申请成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else if(code.equals("1001")){
                                Toast.makeText(mContext, "已经是好友", Toast.LENGTH_SHORT).show();
                                finish();
                            }else if(code.equals("1002")){
                                Toast.makeText(mContext, "已经发过申请，等待用户同意", Toast.LENGTH_SHORT).show();
                                finish();
                            }else if(code.equals("1003")){
                                Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }else if(code.equals("1004")){
                                Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(mContext, "申请发生异常，请稍后再试", Toast.LENGTH_SHORT).show();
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
    //修改队名
    public void meTeamsName(RequestParams param) {
        // Posts the new team name. The screen finishes for every parsed response, with a success
        // toast only when code is "1". It stays open only when the body fails to parse or the
        // request fails.
        RequstClient.post("https://api.example/v2/me/teams/name",param,
                new LoadCacheResponseHandler(mContext, new LoadDatahandler(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsons = new JSONObject(data);
                            String code=jsons.optString("code");
                            String msg=jsons.optString("msg");
                            if(code.equals("1")){
                                Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                            }
                            finish();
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
    //修改个人信息
    private void getUserUpdate(RequestParams param){
        // Sends one profile field change. On code "1", the same title mapping used in the click
        // handler picks which loginBean setter receives the text. The two if-chains must stay in
        // step, or one field would be sent and a different one cached.
        RequstClient.post("https://api.example/v2/user/update",param,
                new LoadCacheResponseHandler(mContext, new LoadDatahandler(){
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsons = new JSONObject(data);
                            String code=jsons.optString("code");
                            String msg=jsons.optString("msg");
                            if(code.equals("1")){
                                Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                                if(title.equals("昵称")){
                                    Application.loginBean.setNickname(et_into.getText().toString());
                                }else if(title.equals("真实姓名")){
                                    Application.loginBean.setFullname(et_into.getText().toString());
                                }else if(title.equals("身份证号")){
                                    Application.loginBean.setCert_no(et_into.getText().toString());
                                }else if(title.equals("QQ")){
                                    Application.loginBean.setQq(et_into.getText().toString());
                                }else{
                                    Application.loginBean.setDescription(et_into.getText().toString());
                                }
                                // The whole in-memory login bean is serialized and stored under
                                // LOGINCAHE, so the cached login carries the new value into later
                                // launches.
                                Gson gson=new Gson();
                                String datas= gson.toJson(Application.loginBean);
                                SharedPreferencesUtil.getInstance(mContext).setValue(Constants.LOGINCAHE,datas);
                                finish();
                            }else{
                                Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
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
    /**
     * update remote nickname
     *
     * @param nickName
     */
    private void updateRemoteNick(final String nickName) {
        new Thread(new Runnable() {
            public void run() {

                // The profile call runs on a new thread, and its boolean result decides which
                // toast is shown.
                boolean updatenick = ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getUserProfileManager().updateParseNickName(
                        nickName);
                // If the activity finished while the call was running, no toast is posted.
                if (EditItemActivity.this.isFinishing()) {
                    return;
                }
                if (!updatenick) {
                    // Toasts are created from the worker thread via runOnUiThread so they run on
                    // the main thread.
                    EditItemActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(EditItemActivity.this, getString(R.string.toast_updatenick_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    EditItemActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(EditItemActivity.this, getString(R.string.toast_updatenick_success), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
