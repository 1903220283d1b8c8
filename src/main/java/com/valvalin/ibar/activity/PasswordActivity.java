/*
 * Runs the first step of a forgotten-password flow: the user enters a phone number, requests an
 * SMS code, then types the code and moves on. The SMS button checks the number locally with
 * isMobileNO before toSMS posts it. A reply with code "1" starts a MyCount timer that keeps the
 * button disabled and counting down. The next button only checks that both fields are non-empty,
 * then passes the phone and typed code to ResetPwdActivity and closes this screen.
 */
package com.valvalin.ibar.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordActivity extends BaseMainActivity implements View.OnClickListener{
	
    private MyCount mc;
	private EditText et_phone,et_sms;
	private Button btn_register,btn_sms;
	private LinearLayout llt_login;
	private TextView tv_zc;
	/**
	 * Starts as "-1" and is overwritten by the token field of each SMS reply; the value passed to
	 * the next screen is the typed code, not this field.
	 */
	private String  token="-1";
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_password);
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				findViewById(R.id.view_title).setVisibility(View.VISIBLE);
			}
	        initView();
	        initHead();
	 }
	 
	  private void initHead(){
			ImageView image_back = (ImageView) findViewById(R.id.image_back);
			TextView tv_title = (TextView) findViewById(R.id.tv_title);
			image_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			tv_title.setText("忘记密码");
		}
	private void initView(){
			llt_login = (LinearLayout) findViewById(R.id.llt_login);
			tv_zc = (TextView) findViewById(R.id.tv_zc);
			et_phone=(EditText) findViewById(R.id.et_phone);
			et_sms=(EditText) findViewById(R.id.et_sms);
			tv_zc.setVisibility(View.GONE);
		
		    btn_sms=(Button) findViewById(R.id.btn_sms);
			btn_sms.setOnClickListener(this);
			
			btn_register=(Button) findViewById(R.id.btn_register);
			btn_register.setOnClickListener(this);
		}


		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_sms:
				String sms=et_phone.getText().toString().trim();
				// Empty input gets its own message before the format check.
				if(sms.equals("")){
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else{
					if(isMobileNO(sms)){
					 toSMS(sms);
					}else{
						Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			
			case R.id.btn_register:
				// Both fields are trimmed, so input that is only whitespace counts as empty.
				if(et_phone.getText().toString().trim().equals("")||et_sms.getText().toString().trim().equals("")){
					Toast.makeText(this, "请输入全部内容", Toast.LENGTH_SHORT).show();	
				}else{
					 // 验证码由服务器在重置密码时核对
					 Intent i = new Intent();
					 i.setClass(this,ResetPwdActivity.class);
					 i.putExtra("token", et_sms.getText().toString().trim());
					 i.putExtra("phone", et_phone.getText().toString().trim());
					 startActivity(i);
					 // finish removes this screen, so going back from ResetPwdActivity skips it.
					 finish();
				}
				
				break;
		   }
		}
		//手机号是否正确
	public  boolean isMobileNO(String mobiles){
	        // Accepts exactly 11 digits: 13 followed by any digit, 15 followed by any digit except
	        // 4, or 18 followed by any digit. "13812345678" passes, while "15412345678" and
	        // "1381234567" fail. The pattern is compiled again on every call.
	        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");  
	        Matcher m = p.matcher(mobiles);      
	        return m.matches();
		}
		
	 private void toSMS(String cellphone){
	    	RequestParams param=new RequestParams();
	    	param.put("cellphone",cellphone);
	    	RequstClient.post("https://api.sample.example/v2/sms/resetToken", param,new LoadCacheResponseHandler(
					PasswordActivity.this, new LoadDatahandler() {
						@Override
						public void onSuccess(String data) {
							super.onSuccess(data);

							JSONObject jsons;
							
							try {
								jsons = new JSONObject(data);
								// optString gives an empty string for a missing key, so a reply
								// without a code is handled as a failure and shows desc.
								String code=jsons.optString("code");
								String  msg= jsons.optString("desc");
								token =  jsons.optString("token");
								if (code.equals("1")) {
									Toast.makeText(PasswordActivity.this, "短信发送成功，请注意查收", Toast.LENGTH_SHORT).show();
									// A 20-second countdown that ticks each second; the button
									// stays disabled and grey until onFinish restores its label,
									// state and background.
									mc = new MyCount(20000, 1000);
									mc.start();
									btn_sms.setEnabled(false);
									btn_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_btn));
								}else{
									Toast.makeText(PasswordActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								// Reached when the reply body is not valid JSON.
								Toast.makeText(PasswordActivity.this, "短信发送失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
							}
							
						}

						@Override
						public void onFailure(String error, String message) {
							super.onFailure(error, message);
							Toast.makeText(PasswordActivity.this.getApplicationContext(),
									message, Toast.LENGTH_SHORT).show();

						}
					}));
	    }
		 /**
		  * Both callbacks change btn_sms, so a timer is only usable after initView has assigned
		  * it.
		  */
		 class MyCount extends CountDownTimer {
			 public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onFinish() {
				btn_sms.setText("获取验证码");
				btn_sms.setEnabled(true);
				btn_sms.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_btn));
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division shows whole seconds left, followed by ")". With 14600 ms
				// remaining the button reads "14)".
				btn_sms.setText((millisUntilFinished / 1000)+ ")");
			}
		}
}
