/*
 * Changes the password. Three fields are checked locally, then the old and new passwords are
 * posted with the session credentials. On server success the user is logged out on this device and
 * a dialog offers to log in again. pwd is taken once from the in-memory login bean in onCreate and
 * lets a wrong old password be rejected before any request is sent. Local checks run in a fixed
 * order: all fields filled, new password length, old password match, then the new password entered
 * the same way twice. Each failure shows its own toast and stops there.
 */
package com.valvalin.ibar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.MyDialog;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends BaseMainActivity implements OnClickListener {

	private LinearLayout llt_login;
	private EditText et_Pwd, et_newPassword, et_newPwd;
	private Button btn_update;
	private String pwd;
	private TextView tv_zc;
	private String token = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_password);

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			// 透明状态栏
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		// Read once at creation; a null value skips the local old-password check below.
		pwd=Application.loginBean.getPassword();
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

		tv_title.setText("修改密码");
	}

	private void initView() {
		llt_login = (LinearLayout) findViewById(R.id.llt_login);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		et_Pwd = (EditText) findViewById(R.id.et_Pwd);
		et_newPassword = (EditText) findViewById(R.id.et_newPassword);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		tv_zc.setVisibility(View.GONE);

		btn_update = (Button) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_update:

			// Each field is trimmed first, so a field holding only spaces counts as empty.
			if (et_newPwd.getText().toString().trim().equals("")||et_Pwd.getText().toString().trim().equals("")||et_newPassword.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入全部内容", Toast.LENGTH_SHORT).show();
			} else {
				
				// length() counts the raw, untrimmed characters of the new password: "12345" (5)
				// is rejected and "123456" (6) passes.
				if (et_newPwd.length() <= 5) {
					Toast.makeText(this, "密码应该最少是6位数", Toast.LENGTH_SHORT).show();
				} else {
					
					// 重启后不知道原密码，由服务器核对
					if(pwd == null || pwd.equals(et_Pwd.getText().toString().trim())){
					
					// The new password and its repeat must match after trimming.
					if (et_newPwd.getText().toString().trim().equals(et_newPassword.getText().toString().trim())) {
						// Trimmed values are sent as oPassphrase and nPassphrase.
						UpdatePassword(et_Pwd.getText().toString().trim(),et_newPwd.getText().toString().trim());

					} else {
						Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
					}
					}else{
						Toast.makeText(this, "原密码不正确", Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;

		}

	}

	private void UpdatePassword(String oPassphrase,String nPassphrase) {
		RequestParams param = new RequestParams();
		param.put("oPassphrase", oPassphrase);
		param.put("nPassphrase", nPassphrase);
		param.put("accessToken", "" + Application.loginBean.getAccessToken());
		param.put("userId", "" + Application.loginBean.getMemberId());
		RequstClient.post("https://api.teamapp.example/v2/me/passphrase/reset", param, new LoadCacheResponseHandler(UpdatePasswordActivity.this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					
					if(code.equals("1")) {
						
						// On success, saved preferences, the global login bean and friends list
						// are all cleared, and the push alias is set to the literal text "null",
						// before the dialog appears.
						SharedPreferencesUtil.clear();
						Application.loginBean = null;
						Application.FriendsBeanlist = null;
						JPushInterface.setAlias(UpdatePasswordActivity.this, "null", null);
						dialog();
						
					}else{
						// Any code other than "1" shows the same failure toast, and the stored
						// login state is left as it was.
						Toast.makeText(UpdatePasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					// A reply that cannot be parsed also shows the failure toast.
					Toast.makeText(UpdatePasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// The application context is used here, so the toast does not depend on this
				// activity's window.
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		}));

	}
	/**
	 * Shown only after a successful change, when the local login state has already been cleared;
	 * both buttons close this screen.
	 */
	protected void dialog() {

		MyDialog.Builder myBuilder = new MyDialog.Builder(UpdatePasswordActivity.this);

		myBuilder.setTitle("消息提醒");
		myBuilder.setMessage("修改成功请重新登录");
		myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The back button closes the screen without opening the login screen.
				finish();
				arg0.dismiss();
			}
		});
		myBuilder.setConfirmButton("登 录", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The confirm button opens LoginActivity before this screen closes.
				Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
				startActivity(intent);
				arg0.dismiss();
				finish();
			}
		});
		myBuilder.create().show();

	}

}
