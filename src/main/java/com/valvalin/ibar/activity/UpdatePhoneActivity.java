/*
 * Changes the phone number in two steps. Tapping btn_sms checks the typed number and asks the
 * server to send an SMS code of type "modifyCellphone". Tapping btn_register posts the number, the
 * code the user typed and the session credentials. A successful SMS request starts a 20-second
 * MyCount countdown that disables btn_sms and shows the seconds left; onFinish turns the button
 * back on. Both replies are JSON whose "code" field picks the toast, and the "token" field of each
 * reply is stored in the shared token field.
 */
package com.valvalin.ibar.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePhoneActivity extends BaseMainActivity implements OnClickListener {

	private LinearLayout llt_login;
	private EditText et_phone, et_sms;
	private Button btn_register, btn_sms;
	private TextView tv_zc;
	private String token = "-1";
	/**
	 * Holds the countdown started by the most recent successful SMS request.
	 */
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		initView();
		initHead();
	}
	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_title.setText("更换手机号");
	}

	private void initView() {
		llt_login = (LinearLayout) findViewById(R.id.llt_login);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_sms = (EditText) findViewById(R.id.et_sms);
		tv_zc.setVisibility(View.GONE);
		btn_sms = (Button) findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(this);

		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_sms:
			String sms = et_phone.getText().toString().trim();
			// Emptiness is checked before format so that each failure gets its own toast.
			if (sms.equals("")) {
				Toast.makeText(UpdatePhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else {
				// No request is sent for a number the pattern rejects.
				if (isMobileNO(sms)) {
					toSMS(sms);
				} else {
					Toast.makeText(UpdatePhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.btn_register:

			// Only emptiness is checked here; the number format is checked only when requesting a
			// code.
			if (et_phone.getText().toString().trim().equals("") || et_sms.getText().toString().trim().equals("")) {
				Toast.makeText(UpdatePhoneActivity.this, "请输入全部内容", Toast.LENGTH_SHORT).show();
			} else {
				 RequestParams param = new RequestParams();
                 param.put("cellphone", et_phone.getText().toString().trim());
                 // The code the user typed is sent under "token", not the token stored from the
                 // SMS reply.
                 param.put("token", et_sms.getText().toString().trim());
                 // Application.loginBean must be set, because the credentials are read from it
                 // when the request is built.
                 param.put("accessToken", ""+Application.loginBean.getAccessToken());
                 param.put("userId", ""+Application.loginBean.getMemberId());
               	 UpdateMobile(param);
			}

			break;

		}

	}

	/**
	 * The whole string must be 11 digits: 13 or 18 followed by any digit, or 15 followed by any
	 * digit but 4 (the class excludes 4, comma and non-digits), then 8 more digits. "13812345678"
	 * matches, while "15412345678" and the 10-digit "1381234567" fail.
	 */
	public boolean isMobileNO(String mobiles) {
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	private void UpdateMobile(RequestParams param) {
        RequstClient.post("https://api.teamapp.example/v2/me/updateMobile", param, new LoadCacheResponseHandler(UpdatePhoneActivity.this, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String desc = jsons.optString("desc");
                    // optString returns "" when the reply has no "token", so the field is
                    // overwritten even then.
                    token=jsons.optString("token");
                     // "1" means changed and "3003" means a wrong code; any other code gets a
                     // general failure toast. The screen stays open in every case.
                     if(code.equals("1")){
                        Toast.makeText(UpdatePhoneActivity.this, "更换成功", Toast.LENGTH_SHORT).show();
                    }else if(code.equals("3003")){
                        Toast.makeText(UpdatePhoneActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();

                    }
                     else{
                         Toast.makeText(UpdatePhoneActivity.this, "更换手机号失败", Toast.LENGTH_SHORT).show();
                     }
                } catch (JSONException e) {
                    Toast.makeText(UpdatePhoneActivity.this, "更换手机号失败", Toast.LENGTH_SHORT).show();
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
	/**
	 * Requests an SMS code for the given number; the "type" value tells the server which flow the
	 * code is for.
	 */
	private void toSMS(String cellphone) {
		RequestParams param = new RequestParams();
		param.put("cellphone", cellphone);
		param.put("type", "modifyCellphone");

		RequstClient.post("https://api.teamapp.example/v2/me/sms/token", param, new LoadCacheResponseHandler(UpdatePhoneActivity.this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("desc");
					token=jsons.optString("token");
					if (code.equals("1")) {
						Toast.makeText(UpdatePhoneActivity.this, "短信发送成功，请注意查收", Toast.LENGTH_SHORT).show();
						// 20000 ms counted down in 1000 ms steps, so onTick runs about once per
						// second for 20 seconds.
						mc = new MyCount(20000, 1000);
						mc.start();
						// Disabled and grayed until MyCount.onFinish, so no new code can be
						// requested during the countdown.
						btn_sms.setEnabled(false);
						btn_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn));
					} else {
						// For any non-"1" reply the server's "desc" is shown; a "3001" reply then
						// also gets the check below, so two toasts appear one after the other.
						Toast.makeText(UpdatePhoneActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
					}
					// Runs after the if/else, not in place of it.
					if(code.equals("3001")){
						Toast.makeText(UpdatePhoneActivity.this, "此手机号已被注册", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A reply that cannot be parsed counts as a failed send, and the button stays
					// enabled.
					Toast.makeText(UpdatePhoneActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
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

	/**
	 * Declared as an inner class so its callbacks can reach btn_sms and getResources() of this
	 * activity.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the original label, the enabled state and the bg_btn background after the
			// countdown ends.
			btn_sms.setText("获取验证码");
			btn_sms.setEnabled(true);
			btn_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction: with 19500 ms left the button reads "19)".
			btn_sms.setText(millisUntilFinished / 1000 + ")");
		}

	}
}
