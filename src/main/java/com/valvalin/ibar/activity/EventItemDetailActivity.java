/*
 * Detail screen that renders the HTML passed in the "content" extra into a single text view under
 * a fixed title.
 */
package com.valvalin.ibar.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;

/**
 * 详情：赛事介绍、奖励、俱乐部介绍
 */
public class EventItemDetailActivity extends BaseMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_item_detail);
		// From KITKAT_WATCH up, the status bar turns translucent and view_title is shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("详情");
		// A missing extra gives empty text rather than calling Html.fromHtml on null; otherwise
		// the markup becomes styled text instead of raw tags.
		String content = getIntent().getStringExtra("content");
		TextView tv_content = (TextView) findViewById(R.id.tv_content);
		tv_content.setText(content == null ? "" : Html.fromHtml(content));
	}
}
