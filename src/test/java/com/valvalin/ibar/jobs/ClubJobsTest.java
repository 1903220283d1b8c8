/*
 * Drives the club screens end to end through AppDriver and asserts on texts, toasts, list rows and
 * started intents. Each test first sets or leaves unset the ibar.location system property, then
 * starts the main screen and walks through the home list, club list, search, detail, follow and
 * share screens. Helpers read views from the inherited current activity. back() finishes that
 * activity and reassigns current, so a test must call back() before it reads a screen it opened
 * earlier.
 */
package com.valvalin.ibar.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalin.ibar.AppDriver;
import com.valvalin.ibar.MainActivity;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.ClubCorpsListActivity;
import com.valvalin.ibar.activity.ClubDetailActivity;
import com.valvalin.ibar.activity.ClubListActivity;
import com.valvalin.ibar.activity.MainCityListActivity;
import com.valvalin.ibar.activity.MyClubActivity;
import com.valvalin.ibar.activity.SelectClubActivity;
import com.valvalin.ibar.activity.WebViewActivity;
import com.valvalin.ibar.activity.twoDActivity;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ConstraintBean;
import com.valvalin.ibar.bean.ProvincesBean;
import com.valvalin.ibar.view.PullToRefreshView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClubJobsTest extends AppDriver {

	/** Near 科技园, 深圳. */
	private static final String NANSHAN = "113.95,22.54";

	@Before
	public void noFixYet() {
		Application.setCity(null);
		Application.setLatitude(null);
		Application.setLongitude(null);
		ConstraintBean.setIndex(0);
		ProvincesBean.setIndex(0);
	}

	@Test
	public void homeLocatesAndListsNearbyClubsByDistanceUnderTheSlides() {
		System.setProperty("ibar.location", NANSHAN);
		home();
		assertEquals("当前位置为广东", toast());
		assertEquals("广东", text(R.id.tv_city));
		assertEquals(Arrays.asList("极速网咖(南山店)", "星际电竞馆", "龙岗竞技网吧", "天河电竞中心", "越秀网咖", "中关村电竞馆"),
				names(R.id.lv_clup));
		// Some row's distance label must be formatted as this text, with two decimals and a km
		// suffix.
		assertTrue(texts().contains("距离2.34km"));
		// the three slides turn under their names
		assertEquals("城市联赛火热进行中", text(R.id.tv_item));
		ViewPager slides = slides();
		// The adapter reports five pages for the three named slides, and page 2 shows the slide
		// whose link ends in /pages/slide2.
		assertEquals(5, slides.getAdapter().getCount());
		// Passing false jumps to the page without a smooth scroll, so the position changes at
		// once; settle() then runs the work that changes the caption.
		slides.setCurrentItem(2, false);
		settle();
		assertEquals("高校挑战赛报名开启", text(R.id.tv_item));
		// tapping the slide shown opens its page
		for (int i = 0; i < slides.getChildCount(); i++) {
			// ViewPager also keeps neighbouring pages as children, so only the child whose left
			// edge equals the scroll offset is the page on screen. Tapping every child would open
			// more than one slide.
			if (slides.getChildAt(i).getLeft() == slides.getScrollX()) {
				tap(slides.getChildAt(i));
			}
		}
		// Returns the intent the shadow recorded for the most recent startActivity call from the
		// current activity.
		Intent page = shadowOf(current).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/pages/slide2", page.getStringExtra("url"));
	}

	@Test
	public void withoutALocationTheHomeShowsNoClubsAndTheClubListSaysSo() {
		home();
		assertEquals(0, list(R.id.lv_clup).getCount());
		// With no rows, the placeholder image stands in the list's place and must be visible.
		assertTrue(current.findViewById(R.id.image_rph).isShown());
		tap("查看更多俱乐部");
		assertEquals(ClubListActivity.class, next().getClass());
		assertEquals("未获取到当前位置，请打开定位服务", toast());
	}

	@Test
	public void homeClosedBeforeItsLocationFixArrivesStaysQuiet() {
		System.setProperty("ibar.location", NANSHAN);
		// The activity is destroyed before settle() lets the location lookup finish. The null
		// toast check then shows that the late result produced no message.
		Robolectric.buildActivity(MainActivity.class).create().start().destroy();
		settle();
		assertNull(toast());
	}

	@Test
	public void choosingACityShowsItsClubsOnTheHome() {
		System.setProperty("ibar.location", NANSHAN);
		Activity main = home();
		tap(R.id.tv_city);
		Activity cities = next();
		assertEquals(MainCityListActivity.class, cities.getClass());
		pick(R.id.listview, "北京");
		// Picking a city finishes the city list. back(main) makes the home screen current again,
		// so the later reads come from it.
		assertTrue(cities.isFinishing());
		back(main);
		assertEquals("北京", text(R.id.tv_city));
		assertEquals(Arrays.asList("中关村电竞馆"), names(R.id.lv_clup));
	}

	@Test
	public void clubListPagesAndSortsByDistanceHeatAndRecommendation() {
		System.setProperty("ibar.location", NANSHAN);
		home();
		tap("查看更多俱乐部");
		assertEquals(ClubListActivity.class, next().getClass());
		assertEquals("广东", text(R.id.tv_address));
		assertEquals("按距离", text(R.id.tv_distance));
		assertEquals(Arrays.asList("极速网咖(南山店)", "星际电竞馆", "龙岗竞技网吧", "天河电竞中心"), names(R.id.lv_event));
		// Calls the activity's footer-refresh listener directly, the call a pull-up makes, and
		// settle() applies the next page.
		pullUp();
		assertEquals("越秀网咖", names(R.id.lv_event).get(4));
		pullUp();
		// The second pull brings nothing new: the list stays at five rows, with neither duplicates
		// nor a reset.
		assertEquals(5, names(R.id.lv_event).size());

		tap(R.id.llt_distance);
		pick(R.id.lv_constraint, "按热度");
		assertEquals("按热度", text(R.id.tv_distance));
		// Choosing a sort reloads the first page of four in the new order. The pull that follows
		// appends the fifth club after them.
		assertEquals(Arrays.asList("天河电竞中心", "极速网咖(南山店)", "星际电竞馆", "龙岗竞技网吧"), names(R.id.lv_event));
		pullUp();
		assertEquals(Arrays.asList("天河电竞中心", "极速网咖(南山店)", "星际电竞馆", "龙岗竞技网吧", "越秀网咖"), names(R.id.lv_event));

		tap(R.id.llt_distance);
		pick(R.id.lv_constraint, "按推荐");
		assertEquals("极速网咖(南山店)", names(R.id.lv_event).get(0));
		assertEquals("天河电竞中心", names(R.id.lv_event).get(1));

		tap(R.id.llt_address);
		pick(R.id.lv_provinces, "北京市");
		assertEquals("北京市", text(R.id.tv_address));
		assertEquals(Arrays.asList("中关村电竞馆"), names(R.id.lv_event));

		tap(R.id.rlt_select);
		assertEquals(SelectClubActivity.class, next().getClass());
		// Searching with an empty keyword is refused with a toast before any result list appears.
		search("");
		assertEquals("条件不可为空", toast());
		search("网咖");
		assertEquals(Arrays.asList("极速网咖(南山店)", "越秀网咖"), names(R.id.lv_mlist));
		pick(R.id.lv_mlist, "越秀网咖");
		assertEquals(ClubDetailActivity.class, next().getClass());
		assertEquals("越秀网咖", text(R.id.tv_name));
	}

	@Test
	public void aCityTappedWhileTheSearchRunsIsTheOneChosen() {
		System.setProperty("ibar.location", NANSHAN);
		home();
		tap(R.id.tv_city);
		next();
		// the search has run but its result is not shown yet
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		type(R.id.input_search_query, "广东");
		pick(R.id.listview, "北京");
		assertEquals("北京", Application.getCity());
	}

	@Test
	public void aClubTappedWhileAnotherProvinceLoadsOpens() {
		System.setProperty("ibar.location", NANSHAN);
		home();
		tap("查看更多俱乐部");
		next();
		tap(R.id.llt_address);
		ListView provinces = (ListView) current.findViewById(R.id.lv_provinces);
		// No settle() follows this click, so Beijing's clubs are still loading. Position 0 of the
		// club list is still the first club of the earlier list, and that club is the one expected
		// to open.
		provinces.performItemClick(null, names(provinces).indexOf("北京市"), 0);
		((ListView) current.findViewById(R.id.lv_event)).performItemClick(null, 0, 0);
		next();
		assertEquals("极速网咖(南山店)", text(R.id.tv_name));
	}

	@Test
	public void followedClubShowsInMyClubsUntilUnfollowed() {
		System.setProperty("ibar.location", NANSHAN);
		login("13800000001", "pass1001");
		Activity main = next();
		List<String> before = myClubs(main);
		assertEquals(Arrays.asList("极速网咖(南山店)"), before);
		// The second page of MyClubActivity must list the same followed club as the first.
		assertEquals(Arrays.asList("极速网咖(南山店)"), names(pageList(1)));
		back(main);

		tap(R.id.tab_home);
		pick(R.id.lv_clup, "星际电竞馆");
		assertEquals(ClubDetailActivity.class, next().getClass());
		tap(R.id.llt_follow);
		assertEquals("关注成功", toast());
		back(main);
		assertEquals(Arrays.asList("极速网咖(南山店)", "星际电竞馆"), myClubs(main));

		pick(pageList(0), "星际电竞馆");
		next();
		assertEquals("星际电竞馆", text(R.id.tv_name));
		tap(R.id.llt_follow);
		assertEquals("取消关注", toast());
		back(main);
		// After unfollowing, the list must equal the one read before the follow, element for
		// element.
		assertEquals(before, myClubs(main));
	}

	@Test
	public void clubDetailSharesAndOpensItsTeamsAndQrCode() {
		System.setProperty("ibar.location", NANSHAN);
		home();
		pick(R.id.lv_clup, "极速网咖(南山店)");
		Activity detail = next();
		assertEquals("深圳市南山区科技园南路18号", text(R.id.tv_address));

		tap(R.id.llt_Friends);
		// The share panel is a PopupWindow, read from the application shadow as the last one
		// shown.
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(share.isShowing());
		tap(share.getContentView().findViewById(R.id.btnWord));
		assertFalse(share.isShowing());

		tap(R.id.llt_teams);
		assertEquals(ClubCorpsListActivity.class, next().getClass());
		assertEquals(Arrays.asList("风暴战队"), names(R.id.lv_list));
		back(detail);
		tap(R.id.llt_qrcode);
		assertEquals(twoDActivity.class, next().getClass());
		assertEquals("极速网咖(南山店)", text(R.id.tv_name));
		assertEquals("1", text(R.id.tv_members));
	}

	@Test
	public void aClubIsSharedWithoutItsThumbnailWhenTheDownloadFails() {
		System.setProperty("ibar.location", NANSHAN);
		home();
		pick(R.id.lv_clup, "极速网咖(南山店)");
		next();
		// Stopping the server makes the thumbnail fetch fail. With the inline executor that
		// failure happens during the tap, and the panel must still close after a share target is
		// picked.
		server.stop(); // the connection is lost before sharing
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		tap(R.id.llt_Friends);
		PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(share.getContentView().findViewById(R.id.btnNight));
		assertFalse(share.isShowing());
	}

	@Test
	public void clubIntroShowsItsText() {
		// The text goes in under the extra key "deatil", spelled as it is here, and must come back
		// in tv_content.
		start(twoDActivity.class, new Intent(RuntimeEnvironment.getApplication(), twoDActivity.class)
				.putExtra("deatil", "24小时营业"));
		assertEquals("24小时营业", text(R.id.tv_content));
	}

	// ---- helpers ----

	private Activity home() {
		return start(MainActivity.class);
	}

	private void back(Activity to) {
		// Finishing the current screen and then settle() lets the work queued by the finish run
		// before `to` is read.
		current.finish();
		current = to;
		settle();
	}

	private String text(int id) {
		return ((TextView) current.findViewById(id)).getText().toString();
	}

	private ListAdapter list(int id) {
		return ((ListView) current.findViewById(id)).getAdapter();
	}

	private List<String> names(int id) {
		return names((ListView) current.findViewById(id));
	}

	/** Each row's name, as its bean holds it. */
	private static List<String> names(ListView lv) {
		// Reads names from the adapter's items rather than from the views, so the result follows
		// the data order even when rows show other text.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object row = lv.getAdapter().getItem(i);
			try {
				// The item types differ from list to list, so getName is looked up by reflection.
				// A missing method or a failed call becomes an AssertionError, which makes the
				// test fail instead of erroring.
				out.add((String) row.getClass().getMethod("getName").invoke(row));
			} catch (ReflectiveOperationException e) {
				throw new AssertionError(e);
			}
		}
		return out;
	}

	private void pick(int id, String name) {
		pick((ListView) current.findViewById(id), name);
	}

	/** Taps the row that shows this name. */
	private void pick(ListView lv, String name) {
		// Each row view is built fresh with getView(i, null, lv), so rows that are off screen are
		// matched too. Matching is exact on any TextView text in the row, and the first matching
		// row wins.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			List<String> shown = new ArrayList<String>();
			collectTexts(row, shown);
			if (shown.contains(name)) {
				// Passes the adapter's item id, as a real tap would, so listeners that read the id
				// get the right value.
				lv.performItemClick(row, i, lv.getItemIdAtPosition(i));
				settle();
				return;
			}
		}
		// Fails with the name that was asked for when no row shows it.
		throw new AssertionError("no row \"" + name + "\"");
	}

	private static void collectTexts(View v, List<String> out) {
		// Searches depth first and does not filter: invisible and empty TextViews are collected
		// too.
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	private void search(String keywords) {
		// Sets the text, then fires the IME search action, which is what triggers a search on this
		// field rather than the typing itself.
		type(R.id.et_select, keywords);
		((EditText) current.findViewById(R.id.et_select)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
	}

	private void pullUp() {
		((PullToRefreshView.OnFooterRefreshListener) current).onFooterRefresh(
				(PullToRefreshView) current.findViewById(R.id.main_pull_refresh_view));
		// The cast requires the current activity to implement the footer listener; settle()
		// delivers the loaded page.
		settle();
	}

	private ViewPager slides() {
		// The slides are inside a platform fragment, not a support one, so the platform fragment
		// manager is used. The ViewPager is the first child of that fragment's root view.
		View root = current.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
		return (ViewPager) ((ViewGroup) root).getChildAt(0);
	}

	/** Opens Me → 我的俱乐部 and reads its list of followed clubs. */
	private List<String> myClubs(Activity main) {
		// Returns to the main screen first if another screen is on top, because the tab ids are
		// read from current.
		if (current != main) {
			back(main);
		}
		tap(R.id.tab_me);
		tap(R.id.llt_club);
		assertEquals(MyClubActivity.class, next().getClass());
		// Reads the first page of MyClubActivity, the list of followed clubs.
		return names(pageList(0));
	}

	private ListView pageList(int page) {
		// Pages are chosen by their position in the support fragment manager's list, and each page
		// is expected to hold an lv_event list.
		Fragment f = ((FragmentActivity) current).getSupportFragmentManager().getFragments().get(page);
		return (ListView) f.getView().findViewById(R.id.lv_event);
	}
}
