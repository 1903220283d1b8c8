/*
 * Displays one team join request, fetched by the id intent extra, and lets the viewer accept or
 * refuse it. onCreate prepares the image loader and views first, then requests the detail. The
 * detail callback fills the text fields, loads the applicant's avatar, and shows the accept/refuse
 * row only while the request's accept value is empty. Both buttons post the same request id, with
 * op set to accept or refuse, and a successful answer hides that row.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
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
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ApplyDetailBean;
import com.valvalin.ibar.bean.memberBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 战队申请页
 */
public class CorpsApplyActivity extends BaseMainActivity {
    private Context mContext;
    /**
     * Request id from the intent extra, used both for the detail fetch and for the accept/refuse
     * posts.
     */
    String id;
    /**
     * The last parsed request detail; null until the detail fetch succeeds.
     */
    ApplyDetailBean request;
    private memberBean bean;
    private boolean isCaptain;
    /**
     * The row made visible or hidden after the detail loads and after a successful accept or
     * refuse.
     */
    private LinearLayout linearLayout5;
    private LinearLayout llt_icon;
    private TextView tv_request, tv_memberNickname, tv_requestOption,
            tv_points, tv_name, requestBody, requestDate;
    private TextView llt_yes, llt_no;
    private ImageView image;
    private ImageLoader loader;
    private DisplayImageOptions options;//图片设置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corps_apply);
        //判断版本号
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
            //将状态栏设置为透明
            Window window = getWindow();
            // On API 20 and above the status bar is made translucent so content can draw under it,
            // and view_title is shown only on these versions.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //将顶部状态栏显示
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        mContext = this;
        // Image has to run before the detail request, because the detail callback uses loader and
        // options. initView likewise binds the views that callback writes to.
        Image();
        initHead();
        initView();
        id = getIntent().getStringExtra("id");
        // Without an id no detail is requested, and the views keep their layout defaults.
        if (id != null) {
            //获取详细信息数据
            getRequestId(id, Application.loginBean.getAccessToken(), "" + Application.loginBean.getMemberId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        image_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("申请信息");

    }

    private void initView() {
        tv_request = (TextView) findViewById(R.id.tv_request);
        tv_memberNickname = (TextView) findViewById(R.id.tv_memberNickname);
        tv_requestOption = (TextView) findViewById(R.id.tv_requestOption);
        tv_points = (TextView) findViewById(R.id.tv_points);
        image = (ImageView) findViewById(R.id.image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        requestBody = (TextView) findViewById(R.id.requestBody);
        requestDate = (TextView) findViewById(R.id.requestDate);
        llt_yes = (TextView) findViewById(R.id.llt_yes);
        llt_no = (TextView) findViewById(R.id.llt_no);
        linearLayout5 = (LinearLayout) findViewById(R.id.linearLayout5);
        llt_yes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The accept and refuse handlers build the same params and differ only in the op
                // value.
                RequestParams params = new RequestParams();
                params.put("accessToken", "" + Application.loginBean.getAccessToken());
                params.put("userId", "" + Application.loginBean.getMemberId());
                params.put("requestId", id);
                params.put("op", "accept");
                //同意或拒绝申请
                getTeamRequestsHandle(params);
            }
        });
        llt_no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("accessToken", "" + Application.loginBean.getAccessToken());
                params.put("userId", "" + Application.loginBean.getMemberId());
                params.put("requestId", id);
                params.put("op", "refuse");
                //同意或拒绝申请
                getTeamRequestsHandle(params);
            }
        });
    }

    /**
     * 同意或拒绝申请
     */
    private void getTeamRequestsHandle(final RequestParams params) {
        // POSTs the prepared params. Code 1 shows a success toast and hides linearLayout5, any
        // other code shows the server's msg, and a transport failure shows its message.
        RequstClient.post("https://api.ibar-host.example/v2/me/teamRequests/handle", params,
                new LoadCacheResponseHandler(mContext,
                        new LoadDatahandler() {

                            @Override
                            public void onSuccess(String data) {
                                super.onSuccess(data);
                                try {
                                    JSONObject jsons = new JSONObject(data);
                                    String code = jsons.optString("code");
                                    String msg = jsons.optString("msg");
                                    if (code.equals("1")) {
                                        Toast.makeText(mContext, "成功",
                                                Toast.LENGTH_SHORT).show();
                                        linearLayout5
                                                .setVisibility(View.GONE);
                                    } else {
                                        Toast.makeText(mContext, msg.toString(),
                                                Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(String error, String message) {
                                super.onFailure(error, message);
                                Toast.makeText(mContext, message,
                                        Toast.LENGTH_SHORT).show();
                            }

                        }));
    }

    private void getRequestId(final String id, String accessToken, String userId) {
        // The request id is a path segment, while the token and user id go in the query string.
        String url = "https://api.ibar-host.example/v2/me/teamRequests/" + id + "?accessToken="
                + accessToken + "&userId=" + userId;
        RequstClient.get(url, new LoadCacheResponseHandler(mContext,
                new LoadDatahandler() {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsons = new JSONObject(data);
                            String code = jsons.optString("code");
                            String msg = jsons.optString("msg");// 提示
                            String datas = jsons.optString("data");
                            // Success needs code 1 and a non-empty data string. When data is
                            // blank, the else branch shows msg even though code is 1.
                            if (code.equals("1")
                                    && !jsons.optString("data").equals("")) {
                                Gson gson = new Gson();
                                request = gson.fromJson(datas,
                                        ApplyDetailBean.class);
                                if (request != null) {
                                    // The views are filled from nested team and member objects.
                                    // Because the catch below takes any Exception, a missing
                                    // nested object stops the filling at that point and is only
                                    // logged.
                                    tv_name.setText("申请加入“"
                                            + request.getTeam().getTeamName() + "”");
                                    requestDate.setText("" + request.getRequestDate());
                                    requestBody.setText("" + request.getRequestBody());
                                    // Age and province are joined with a space after the age unit;
                                    // for example, age 25 shows as 25岁 followed by a space and the
                                    // province. Points get the 分 suffix, so 80 shows as 80分.
                                    tv_request.setText(request.getMember().getAge()+"岁 "+request.getMember().getProvince());
                                    tv_memberNickname.setText("" + request.getMember().getNickname());
                                    tv_requestOption.setText("" + request.getRequestOption());
                                    tv_points.setText(request.getMember().getPoints()+"分");
                                    loader.displayImage(request.getMember().getAvatarUrl(),image,options);
                                    // An empty accept value shows the accept/refuse row, and any
                                    // other value hides it, the same state the screen reaches
                                    // after a successful handle call.
                                    if (request.getAccept().equals("")) {
                                        linearLayout5
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        linearLayout5
                                                .setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, msg.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        Toast.makeText(CorpsApplyActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                    }

                }));
    }
    /**
     * Creates the shared loader and the display options used for the applicant's avatar.
     */
    private void Image(){
        loader= ImageLoader.getInstance();
        options=new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
                .build();
    }

}
