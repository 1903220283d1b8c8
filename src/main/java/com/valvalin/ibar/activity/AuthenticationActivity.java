/*
 * Submits the user's full name and ID card number for real-name verification. The confirm button
 * first requires both fields, then checks the number locally with IDCard.IDCardValidate; the
 * request is posted only when that returns an empty string, and its result is shown as a toast. On
 * success the name, number and auth state 1 are written into the logged-in user in Application.
 * The whole user object is then serialised with Gson and saved to SharedPreferences under
 * Constants.LOGINCAHE, so the cached login carries the new state.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

//实名认证
public class AuthenticationActivity extends BaseMainActivity {

	private EditText et_name;
	private EditText et_id;
	private ImageView image_back;
	private TextView tv_title;
	private TextView tv_zc;
	private LinearLayout llt_input;
	private Context mContext;
	String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication_activity);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext =this;
		initView();
	}
	
	
	private void initView(){
		et_name = (EditText)findViewById(R.id.et_name);
		et_id = (EditText)findViewById(R.id.et_id);
		image_back = (ImageView)findViewById(R.id.image_back);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_zc = (TextView)findViewById(R.id.tv_zc);
		
		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AuthenticationActivity.this.finish();
			}
		});
		
		tv_zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-blank after trimming, but the values sent are the
				// untrimmed text.
				if (et_id.getText().toString().trim().equals("") || et_name.getText().toString().trim().equals("") ){
					Toast.makeText(mContext,"请输入全部内容",Toast.LENGTH_SHORT).show();
				}else{
					RequestParams param = new RequestParams();
					param.put("accessToken", ""+Application.loginBean.getAccessToken());
					param.put("userId",""+Application.loginBean.getMemberId());
					param.put("certNo",et_id.getText().toString());
					param.put("fullname",et_name.getText().toString());
					String idcard;
					try {
						// IDCardValidate can throw ParseException; in that case nothing is sent
						// and the stack trace is only logged.
						idcard = IDCard.IDCardValidate(et_id.getText().toString());
						if (idcard.equals("")){
							getUserUpdate(param);
						}
						Toast.makeText(mContext,idcard,Toast.LENGTH_SHORT).show();
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	//修改用户信息
	private void getUserUpdate(RequestParams param){
		RequstClient.post("https://api.example/v2/me/auth", param,new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					jsons.optString("msg");

					// Only code 1 counts as success; any other code shows a fixed failure message
					// instead of the server's msg.
					if (code.equals("1")){
						Toast.makeText(mContext,"验证成功",Toast.LENGTH_SHORT).show();
						// The in-memory user is updated first so that the JSON serialised below
						// already contains the verified values.
						Application.loginBean.setFullname(et_name.getText().toString());
						Application.loginBean.setCert_no(et_id.getText().toString());
						Application.loginBean.setAuthState(1);
						Gson gson = new Gson();
						String datas = gson.toJson(Application.loginBean);
						// Overwrites the cached login JSON with the updated user, keeping the
						// stored copy in step with memory.
						SharedPreferencesUtil.getInstance(mContext).setValue(Constants.LOGINCAHE,datas);
						AuthenticationActivity.this.finish();
					}else{
						Toast.makeText(mContext,"验证失败,请输入真实的身份信息",Toast.LENGTH_SHORT).show();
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
