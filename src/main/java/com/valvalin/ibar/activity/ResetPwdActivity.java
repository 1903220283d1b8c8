/*
 * Lets a user set a new password: the phone number and token arrive as intent extras, and the new
 * password is typed twice. onClick checks the input, then passphraseReset posts the phone,
 * password and token and closes the screen when the server answers code "1". Otherwise the
 * server's message or the request error is shown as a toast.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码界面
 *
 */
public class ResetPwdActivity extends BaseMainActivity implements View.OnClickListener {
    private static final int sleepTime = 0;
    private Context mContext;
    private EditText et_cellphone;
    private EditText et_passphrase;//密码
    private Button btn_login;
    private LinearLayout llt_login;
    private boolean progressShow;
    private boolean autoLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        mContext = ResetPwdActivity.this;

        initView();
        initHead();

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

        tv_title.setText("重置密码");
    }

    /**
     * Posts the phone from the intent, the new password and the token as form parameters. Code "1"
     * shows a success toast and finishes; any other code shows the server's msg; a body that is
     * not JSON shows 登录失败.
     */
    private void passphraseReset(String cellphone, String passphrase, String token) { // 重置密码
        RequestParams param = new RequestParams();
        param.put("cellphone", cellphone);
        param.put("passphrase", passphrase);
        param.put("token", token);
        RequstClient.post("https://api.gamebar.example/v2/passphrase/reset", param, new LoadCacheResponseHandler(ResetPwdActivity.this, new LoadDatahandler() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    if (code.equals("1")) {
                        Toast.makeText(ResetPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();

                        finish();
                    } else {
                        Toast.makeText(ResetPwdActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(ResetPwdActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }

        }));
    }

    private void initView() {
        llt_login = (LinearLayout) findViewById(R.id.llt_login);
        et_passphrase = (EditText) findViewById(R.id.et_passphrase);
        et_cellphone = (EditText) findViewById(R.id.et_cellphone);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only btn_login is registered with this listener in this class.
            case R.id.tv_zc:
                Intent i = new Intent();
                i.setClass(this, RegisterActivity.class);
                startActivity(i);
                break;
            case R.id.btn_login:
                // Both extras must be present; without either one the request is not sent and the
                // incomplete-input toast is shown.
                String token = getIntent().getStringExtra("token");
                String phone = getIntent().getStringExtra("phone");
                // The et_cellphone field holds the first password entry: its text is checked for
                // length and must equal et_passphrase, while the phone number actually sent comes
                // from the intent.
                String cellphone = et_cellphone.getText().toString().trim();//密码
                String passphrase = et_passphrase.getText().toString().trim();
                if (cellphone.equals("") || passphrase.equals("") || token == null || phone == null) {

                    Toast.makeText(mContext, "请输入完整信息", Toast.LENGTH_SHORT).show();
                } else if (cellphone.length() <= 5 || cellphone.length() >= 11) {
                    Toast.makeText(mContext, "密码要在6——11之间", Toast.LENGTH_SHORT).show();
                } else if (passphrase.length() <= 5) {
                    Toast.makeText(mContext, "密码应该最少是6位数", Toast.LENGTH_SHORT).show();
                } else {
                    // Checks run in order: empty fields and extras, length of the first entry,
                    // length of the second, then equality; for example "abc123" typed in both
                    // fields passes every check and sends the request.
                    if (cellphone.equals(passphrase)) {
                        passphraseReset(phone, passphrase, token);
                    } else {
                        Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
    }

}
