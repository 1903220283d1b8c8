/*
 * Shows the logged-in user's full name and QQ from Application.loginBean as tappable rows. Tapping
 * the name opens real-name authentication while the auth state is 0, and tapping QQ opens
 * EditItemActivity with the current text.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;

public class DataEditActivity extends BaseMainActivity implements View.OnClickListener{
	private TextView tv_fullname ;
	private TextView tv_qq;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_edit);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext=this;
		initView();
		initHead();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshed on every resume, not once in onCreate, so changes written to loginBean by the
		// screens opened from here show up on return.
		initValue();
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
		tv_title.setText("参赛卡");
	}

	private void initView() {
		tv_fullname= (TextView) findViewById(R.id.tv_fullname);
		tv_qq= (TextView) findViewById(R.id.tv_qq);
		tv_fullname.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
	}

	private void initValue() {
		// Without a login bean, the fields keep their layout text.
		if (Application.loginBean!=null) {
			tv_fullname.setText(Application.loginBean.getFullname());
			tv_qq.setText(Application.loginBean.getQq());
		}
	}

	@Override
	public void onClick(View v) {
		Intent i =  new Intent();
		switch (v.getId()) {
		case R.id.tv_fullname:
			// Only auth state 0 opens authentication; any other state shows that it can be done
			// only once and not changed.
			if (Application.loginBean.getAuthState()==0) {
				i.setClass(mContext, AuthenticationActivity.class);
				startActivity(i);
			}else{
				Toast.makeText(mContext, "实名认证只可验证一次，并无法修改", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_qq:
			i.setClass(mContext, EditItemActivity.class);
			// The current QQ text is passed as content so the editor opens prefilled, with the
			// title QQ.
			i.putExtra("content", tv_qq.getText().toString());
			i.putExtra("title", "QQ");
			startActivity(i);
			break;

		default:
			break;
		}
	}
}
