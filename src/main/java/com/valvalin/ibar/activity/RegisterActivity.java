/*
 * Registers a phone number in two steps: request an SMS code, then submit the phone, the password
 * and the code. One click handler serves both buttons. The SMS button validates the number with
 * isMobileNO and calls toSMS, and the register button checks all fields before calling register. A
 * successful SMS request starts MyCount, which keeps the SMS button disabled for 20 seconds and
 * restores it in onFinish. A successful registration opens LoginActivity and finishes this screen;
 * failures only show a toast.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends BaseMainActivity implements View.OnClickListener {
	private EditText et_phone, et_sms, et_passphrase, et_passphrase2;
	private Button btn_sms, btn_register;
	/**
	 * Countdown for the SMS button; a new one is created on each successful SMS request.
	 */
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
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
		tv_title.setText("注册");
	}

	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_sms = (EditText) findViewById(R.id.et_sms);
		et_passphrase = (EditText) findViewById(R.id.et_passphrase);
		et_passphrase2 = (EditText) findViewById(R.id.et_passphrase2);
		btn_sms = (Button) findViewById(R.id.btn_sms);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_sms.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The trimmed number is read before the switch because both buttons use it.
		String phone = et_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_sms:
			if (phone.equals("")) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (isMobileNO(phone)) {
				toSMS(phone);
			} else {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_register:
			String sms = et_sms.getText().toString().trim();
			String passphrase = et_passphrase.getText().toString().trim();
			String passphrase2 = et_passphrase2.getText().toString().trim();
			// An empty confirmation needs no check here: the first password is non-empty, so the
			// equality test below rejects it.
			if (phone.equals("") || sms.equals("") || passphrase.equals("")) {
				Toast.makeText(this, "请输入全部内容", Toast.LENGTH_SHORT).show();
			} else if (passphrase.length() <= 5) {
				Toast.makeText(this, "密码应该最少是6位数", Toast.LENGTH_SHORT).show();
			} else if (!passphrase.equals(passphrase2)) {
				Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
			} else {
				register(phone, passphrase, sms);
			}
			break;
		default:
			break;
		}
	}

	// 手机号是否正确
	public boolean isMobileNO(String mobiles) {
		// Accepts 11 digits that start with 13 or 18 followed by any digit, or with 15 followed by
		// any digit but 4; e.g. 13812345678 matches, while 15412345678 and 17012345678 do not. The
		// pattern is compiled on every call.
		return Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$").matcher(mobiles).matches();
	}

	private void toSMS(String cellphone) {
		RequestParams param = new RequestParams();
		param.put("cellphone", cellphone);
		RequstClient.post(Constants.smsVfToken, param, new LoadCacheResponseHandler(RegisterActivity.this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					// The SMS reply carries its error text in desc, not in msg as the register
					// reply does.
					String msg = jsons.optString("desc");
					if (code.equals("1")) {
						Toast.makeText(RegisterActivity.this, "短信发送成功，请注意查收", Toast.LENGTH_SHORT).show();
						// 20000 ms with a tick every 1000 ms, so the button counts down in whole
						// seconds for 20 seconds.
						mc = new MyCount(20000, 1000);
						mc.start();
						// Stays disabled until MyCount.onFinish, which blocks repeat requests
						// during the countdown.
						btn_sms.setEnabled(false);
						btn_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn));
					} else {
						Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(RegisterActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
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

	private void register(String cellphone, String passphrase, String token) {
		RequestParams param = new RequestParams();
		param.put("cellphone", cellphone);
		param.put("passphrase", passphrase);
		// The SMS code is sent under the field name token.
		param.put("token", token);
		RequstClient.post(Constants.Register, param, new LoadCacheResponseHandler(RegisterActivity.this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					// Only code "1" counts as success; the user is sent on to log in with the new
					// account.
					if (code.equals("1")) {
						Toast.makeText(RegisterActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
						finish();
					} else { // 3001: 该手机号已注册
						Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(RegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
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
	 * An inner class, not static, so it can reach this activity's btn_sms.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label, the enabled state and the background that were changed when the
			// countdown began.
			btn_sms.setText("获取验证码");
			btn_sms.setEnabled(true);
			btn_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division rounds down, e.g. 14600 ms left shows 14.
			btn_sms.setText((millisUntilFinished / 1000) + ")");
		}
	}
}
