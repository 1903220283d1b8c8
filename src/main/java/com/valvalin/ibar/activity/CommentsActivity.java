/*
 * Feedback form that pre-fills its text box from the "content" extra and submits it to the
 * feedback endpoint. A blank entry only shows a prompt; otherwise the access token, member id and
 * text are posted. A JSON reply with code "1" shows a success toast and closes the screen, any
 * other code shows the server's msg, and a request failure shows the failure message.
 */
package com.valvalin.ibar.activity;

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

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends BaseMainActivity {
    private TextView tv_title,tv_zc;
    private EditText et_into;
    private LinearLayout llt_input;
    private ImageView image_back;
    private Context mContext;
    String  title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments);
        int currentapiVersion = Build.VERSION.SDK_INT;
        //状态栏透明化
        if (currentapiVersion >= 20) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view_title = findViewById(R.id.view_title);
            view_title.setVisibility(View.VISIBLE);
        }
        mContext=this;
        initView();
    }

    private void initView() {
        et_into=(EditText)findViewById(R.id.et_into);
        image_back=(ImageView)findViewById(R.id.image_back);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_zc=(TextView)findViewById(R.id.tv_zc);
        llt_input=(LinearLayout)findViewById(R.id.llt_input);

        String content=getIntent().getStringExtra("content");
        title=getIntent().getStringExtra("title");
        tv_title.setText("意见反馈");
        et_into.setText(content);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses the trimmed text, but the untrimmed text is what gets sent.
                if (et_into.getText().toString().trim().equals("")){
                    Toast.makeText(CommentsActivity.this,"请输入内容",Toast.LENGTH_SHORT).show();
                }else {
                    RequestParams param = new RequestParams();
                    // Application.loginBean must already be set, since its token and member id are
                    // read here with no check.
                    param.put("accessToken", "" + Application.loginBean.getAccessToken());
                    param.put("userId", "" + Application.loginBean.getMemberId());
                    param.put("content", et_into.getText().toString());
                    getMeFeedbackStore(param);
                }
            }
        });
    }

    private void getMeFeedbackStore(RequestParams param) {
        RequstClient.post("https://api.service.example/v2/me/feedback/store", param, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons=new JSONObject(data);
                    // optString returns an empty string for a missing key, so a reply without
                    // "code" takes the else branch and shows msg, which may be empty.
                    String code=jsons.optString("code");
                    String msg=jsons.optString("msg");
                    if (code.equals("1")){
                        Toast.makeText(mContext,"提交成功",Toast.LENGTH_SHORT).show();
                        // The screen closes only after the server confirms with code "1".
                        finish();
                    }else {
                        Toast.makeText(mContext,msg.toString(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
