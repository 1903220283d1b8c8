/*
 * Displays one system message, taking its title from the "sysmsg" intent extra and its body from
 * "content". The back arrow closes the screen.
 */
package com.valvalin.ibar.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;

public class SysMsgActivity extends BaseMainActivity {
	private TextView tv_title;
	private TextView tv_alert;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_msg);
		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH)
	        {
	        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        	findViewById(R.id.view_title).setVisibility(View.VISIBLE);
	        }
		 tv_title=(TextView)findViewById(R.id.tv_title);
		 tv_alert=(TextView)findViewById(R.id.tv_alert);
		 String title=getIntent().getStringExtra("sysmsg");
		 String alert=getIntent().getStringExtra("content");
		 // Prefixing an empty string makes a missing extra show as the text "null" instead of
		 // passing null to setText.
		 tv_title.setText(""+title);
		 tv_alert.setText(""+alert);
		 initHead();
	}
	private void initHead()
	{
		ImageView image_back= (ImageView) findViewById(R.id.image_back);
		image_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
