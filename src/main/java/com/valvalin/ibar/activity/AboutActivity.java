/*
 * Static about screen: it shows the about layout, sets its title and closes on the back icon.
 */
package com.valvalin.ibar.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;

public class AboutActivity extends AppCompatActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_ali_about);
		// From KITKAT_WATCH up, the status bar is made translucent over the content and the
		// view_title view is made visible; on older versions that view keeps its layout
		// visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		initHead();
	}


	private void initHead(){
		ImageView image_back = (ImageView)findViewById(R.id.image_back);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		tv_title.setText("关于我们");
	}

}
