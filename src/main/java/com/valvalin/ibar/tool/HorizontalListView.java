/*
 * Lays its adapter's items out left to right, shifted left by mScrollX, and rebuilds the row of
 * children on every layout pass. Drags and flings only change mScrollX through scrollToX and
 * request a new layout. onLayout measures each item once and caches its width in mWidths;
 * maxScrollX sums those widths. Views that go off screen are kept in mRecycled and handed back to
 * getView as convertView. Any data change or new adapter clears the widths and the pool, so
 * everything is measured again.
 */
package com.valvalin.ibar.tool;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose items sit side by side and scroll horizontally (dragged or flung). A tap on an
 * item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/** Measured width of each item, 0 while not measured yet. */
	private int[] mWidths = new int[0];
	/**
	 * Pixels the content is shifted left; scrollToX keeps it between 0 and maxScrollX().
	 */
	private int mScrollX;
	private final List<View> mRecycled = new ArrayList<View>();
	/** Adapter position of each child on screen, in child order. */
	private final List<Integer> mPositions = new ArrayList<Integer>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;
	private final int mTouchSlop;
	private float mDownX;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the distance since the last event and is positive when the finger moves
				// left, so adding it makes the content follow the finger.
				scrollToX(mScrollX + (int) dx);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// The velocity is negated because the content moves against the finger. The fling
				// is bounded to 0..maxScrollX, and mFlingStep then plays it one frame at a time.
				mScroller.fling(mScrollX, 0, (int) -vx, 0, 0, maxScrollX(), 0, 0);
				postOnAnimation(mFlingStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// The index in mPositions matches the child index because onLayout adds
						// both in the same order.
						int position = mPositions.get(i);
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	private final Runnable mFlingStep = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the fling ends, which stops the repost chain.
			// onDown's forceFinished also ends it when the user touches again.
			if (mScroller.computeScrollOffset()) {
				scrollToX(mScroller.getCurrX());
				postOnAnimation(this);
			}
		}
	};

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		mScrollX = 0;
		reset();
	}

	private void reset() {
		// Zeroed widths make the next layout measure every item again. Emptying the pool means
		// getView is first called with a null convertView.
		mWidths = new int[mAdapter == null ? 0 : mAdapter.getCount()];
		removeAllViewsInLayout();
		mPositions.clear();
		mRecycled.clear();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Example: widths 100, 120 and 80 in a 150-pixel-wide view give 300 - 150 = 150. With content
	 * narrower than the view the result is 0.
	 */
	private int maxScrollX() {
		int total = 0;
		for (int w : mWidths) {
			total += w;
		}
		return Math.max(0, total - getWidth());
	}

	private void scrollToX(int x) {
		int clamped = Math.max(0, Math.min(x, maxScrollX()));
		// Layout is requested only on a real change, so dragging against either end does not
		// relayout.
		if (clamped != mScrollX) {
			mScrollX = clamped;
			requestLayout();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			mRecycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		mPositions.clear();
		if (mAdapter == null) {
			return;
		}
		// Catches a count change that reached no observer, so the width array always has one slot
		// per item.
		if (mWidths.length != mAdapter.getCount()) {
			mWidths = new int[mAdapter.getCount()];
		}
		int height = bottom - top;
		int x = -mScrollX;
		for (int position = 0; position < mWidths.length; position++) {
			// An item is on screen when its left edge is before the right border and its right
			// edge is past 0. For example, with mScrollX 250 and 100-pixel items, item 2 spans
			// -50..50 and is shown, while item 1 (-150..-50) is not. Items with no width yet are
			// fetched even off screen so that maxScrollX covers the whole list.
			boolean visible = x < getWidth() && (mWidths[position] == 0 || x + mWidths[position] > 0);
			if (visible || mWidths[position] == 0) {
				View child = mAdapter.getView(position,
						mRecycled.isEmpty() ? null : mRecycled.remove(0), this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// An exact width in the item's layout params is kept; otherwise the item picks its
				// own width. The height is always forced to this view's height.
				int widthSpec = params.width > 0
						? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				mWidths[position] = child.getMeasuredWidth();
				// The test is repeated with the measured width, and items measured only for their
				// width go back to the pool.
				if (x < getWidth() && x + mWidths[position] > 0) {
					mPositions.add(position);
					addViewInLayout(child, -1, params, true);
					child.layout(x, 0, x + mWidths[position], height);
				} else {
					mRecycled.add(child);
				}
			}
			x += mWidths[position];
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Once a move passes the touch slop it counts as a drag, and onInterceptTouchEvent then
		// takes the rest of the gesture from the children.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging
				&& Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
			if (getParent() != null) {
				// Keep an enclosing ScrollView from taking over a sideways drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		// The detector sees every event, even one a child consumes, so scrolls and taps over items
		// are still recognised.
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Claiming the down event when no child does keeps the rest of the gesture coming here.
		return true;
	}
}
