/*
 * Shows the longitude and latitude passed in the "lon" and "lat" extras as labelled text under a
 * location title.
 */
package com.valvalin.ibar.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;

/**
 * 位置：显示俱乐部的经纬度
 */
public class AddressMapActivity extends BaseMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_map);
		// From KITKAT_WATCH up, the status bar turns translucent and the view_title view is shown.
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
		tv_title.setText("位置");
		// Extras may be absent; each missing value is then null, and string concatenation prints
		// it as null after its label.
		Bundle extras = getIntent().getExtras();
		Object lon = extras == null ? null : extras.get("lon");
		Object lat = extras == null ? null : extras.get("lat");
		((TextView) findViewById(R.id.tv_lon)).setText("经度：" + lon);
		((TextView) findViewById(R.id.tv_lat)).setText("纬度：" + lat);
	}
}
