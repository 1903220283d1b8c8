/*
 * Serves a fixed list of fragments to a ViewPager, with the page at each position being the
 * fragment at that index.
 */
package com.valvalin.ibar.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面适配器
 */
public class PagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public PagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The list must not be null, and its size is the page count.
		return fragments.size();
	}
}
