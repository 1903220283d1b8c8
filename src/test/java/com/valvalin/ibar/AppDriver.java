/*
 * Base for Robolectric tests that work the app end to end. startServer gives each test a fresh
 * ApiServer and resets the app's statics. Tests then move through screens with start, next, tap
 * and type, while current tracks the screen in front. The main looper is paused, so nothing the
 * app posts runs until settle idles it. settle also waits on CountingPool, which runs the app's
 * HTTP requests, until none is open. Text lookups search a showing dialog first, then the current
 * screen.
 */
package com.valvalin.ibar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.RequstClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ApiServer;
import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens against the stand-in server, as a person would: start a screen, type, tap, read.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppDriver {
	protected ApiServer server;
	protected Activity current;
	private CountingPool requests;

	@Before
	public void startServer() throws Exception {
		// Statics outlive a test in the same JVM, so a login, friend list, member, city or
		// location left by an earlier test is cleared first.
		Application.loginBean = null;
		Application.FriendsBeanlist = null;
		Application.MemberIdBean = null;
		Application.setCity(null);
		Application.setLatitude(null);
		Application.setLongitude(null);
		// Nulling EventBus's default instance by reflection makes the next getDefault build a new
		// bus, so subscribers registered by earlier tests are gone.
		Field bus = EventBus.class.getDeclaredField("defaultInstance");
		bus.setAccessible(true);
		bus.set(null, null);
		Field im = RongIM.class.getDeclaredField("client");
		im.setAccessible(true);
		im.set(RongIM.getInstance(), new RongIMClient());
		// The counting pool must be in place before any screen starts, or settle could not see the
		// app's requests; the client is a static of RequstClient, so it is swapped anew for every
		// test.
		client().setThreadPool(requests = new CountingPool());
		server = ApiServer.start(0);
		System.setProperty("ibar.api", server.baseUrl());
	}

	@After
	public void stopServer() {
		// ibar.location is cleared too, so a value a test set does not reach the next one.
		System.clearProperty("ibar.api");
		System.clearProperty("ibar.location");
		server.stop();
	}

	/** Starts a screen and waits until its requests are answered. */
	protected <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen));
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		current = a;
		settle();
		return a;
	}

	/** Opens the screen that the current one started last. */
	@SuppressWarnings("unchecked")
	protected Activity next() {
		// A screen started from the application context is recorded on the application rather than
		// the activity, hence the second look.
		Intent intent = shadowOf(current).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			throw new AssertionError("no screen was started from " + current.getClass().getSimpleName());
		}
		try {
			// Starting the intent's component class through start hands the new screen the same
			// intent and extras and makes it current.
			Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return start(c, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until no request is in flight and nothing is left to run. */
	protected void settle() {
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		// Three quiet passes in a row are needed because a reply handled on the looper can start
		// the next request, and a single quiet check could fall between them. Any busy pass resets
		// the count, so a chain ends at least three 10 ms passes after its last reply; past 30
		// seconds it returns without failing.
		while (quiet < 3 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = requests.unfinished.get() > 0;
			quiet = busy ? 0 : quiet + 1;
			try {
				Thread.sleep(busy ? 20 : 10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AsyncHttpClient client() throws Exception {
		Field f = RequstClient.class.getDeclaredField("client");
		f.setAccessible(true);
		return (AsyncHttpClient) f.get(null);
	}

	/** Runs the app's requests and counts each one from its submission to the end of its reply. */
	private static final class CountingPool extends ThreadPoolExecutor {
		/**
		 * Raised in execute before the task can run and lowered after it, so a request that is
		 * submitted but not yet started already counts as open.
		 */
		final AtomicInteger unfinished = new AtomicInteger();

		CountingPool() {
			// No core threads and a SynchronousQueue: each task goes straight to a thread, a new
			// one when none is idle, so requests never queue.
			super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		}

		@Override
		public void execute(Runnable task) {
			unfinished.incrementAndGet();
			super.execute(task);
		}

		@Override
		protected void afterExecute(Runnable task, Throwable t) {
			// ThreadPoolExecutor calls this whether the task returned or threw, so a failing
			// request still lowers the count.
			unfinished.decrementAndGet();
		}
	}

	/** The visible view in the screen (or its open dialog) whose text is exactly this. */
	protected View byText(String text) {
		// A showing dialog wins over a view of the same text beneath it; when the dialog has no
		// match, the screen is searched.
		Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) {
			View v = find(d.getWindow().getDecorView(), text);
			if (v != null) {
				return v;
			}
		}
		View v = find(current.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no visible \"" + text + "\" in " + current.getClass().getSimpleName() + ": " + texts());
		}
		return v;
	}

	private static View find(View v, String text) {
		// An INVISIBLE or GONE view hides its whole subtree. The search is depth-first in child
		// order, and the first exact match wins.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every visible text on the current screen, in order. */
	protected List<String> texts() {
		List<String> out = new ArrayList<String>();
		collect(current.getWindow().getDecorView(), out);
		return out;
	}

	/**
	 * Skips empty texts and hidden subtrees; it is package-level and static so StartApp can list a
	 * screen's texts with it.
	 */
	static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	protected void tap(String text) {
		tap(byText(text));
	}

	protected void tap(int id) {
		tap(current.findViewById(id));
	}

	/**
	 * Settling after the click lets any request it starts be answered before the caller checks the
	 * result.
	 */
	protected void tap(View v) {
		v.performClick();
		settle();
	}

	protected void type(int id, String text) {
		((EditText) current.findViewById(id)).setText(text);
	}

	/** Logs in through the login screen, as a person would; the app then opens its main screen. */
	protected void login(String cellphone, String password) {
		// Leaves the login screen as current; on success the caller reaches the main screen with
		// next().
		start(com.valvalin.ibar.activity.LoginActivity.class);
		type(R.id.et_cellphone, cellphone);
		type(R.id.et_passphrase, password);
		tap(R.id.btn_login);
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
