/*
 * Exercises the event screens end to end: the three-page events tab, event detail with teams,
 * videos and sharing, team registration at an arena, cancellation, and the member's own events.
 * Seeded members log in through AppDriver. Navigation helpers tap ids on whatever activity current
 * holds, so tests set current back to a kept activity, often the main screen, before calling them.
 * eventsTab starts a fresh main screen only when current is not a MainActivity. Rows are compared
 * as the visible, non-empty texts of each row joined by spaces. titles() also drops the first date
 * in a row, so the assertions do not depend on event dates.
 */
package com.valvalin.ibar.jobs;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valvalin.ibar.AppDriver;
import com.valvalin.ibar.MainActivity;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.AuthenticationActivity;
import com.valvalin.ibar.activity.EventAddressDetailActivity;
import com.valvalin.ibar.activity.EventDetailActivity;
import com.valvalin.ibar.activity.EventVideoActivity;
import com.valvalin.ibar.activity.MyEventActivity;
import com.valvalin.ibar.activity.RegistrationEventDetailActivity;
import com.valvalin.ibar.activity.RegistrationEventSelectTeamActivity;
import com.valvalin.ibar.activity.SelectActivity;
import com.valvalin.ibar.activity.SelectEventActivity;
import com.valvalin.ibar.activity.VideoActivity;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.fragment.EntertainmentEventFragment;
import com.valvalin.ibar.fragment.EventFinishedFragment;
import com.valvalin.ibar.fragment.EventFragment;
import com.valvalin.ibar.fragment.EventListFragment;
import com.valvalin.ibar.fragment.EventPendingFragment;
import com.valvalin.ibar.view.PullToRefreshView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventJobsTest extends AppDriver {

	@Test
	public void eventListsShowSeededEventsByStateAndPage() {
		Fragment events = eventsTab();
		// Each title row reads as name, game and state once the date is stripped; the pending page
		// lists three events in this order.
		assertEquals(Arrays.asList("炉石传说周末杯 炉石传说 报名中", "英雄联盟高校挑战赛 英雄联盟 报名中", "DOTA2 夏季联赛 DOTA2 报名中"),
				titles(page(events, 0)));
		assertEquals(Arrays.asList("英雄联盟城市联赛·深圳站 英雄联盟 进行中", "DOTA2 春季邀请赛 DOTA2 进行中"),
				titles(page(events, 1)));
		Fragment finished = page(events, 2);
		assertEquals(Arrays.asList("炉石传说新年赛 炉石传说 已结束", "英雄联盟冬季赛 英雄联盟 已结束"), titles(finished));
		// pulling up asks for the next page, which holds nothing more
		((PullToRefreshView.OnFooterRefreshListener) finished).onFooterRefresh(
				(PullToRefreshView) finished.getView().findViewById(R.id.main_pull_refresh_view));
		// The page's own footer listener was called above, the call a pull-up makes; settle()
		// delivers the reply.
		settle();
		// The empty next page must leave the two rows as they were, neither doubled nor cleared.
		assertEquals(2, titles(finished).size());
	}

	@Test
	public void eventDetailShowsItsTeamsAndOpensItsVideos() {
		openEvent(2, "英雄联盟冬季赛");
		List<String> shown = texts();
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("已结束", "英雄联盟冬季赛", "英雄联盟")));
		// A finished event hides its registration bar.
		assertFalse(current.findViewById(R.id.llt_registration).isShown());
		assertEquals(Arrays.asList("风暴战队"), rows((AdapterView<?>) current.findViewById(R.id.gdv_image)));
		tap(R.id.llt_share);
		// Shares through the popup's btnNight button; the test only needs the tap to finish
		// without an exception.
		tap(((View) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).findViewById(R.id.btnNight));
		tap(R.id.llt_video);
		assertEquals(EventVideoActivity.class, next().getClass());
		tap(R.id.img_sss);
		assertEquals(VideoActivity.class, next().getClass());
		// The film path passed to VideoActivity must end with the seeded film's file path.
		assertTrue(current.getIntent().getStringExtra("path").endsWith("/files/seed-film4.mp4"));
	}

	@Test
	public void anEventThatCannotBeLoadedOpensNothingAndSharesWithoutAThumbnail() {
		login("13800000001", "pass1001");
		next();
		start(EventDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class)
				.putExtra("eventId", "99"));
		// Makes AsyncTask background work, such as the share thumbnail fetch, run during the tap,
		// so a failure there happens inside this test.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		tap(R.id.llt_share);
		tap(((View) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).findViewById(R.id.btnWord));
		tap(R.id.llt_deatil);
		tap(R.id.llt_awards);
		tap(R.id.llt_video);
		tap(R.id.tv_registration);
		// None of the taps on the event that cannot load may start a screen. The shadow returns
		// null when nothing was started.
		assertNull(shadowOf(current).getNextStartedActivity());
	}

	@Test
	public void filmsOfAnEventThatCannotBeLoadedShowTheEmptyPicture() {
		start(EventVideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), EventVideoActivity.class)
				.putExtra("eventId", "99"));
		// The empty picture must be visible when the event's films cannot be loaded.
		assertTrue(current.findViewById(R.id.img_sp).isShown());
	}

	@Test
	public void theArenaClubRowOpensNothingBeforeItsTeamsLoad() {
		start(EventAddressDetailActivity.class);
		// Tapped before any teams have loaded, the club row must start nothing.
		tap(R.id.rlt_club);
		assertNull(shadowOf(current).getNextStartedActivity());
	}

	@Test
	public void captainRegistersTeamAtArenaAndSeesItInMyEvents() {
		login("13800000001", "pass1001");
		MainActivity main = (MainActivity) next();
		register("风暴战队", "深圳赛区");
		tap("确 定");
		assertEquals("报名成功", toast());
		assertEquals(EventAddressDetailActivity.class, next().getClass());
		assertTrue(texts().contains("极速网咖(南山店)"));
		// Each arena team row shows the team name and its motto.
		assertEquals(Arrays.asList("风暴战队 风暴来临，无人可挡"), rows((AdapterView<?>) current.findViewById(R.id.lv_selectEvent)));

		// Goes back to the kept main screen without finishing the arena screen, so the tab ids are
		// found again.
		current = main;
		myEvents();
		// My events holds the earlier finished event plus the new registration, each row with
		// event, team and state.
		assertEquals(Arrays.asList("英雄联盟冬季赛 风暴战队 已结束", "英雄联盟高校挑战赛 风暴战队 报名中"),
				rows((AdapterView<?>) current.findViewById(R.id.lv_event)));

		current = main;
		openEvent(0, "英雄联盟高校挑战赛");
		assertEquals(Arrays.asList("风暴战队"), rows((AdapterView<?>) current.findViewById(R.id.gdv_image)));
		current = main;
		register("风暴战队", "广州赛区");
		tap("确 定");
		// Registering the same team again for the same event is refused, and the arena choice
		// screen stays current.
		assertEquals("此战队已报名过赛事", toast());
		assertEquals(SelectEventActivity.class, current.getClass());
	}

	@Test
	public void unverifiedCaptainIsLedToAuthentication() {
		login("13800000003", "pass1003");
		next();
		register("北极星", "北京赛区");
		// The message is passed to assertTrue, so a failure prints every text shown.
		assertTrue(texts().toString(), byText("您当前尚未实名认证，请实名认证后参加报名").isShown());
		tap("确 定");
		assertEquals(AuthenticationActivity.class, next().getClass());
	}

	@Test
	public void cancellingRegistrationRemovesIt() {
		login("13800000001", "pass1001");
		MainActivity main = (MainActivity) next();
		register("风暴战队", "深圳赛区");
		tap("确 定");
		current = main;
		myEvents();
		AdapterView<?> tiles = (AdapterView<?>) current.findViewById(R.id.lv_event);
		// The shadow's performItemClick takes only a position and clicks that row as laid out.
		shadowOf(tiles).performItemClick(indexOf(rows(tiles), "英雄联盟高校挑战赛"));
		assertEquals(RegistrationEventDetailActivity.class, next().getClass());
		assertTrue(texts().toString(), ((TextView) current.findViewById(R.id.tv_detail)).getText().toString()
				.contains("赛点：深圳赛区"));
		tap("取消报名");
		tap("确 定");
		assertEquals("已取消报名", toast());
		// Confirming the cancellation finishes the detail screen.
		assertTrue(current.isFinishing());

		current = main;
		myEvents();
		assertEquals(Arrays.asList("英雄联盟冬季赛 风暴战队 已结束"), rows((AdapterView<?>) current.findViewById(R.id.lv_event)));
		current = main;
		openEvent(0, "英雄联盟高校挑战赛");
		// With its only team withdrawn, the event shows its no-clubs placeholder.
		assertTrue(current.findViewById(R.id.no_clubs).isShown());
	}

	@Test
	public void teamChoiceShowsEachTeamOnceAfterPagingAndReturning() {
		login("13800000001", "pass1001");
		next();
		openEvent(0, "英雄联盟高校挑战赛");
		tap("报名");
		next();
		tap("战队报名");
		RegistrationEventSelectTeamActivity choice = (RegistrationEventSelectTeamActivity) next();
		AdapterView<?> teams = (AdapterView<?>) choice.findViewById(R.id.lv_selectEvent);
		List<String> shown = rows(teams);
		PullToRefreshView pull = (PullToRefreshView) choice.findViewById(R.id.main_pull_refresh_view);
		// Loads a second page of teams; the list shown afterwards must still hold each team only
		// once.
		choice.onFooterRefresh(pull);
		settle();
		// the user switches to another app and comes back
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(choice);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(choice);
		settle();
		assertEquals(shown, rows(teams));
		Application.loginBean = null; // e.g. logged out by a login on another phone
		choice.onFooterRefresh(pull);
		choice.onHeaderRefresh(pull);
		// Advances the main looper's clock by one second so that delayed messages from both
		// refreshes run before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		assertEquals(shown, rows(teams));
	}

	@Test
	public void eventsTabKeepsItsThreePagesWhenShownAgain() {
		Fragment events = eventsTab();
		FragmentManager fm = ((FragmentActivity) current).getSupportFragmentManager();
		// Detaching and attaching again tear down and rebuild the fragment's view; commitNow
		// applies each step before the next line.
		fm.beginTransaction().detach(events).commitNow();
		fm.beginTransaction().attach(events).commitNow();
		settle();
		// The rebuilt pager must still have three pages, not a doubled or an empty set.
		assertEquals(3, ((ViewPager) events.getView().findViewById(R.id.myviewpager)).getAdapter().getCount());
	}

	@Test
	public void pullUpFailingAfterTheEventsTabIsClosedShowsNothing() {
		Fragment events = eventsTab();
		Fragment pending = page(events, 0);
		Fragment inProgress = page(events, 1);
		System.setProperty("ibar.api", "http://127.0.0.1:1"); // the network drops
		pullUp(pending);
		pullUp(inProgress);
		// Destroys the main screen before settle() delivers the two failed replies. The null toast
		// check shows that neither reply raised a message afterwards.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(current);
		settle();
		assertNull(toast());
	}

	@Test
	public void myEventsShowARegistrationMadeSinceTheyWereEmpty() {
		login("13800000003", "pass1003");
		MainActivity main = (MainActivity) next();
		myEvents();
		Activity mine = current;
		// This member has no events yet, so opening my events gives this toast.
		assertEquals("暂时没有赛事", toast());
		current = main;
		register("北极星", "北京赛区");
		Activity arenas = current;
		tap("确 定");
		// An unverified member is sent to authentication on confirming. The form below is filled
		// and submitted before the member returns to the kept arena list to register.
		assertEquals(AuthenticationActivity.class, next().getClass());
		type(R.id.et_name, "张三");
		type(R.id.et_id, "440305199003070014");
		tap(R.id.tv_zc);
		current = arenas;
		AdapterView<?> list = (AdapterView<?>) current.findViewById(R.id.lv_selectEvent);
		shadowOf(list).performItemClick(indexOf(rows(list), "北京赛区"));
		settle();
		tap("确 定");
		assertEquals("报名成功", toast());

		// Pausing and then resuming the earlier, empty my-events screen must show the new
		// registration in a list that is now visible.
		current = mine;
		Instrumentation system = InstrumentationRegistry.getInstrumentation();
		system.callActivityOnPause(mine);
		system.callActivityOnResume(mine);
		settle();
		AdapterView<?> tiles = (AdapterView<?>) current.findViewById(R.id.lv_event);
		assertTrue(tiles.isShown());
		assertEquals(Arrays.asList("英雄联盟高校挑战赛 北极星 报名中"), rows(tiles));
	}

	@Test
	public void entertainmentTabShowsMyRegistrations() {
		login("13800000001", "pass1001");
		next();
		myEvents();
		tap("娱乐赛");
		AdapterView<?> tiles = null;
		// Takes the lv_event list from the EntertainmentEventFragment. The assertion below fails
		// if none was found.
		for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
			if (f instanceof EntertainmentEventFragment) {
				tiles = (AdapterView<?>) f.getView().findViewById(R.id.lv_event);
			}
		}
		assertTrue(tiles.isShown());
		assertEquals(Arrays.asList("英雄联盟冬季赛 风暴战队 已结束"), rows(tiles));
	}

	// ---- navigation ----

	private Fragment eventsTab() {
		// Starts a main screen only when current is not already one. Otherwise the tab is tapped
		// on the existing screen, which keeps its state.
		if (!(current instanceof MainActivity)) {
			start(MainActivity.class);
		}
		tap(R.id.tab_event);
		for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
			if (f instanceof EventFragment) {
				return f;
			}
		}
		throw new AssertionError("no event tab");
	}

	/** Taps the label of a page of the events tab (0 pending, 1 in progress, 2 finished) and returns that page. */
	private Fragment page(Fragment events, int index) {
		int[] labels = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3};
		// The same index picks the label and the page's class, so 0, 1 and 2 must stay in step
		// with both arrays; any other index throws before anything is tapped.
		Class<?> type = new Class<?>[] {EventPendingFragment.class, EventListFragment.class, EventFinishedFragment.class}[index];
		tap(events.getView().findViewById(labels[index]));
		// The pages are children of the events fragment, so they are looked up in its child
		// fragment manager, not in the activity's.
		for (Fragment f : events.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** Opens the event with this title from a page of the events tab. */
	private void openEvent(int index, String title) {
		Fragment list = page(eventsTab(), index);
		// Looks the row up by title prefix among the date-stripped titles, so the title alone is
		// enough.
		shadowOf((ListView) list.getView().findViewById(R.id.lv_list)).performItemClick(indexOf(titles(list), title));
		assertEquals(EventDetailActivity.class, next().getClass());
	}

	/** From the main screen: a pending LoL event's "报名", "战队报名", the team, then the arena (its dialog opens). */
	private void register(String team, String arena) {
		// Registration always goes through the first pending event, the one title every test here
		// registers for.
		openEvent(0, "英雄联盟高校挑战赛");
		tap("报名");
		assertEquals(SelectActivity.class, next().getClass());
		tap("战队报名");
		assertEquals(RegistrationEventSelectTeamActivity.class, next().getClass());
		AdapterView<?> teams = (AdapterView<?>) current.findViewById(R.id.lv_selectEvent);
		shadowOf(teams).performItemClick(indexOf(rows(teams), team));
		// Confirms the team choice; the arena list follows.
		tap("确 定");
		assertEquals(SelectEventActivity.class, next().getClass());
		AdapterView<?> arenas = (AdapterView<?>) current.findViewById(R.id.lv_selectEvent);
		shadowOf(arenas).performItemClick(indexOf(rows(arenas), arena));
		// The arena click opens a confirmation dialog. Callers tap its "确 定" themselves, which
		// lets them check messages first.
		settle();
	}

	/**
	 * Expects current to show the main screen's tabs.
	 */
	private void myEvents() {
		tap(R.id.tab_me);
		tap(R.id.llt_event);
		assertEquals(MyEventActivity.class, next().getClass());
	}

	/** Pulls a page of the events tab up for its next page; its answer comes at the next settle. */
	private static void pullUp(Fragment page) {
		((PullToRefreshView.OnFooterRefreshListener) page).onFooterRefresh(
				(PullToRefreshView) page.getView().findViewById(R.id.main_pull_refresh_view));
	}

	// ---- reading lists ----

	private static List<String> titles(Fragment page) {
		// Strips the first space followed by a dash-separated group of four, two and two digits. A
		// row "A 1234-56-78 B" becomes "A B", and rows without such a group stay as they are.
		List<String> out = new ArrayList<String>();
		for (String row : rows((AdapterView<?>) page.getView().findViewById(R.id.lv_list))) {
			out.add(row.replaceFirst(" \\d{4}-\\d\\d-\\d\\d", ""));
		}
		return out;
	}

	/** The first row whose text starts with this. */
	private static int indexOf(List<String> rows, String start) {
		// Matches on the start of the text and returns the first match, so a short prefix can hit
		// an earlier row.
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).startsWith(start)) {
				return i;
			}
		}
		// The message includes every row, so a failure shows what was on screen.
		throw new AssertionError("no row " + start + " in " + rows);
	}

	/** Each row's visible texts, joined by spaces, as laid out by the list's adapter. */
	private static List<String> rows(AdapterView<?> list) {
		List<String> out = new ArrayList<String>();
		// A list with no adapter yet gives an empty result instead of failing. Each row is built
		// fresh with getView, so rows off screen count too.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, (ViewGroup) list), texts);
			out.add(String.join(" ", texts));
		}
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE is skipped together with all its children, so hidden badges
		// and placeholders never appear in the joined text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty TextViews are left out, so joining never produces double spaces.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
