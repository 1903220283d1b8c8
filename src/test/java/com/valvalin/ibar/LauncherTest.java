package com.valvalin.ibar;

import android.support.v4.view.ViewPager;

import com.valvalin.ibar.activity.GuideActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppDriver {

	@Test
	public void firstRunShowsGuideThenMainScreen() {
		start(GuideActivity.class);
		ViewPager pager = (ViewPager) current.findViewById(R.id.viewpager);
		assertTrue(pager.isShown());
		pager.setCurrentItem(1);
		settle();
		tap(R.id.guide);
		assertEquals(MainActivity.class, next().getClass());
		assertTrue(current.findViewById(R.id.tab_home).isSelected());
	}

	@Test
	public void laterRunGoesStraightToMainScreen() {
		start(GuideActivity.class).finish();
		start(GuideActivity.class);
		assertTrue(current.isFinishing());
		assertEquals(MainActivity.class, next().getClass());
	}
}
