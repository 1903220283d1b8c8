/*
 * Drives PullToRefreshView under Robolectric with synthetic vertical drags over a three-item list,
 * recording which refresh listener fires. A short pull fires nothing. A long pull down fires the
 * header listener once, until onHeaderRefreshComplete. A long pull up fires the footer listener. A
 * hidden footer blocks the footer listener.
 */
package com.valvalin.ibar.view;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshViewTest {
	private PullToRefreshView view;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Application app = RuntimeEnvironment.getApplication();
		view = new PullToRefreshView(app, null);
		ListView list = new ListView(app);
		list.setAdapter(new ArrayAdapter<String>(app, android.R.layout.simple_list_item_1,
				new String[] {"a", "b", "c"}));
		view.addView(list);
		// The view is built in code rather than inflated, so onFinishInflate is called directly,
		// after the list is added as its child.
		view.onFinishInflate();
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView v) {
				calls.add("header");
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView v) {
				calls.add("footer");
			}
		});
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/**
	 * Sends DOWN at the first y, MOVE for each middle y and UP at the last, all at x 100 and 16 ms
	 * apart; repeating the final y makes UP land where the last move ended.
	 */
	private void drag(float... ys) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(t, t + i * 16, action, 100, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	@Test
	public void pullDownRefreshesAndPullUpLoadsMoreOnlyWhenPulledFarEnough() {
		// A 60-pixel pull down (300 to 360) must fire no listener.
		drag(300, 320, 340, 360, 360);
		assertEquals(0, calls.size());

		drag(300, 320, 450, 600, 700, 700);
		assertEquals("[header]", calls.toString());
		// Until the screen reports the refresh done, a new pull starts nothing.
		drag(300, 320, 450, 600, 700, 700);
		assertEquals(1, calls.size());
		// Both completion overloads are called before the next pull.
		view.onHeaderRefreshComplete("更新于:now");
		view.onHeaderRefreshComplete();

		drag(700, 680, 550, 400, 300, 300);
		assertEquals("[header, footer]", calls.toString());
		view.onFooterRefreshComplete();

		// With the footer view gone, the same 400-pixel pull up must not reach the footer listener
		// again, so the count stays at 2.
		view.findViewById(com.valvalin.ibar.R.id.pull_to_refresh_footer).setVisibility(View.GONE);
		drag(700, 680, 550, 400, 300, 300);
		assertEquals(2, calls.size());
	}
}
