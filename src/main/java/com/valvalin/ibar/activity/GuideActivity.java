/*
 * Chooses the launch path from a "shown" flag in the "guide" preferences: once it is set, it opens
 * MainActivity and finishes; otherwise it sets the flag and pages through two guide fragments.
 */
package com.valvalin.ibar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.valvalin.ibar.MainActivity;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PagerAdapter;
import com.valvalin.ibar.fragment.GuideBFragment;
import com.valvalin.ibar.fragment.GuideCFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：第一次运行时显示引导页，以后直接进入主页面
 */
public class GuideActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = getSharedPreferences("guide", MODE_PRIVATE);
		if (prefs.getBoolean("shown", false)) {
			startActivity(new Intent(this, MainActivity.class));
			// finish with return takes this screen off the back stack and skips inflating the
			// guide layout.
			finish();
			return;
		}
		// Written with commit before the guide is shown, so a run that leaves mid-guide still
		// skips the guide the next time.
		prefs.edit().putBoolean("shown", true).commit();
		setContentView(R.layout.activity_guide);
		List<Fragment> pages = new ArrayList<Fragment>();
		pages.add(new GuideBFragment());
		pages.add(new GuideCFragment());
		((ViewPager) findViewById(R.id.viewpager)).setAdapter(new PagerAdapter(getSupportFragmentManager(), pages));
	}
}
