/*
 * Shows the system settings screen, with log-out, feedback, contact and about entries routed
 * through one click handler. Feedback and contact both open CommentsActivity, and about opens
 * AboutActivity. Log-out first asks for confirmation in a MyDialog. Confirming clears the stored
 * session and the shared login state, then moves to LoginActivity.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.tool.MyDialog;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

public class SysSettingActivity extends BaseMainActivity implements View.OnClickListener
{
	private  TextView tv_zc;
	private LinearLayout llt_login;
	private Button btn_login;
	private TextView feedback,tv_connect,about;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_settings);
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH)
        {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
		mContext=this;
		initView();
		initHead();
	}
	private void initHead()
	{
		ImageView image_back= (ImageView) findViewById(R.id.image_back);
		TextView tv_title= (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title.setText("系统设置");
	}
	private void initView()
	{
		llt_login=(LinearLayout) findViewById(R.id.llt_login);
		btn_login=(Button) findViewById(R.id.btn_login);
		feedback=(TextView) findViewById(R.id.feedback);
		tv_connect=(TextView) findViewById(R.id.tv_connect);
		about=(TextView) findViewById(R.id.about);
		btn_login.setOnClickListener(this);
		feedback.setOnClickListener(this);
		tv_connect.setOnClickListener(this);
		about.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The log-out button never acts directly; it only opens the confirmation dialog.
			case R.id.btn_login:
				dialog();
				break;
			case R.id.feedback:
				startActivity(new Intent(SysSettingActivity.this,CommentsActivity.class));
				break;
			case R.id.tv_connect:
				// Contact deliberately shares its target with feedback, so both entries open the
				// same comments screen.
				startActivity(new Intent(SysSettingActivity.this,CommentsActivity.class));
				break;
			case R.id.about:
				startActivity(new Intent(SysSettingActivity.this,AboutActivity.class));
				break;
		}
	}
	/**
	 * The back button only dismisses the dialog. All log-out side effects live in the confirm
	 * handler.
	 */
	protected void dialog()
	{
		MyDialog.Builder myBuilder=new MyDialog.Builder(mContext);
		myBuilder.setTitle("退出");
		myBuilder.setMessage("确定退出账号?");
		myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}); 
		myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clears saved preferences and nulls the shared login bean and friends list, so
				// other screens checking loginBean will treat the user as logged out.
				SharedPreferencesUtil.clear();
				Application.loginBean=null;
				Application.FriendsBeanlist=null;
				// The push alias is replaced with the literal text "null" and no callback,
				// detaching the device from the previous account's alias.
				JPushInterface.setAlias(SysSettingActivity.this, "null",null);
				startActivity(new Intent(SysSettingActivity.this,LoginActivity.class));
				// Finishing here keeps Back from returning to settings after log-out.
				finish();
				dialog.dismiss();
			}
		});
		myBuilder.create().show();
	}
}
