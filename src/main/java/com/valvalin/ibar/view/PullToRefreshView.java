package com.valvalin.ibar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvalin.ibar.R;

/**
 * Holds one child: a ListView, GridView or ScrollView, or a layout with one inside. Pulling down past the header
 * while the child is at its top starts a refresh (OnHeaderRefreshListener); pulling up past the
 * footer (id pull_to_refresh_footer, unless it is GONE) while the child is at its end asks for
 * more (OnFooterRefreshListener). The header or footer stays shown until the matching
 * onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends FrameLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;
	private View mHeader, mFooter, mContent;
	private TextView mHeaderText, mUpdatedText, mFooterText;
	private int mHeaderHeight, mFooterHeight;
	private final int mTouchSlop;
	private float mDownY, mLastY;
	private float mOffset;
	private int mPull = NONE;
	private boolean mRefreshing;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = dp(60);
		mFooterHeight = dp(50);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private TextView label(String text) {
		TextView label = new TextView(getContext());
		label.setText(text);
		label.setTextColor(0xFF666666);
		label.setGravity(Gravity.CENTER);
		return label;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount() && mContent == null; i++) {
			if (getChildAt(i).getId() != R.id.pull_to_refresh_footer) {
				mContent = findScrolling(getChildAt(i));
			}
		}
		LinearLayout header = new LinearLayout(getContext());
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		mHeaderText = label("下拉刷新");
		mUpdatedText = label("");
		mUpdatedText.setVisibility(GONE);
		header.addView(mHeaderText);
		header.addView(mUpdatedText);
		mHeader = header;
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		mFooter = findViewById(R.id.pull_to_refresh_footer);
		if (mFooter == null) {
			RelativeLayout footer = new RelativeLayout(getContext());
			footer.setId(R.id.pull_to_refresh_footer);
			footer.setGravity(Gravity.CENTER);
			mFooterText = label("上拉加载更多");
			footer.addView(mFooterText);
			mFooter = footer;
			addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left, height = bottom - top;
		if (mHeader != null) {
			mHeader.layout(0, -mHeaderHeight, width, 0);
		}
		if (mFooter != null) {
			mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
			mFooterHeight = mFooter.getMeasuredHeight();
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	/** Shows when the list was last brought up to date, under the header's prompt. */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (mUpdatedText != null) {
			mUpdatedText.setText(lastUpdated);
			mUpdatedText.setVisibility(lastUpdated == null ? GONE : VISIBLE);
		}
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	public void onHeaderRefreshComplete() {
		finishRefresh();
	}

	public void onFooterRefreshComplete() {
		finishRefresh();
	}

	private void finishRefresh() {
		mRefreshing = false;
		setOffset(0);
		if (mHeaderText != null) {
			mHeaderText.setText("下拉刷新");
		}
		if (mFooterText != null) {
			mFooterText.setText("上拉加载更多");
		}
	}

	/** Positive shows the header, negative the footer. */
	private void setOffset(float offset) {
		mOffset = offset;
		scrollTo(0, (int) -offset);
	}

	/** The list or scroll view that the pull depends on: view itself or the first one inside it. */
	private static View findScrolling(View view) {
		if (view instanceof AdapterView || view instanceof ScrollView || !(view instanceof ViewGroup)) {
			return view;
		}
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			View found = findScrolling(group.getChildAt(i));
			if (found instanceof AdapterView || found instanceof ScrollView) {
				return found;
			}
		}
		return view;
	}

	private boolean contentAtTop() {
		if (mContent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContent;
			return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return mContent == null || !mContent.canScrollVertically(-1);
	}

	private boolean contentAtBottom() {
		if (mContent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) mContent;
			int count = list.getChildCount();
			return count == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(count - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		return mContent == null || !mContent.canScrollVertically(1);
	}

	/** Decides, once the finger has moved far enough, whether this drag pulls the header or footer. */
	private boolean startPull(float y) {
		float dy = y - mDownY;
		if (mRefreshing || Math.abs(dy) <= mTouchSlop) {
			return false;
		}
		if (dy > 0 && mHeaderListener != null && contentAtTop()) {
			mPull = PULL_DOWN;
		} else if (dy < 0 && mFooterListener != null && mFooter != null
				&& mFooter.getVisibility() == VISIBLE && contentAtBottom()) {
			mPull = PULL_UP;
		} else {
			return false;
		}
		mLastY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			mPull = NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return mPull != NONE || startPull(ev.getY());
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = y;
			mPull = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPull == NONE && !startPull(y)) {
				return true;
			}
			// The header or footer follows the finger at half its speed.
			float offset = mOffset + (y - mLastY) / 2;
			mLastY = y;
			if (mPull == PULL_DOWN) {
				setOffset(Math.max(0, offset));
				mHeaderText.setText(mOffset >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			} else {
				setOffset(Math.min(0, offset));
				if (mFooterText != null) {
					mFooterText.setText(-mOffset >= mFooterHeight ? "松开加载更多" : "上拉加载更多");
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		default:
			return true;
		}
	}

	private void release() {
		int pull = mPull;
		mPull = NONE;
		if (pull == PULL_DOWN && mOffset >= mHeaderHeight) {
			mRefreshing = true;
			setOffset(mHeaderHeight);
			mHeaderText.setText("正在刷新...");
			mHeaderListener.onHeaderRefresh(this);
		} else if (pull == PULL_UP && -mOffset >= mFooterHeight) {
			mRefreshing = true;
			setOffset(-mFooterHeight);
			if (mFooterText != null) {
				mFooterText.setText("正在加载...");
			}
			mFooterListener.onFooterRefresh(this);
		} else if (pull != NONE) {
			setOffset(0);
		}
	}
}
