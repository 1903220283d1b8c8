package com.valvalin.ibar.cycleviewpager;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ADInfo;
import com.valvalin.ibar.data.MessageType;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The home page carousel: one page per slide, a row of dots for the current one, optional
 * automatic turning. In cycle mode the page list holds a copy of the last slide before the first
 * and of the first after the last, so paging on from either end wraps round. Each time another
 * slide comes up, its index is stored with Application.setLbIndex and posted as
 * MessageType("index", index).
 */
public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		/** position is the page's place in the view list (1 for the first slide in cycle mode). */
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private ViewPager mPager;
	private LinearLayout mIndicator;
	private List<? extends View> mViews;
	private List<ADInfo> mInfos;
	private ImageCycleViewListener mListener;
	private boolean mCycle, mWheel, mIndicatorCenter;
	private int mTime = 5000;
	private int mIndex = -1;
	private CycleViewPagerHandler mHandler;

	private final Runnable mNextPage = new Runnable() {
		@Override
		public void run() {
			if (mWheel && mPager != null && mViews != null && mViews.size() > 1) {
				wrap();
				int next = mPager.getCurrentItem() + 1;
				mPager.setCurrentItem(next < mViews.size() ? next : 0, true);
				mHandler.postDelayed(this, mTime);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mHandler = new CycleViewPagerHandler(getActivity());
		FrameLayout root = new FrameLayout(getActivity());
		mPager = new ViewPager(getActivity());
		root.addView(mPager, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(getActivity());
		int pad = dp(8);
		mIndicator.setPadding(pad, pad, pad, pad);
		root.addView(mIndicator, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | (mIndicatorCenter ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT)));
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					wrap();
				}
			}
		});
		if (mViews != null) {
			bind();
		}
		return root;
	}

	/** In cycle mode, moves from a copy at either end to the slide it copies. */
	private void wrap() {
		int last = mViews == null ? 0 : mViews.size() - 1;
		if (mCycle && last > 1) {
			if (mPager.getCurrentItem() == 0) {
				mPager.setCurrentItem(last - 1, false);
			} else if (mPager.getCurrentItem() == last) {
				mPager.setCurrentItem(1, false);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mHandler.removeCallbacks(mNextPage);
		mPager = null;
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/** Must be called before setData. */
	public void setCycle(boolean cycle) {
		mCycle = cycle;
	}

	public boolean isCycle() {
		return mCycle;
	}

	public void setData(List<? extends View> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		mViews = views;
		mInfos = infos;
		mListener = listener;
		if (mPager != null) {
			bind();
		}
	}

	private void bind() {
		for (int i = 0; i < mViews.size(); i++) {
			final int position = i;
			mViews.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onImageClick(mInfos.get(realIndex(position)), position, v);
					}
				}
			});
		}
		mIndicator.removeAllViews();
		for (int i = 0; i < mInfos.size(); i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
			params.leftMargin = dp(4);
			mIndicator.addView(dot, params);
		}
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		int first = mCycle && mViews.size() > 2 ? 1 : 0;
		mIndex = -1;
		mPager.setCurrentItem(first, false);
		showIndex(first);
		if (mWheel) {
			setWheel(true);
		}
	}

	private int realIndex(int position) {
		int count = mInfos.size();
		if (count == 0) {
			return 0;
		}
		return mCycle && mViews.size() > 2 ? (position - 1 + count) % count : position % count;
	}

	private void showIndex(int position) {
		if (mInfos == null || mInfos.isEmpty()) {
			return;
		}
		int index = realIndex(position);
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == index ? 0xFFFFFFFF : 0x80FFFFFF);
			mIndicator.getChildAt(i).setBackground(dot);
		}
		if (index != mIndex) {
			mIndex = index;
			Application.setLbIndex(index);
			EventBus.getDefault().post(new MessageType("index", index));
		}
	}

	/** Turns the pages by itself every setTime milliseconds. */
	public void setWheel(boolean wheel) {
		mWheel = wheel;
		if (mHandler != null) {
			mHandler.removeCallbacks(mNextPage);
			if (wheel) {
				mHandler.postDelayed(mNextPage, mTime);
			}
		}
	}

	public void setTime(int time) {
		mTime = time;
		setWheel(mWheel);
	}

	/** Puts the dots at the bottom centre instead of the bottom right. */
	public void setIndicatorCenter() {
		mIndicatorCenter = true;
		if (mIndicator != null) {
			((FrameLayout.LayoutParams) mIndicator.getLayoutParams()).gravity =
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			mIndicator.requestLayout();
		}
	}
}
