/*
 * Plays the video named by the path intent extra in a VideoView with a MediaController, under a
 * header whose back button finishes the activity. Without the extra, nothing plays.
 */
package com.valvalin.ibar.activity;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.valvalin.ibar.R;

/**
 * 视频播放
 */
public class VideoActivity extends BaseMainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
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
		tv_title.setText("视频");
		String path = getIntent().getStringExtra("path");
		VideoView video = (VideoView) findViewById(R.id.video);
		// The path is parsed as a URI and playback starts at once; the controller provides pause
		// and seek.
		if (path != null) {
			video.setMediaController(new MediaController(this));
			video.setVideoURI(Uri.parse(path));
			video.start();
		}
	}
}
