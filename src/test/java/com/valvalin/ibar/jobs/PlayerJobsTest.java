/*
 * Drives the player screens end to end on Robolectric through the helpers inherited from
 * AppDriver. Each test either logs in or starts the main screen, then taps through the player tab,
 * profiles, the album, the game and address pickers or sign-in, and checks texts, toasts and list
 * contents. The inherited field current decides which screen text, pick, page and the other
 * helpers look at, so tests set it back to a screen they kept earlier whenever they return to it.
 * Lists are read either from their adapters' MembersBean items or by rendering a row and
 * collecting its visible texts. Several tests check that destroyed screens and fragments are no
 * longer registered on the default EventBus.
 */
package com.valvalin.ibar.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalin.ibar.AppDriver;
import com.valvalin.ibar.MainActivity;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.AddGames;
import com.valvalin.ibar.activity.CitiesListActivity;
import com.valvalin.ibar.activity.CityListActivity;
import com.valvalin.ibar.activity.PlayerDetailActivity;
import com.valvalin.ibar.activity.PlayerNewDetailActivity;
import com.valvalin.ibar.activity.RegisterActivity;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityBean;
import com.valvalin.ibar.bean.MembersBean;
import com.valvalin.ibar.fragment.PlayerCreateDateFragment;
import com.valvalin.ibar.fragment.PlayerFragment;
import com.valvalin.ibar.fragment.PlayerListFragment;
import com.valvalin.ibar.fragment.PlayerPointsFragment;
import com.valvalin.ibar.view.PullToRefreshView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerJobsTest extends AppDriver {
	/**
	 * The three child pages of the player tab, in the order the pull tests walk them; page() finds
	 * each one by its exact class among the tab's child fragments.
	 */
	private static final List<Class<? extends Fragment>> PAGES = Arrays.<Class<? extends Fragment>>asList(
			PlayerListFragment.class, PlayerPointsFragment.class, PlayerCreateDateFragment.class);
	/**
	 * Main screen reached by the last logIn or openPlayer; helpers set current back to it before
	 * tapping tabs. It is null until one of them runs, and openPlayer uses that to start the main
	 * screen itself.
	 */
	private Activity main;

	@Test
	public void playerListsSortByDistancePointsAndDateJoined() {
		// The location is set as a system property before the main screen starts; the distance of
		// 7.01km checked for the first row depends on this point.
		System.setProperty("ibar.location", "116.40,39.90");
		start(MainActivity.class);
		tap(R.id.tab_player);
		// Nicknames come from the adapter's beans, so the order checked is the adapter's order,
		// whether or not a row is laid out.
		assertEquals(Arrays.asList("老炮", "夜雨", "风行者", "小鹿"), players(PlayerListFragment.class));
		// rowTexts keeps only visible, non-empty TextView texts of the rendered row, so the
		// distance must appear as one whole text for contains to match.
		assertTrue(rowTexts(list(PlayerListFragment.class), 0).contains("距离7.01km"));
		tap("积分");
		assertEquals(Arrays.asList("风行者", "夜雨", "老炮", "小鹿"), players(PlayerPointsFragment.class));
		tap("最新");
		assertEquals(Arrays.asList("小鹿", "老炮", "夜雨", "风行者"), players(PlayerCreateDateFragment.class));
	}

	@Test
	public void playerDetailShowsTheirGameAccountsAndAlbum() {
		openPlayer("风行者");
		assertEquals("风行者", text(R.id.tv_name));
		ListView games = (ListView) current.findViewById(R.id.lv_mlist);
		assertEquals(Arrays.asList("英雄联盟", "区服：艾欧尼亚", "账号：风行者No1"), rowTexts(games, 0));
		tap("相册");
		GridView album = (GridView) current.findViewById(R.id.grid_mlist);
		assertEquals(2, album.getAdapter().getCount());
		// Album items are URL strings; only the suffix is checked because the rest comes from the
		// test server.
		assertTrue(((String) album.getAdapter().getItem(0)).endsWith("/files/seed-photo1.png"));
	}

	@Test
	public void followAPlayer() {
		logIn("13800000003", "pass1003");
		openPlayer("风行者");
		// The fan count of this seed player starts at 0 and must read 1 after a single follow.
		assertEquals("0", text(R.id.tv_fans));
		tap(R.id.llt_follow);
		assertEquals("关注成功", toast());
		assertEquals("已关注", text(R.id.tv_gz));
		assertEquals("1", text(R.id.tv_fans));
	}

	@Test
	public void sendAFriendRequestOnceOnly() {
		logIn("13800000003", "pass1003");
		openPlayer("风行者");
		// Kept so the test can return to the detail screen after the request screen finishes
		// itself.
		Activity detail = current;
		assertEquals("添加好友", text(R.id.tv_Friends));
		tap(R.id.llt_Friends);
		next();
		// The request text is prefilled from the logged-in member's nickname.
		assertEquals("你好，我是老炮", text(R.id.et_into));
		tap("保存");
		assertEquals("申请成功", toast());
		assertTrue(current.isFinishing());
		current = detail;
		// A second request from the same member to the same player opens the screen again, but the
		// server must refuse it with the already-sent message.
		tap(R.id.llt_Friends);
		next();
		tap("保存");
		assertEquals("已经发过申请，等待用户同意", toast());
	}

	@Test
	public void editNicknameQqAndSignature() {
		Activity profile = myProfile();
		tap("编辑");
		next();
		edit(R.id.llt_nickname, "昵称", "风之子");
		edit(R.id.llt_qq, "QQ", "24680");
		edit(R.id.llt_description, "个性签名", "打野也行");
		// edit() leaves current on the edit screen; going back to the profile and opening a new
		// edit screen shows values that were loaded again, not the ones just typed.
		current = profile;
		tap("编辑");
		next();
		assertTrue(texts().containsAll(Arrays.asList("风之子", "24680", "打野也行")));
		// Logging in as another member and finding the player under the new nickname shows the
		// change also reached the player list and profile page.
		logIn("13800000003", "pass1003");
		openPlayer("风之子");
		tap("资料");
		assertTrue(texts().containsAll(Arrays.asList("风之子", "24680", "打野也行")));
	}

	@Test
	public void setAnAddressThroughThreePickers() {
		Activity profile = myProfile();
		tap("编辑");
		next();
		tap(R.id.llt_address);
		Activity provinces = next();
		// The province, city and district pickers all show their rows in a list with the id
		// lv_provinces.
		pick(R.id.lv_provinces, "北京市");
		Activity cities = next();
		pick(R.id.lv_provinces, "北京市");
		next();
		pick(R.id.lv_provinces, "海淀区");
		tap("提交");
		assertEquals("提交成功", toast());
		// Submitting from the district picker must finish all three picker screens at once.
		assertTrue(current.isFinishing() && provinces.isFinishing() && cities.isFinishing());
		current = profile;
		tap("编辑");
		next();
		// The address appears as the three names joined with no separator.
		assertTrue(texts().contains("北京市北京市海淀区"));
		reopenProfile();
		tap("资料");
		assertTrue(texts().contains("北京市北京市海淀区"));
	}

	@Test
	public void addAGameAccountThroughGameAndServerPickers() {
		Activity profile = myProfile();
		tap("添加游戏");
		Activity add = next();
		// The account field starts with the logged-in nickname; the test overwrites it below.
		assertEquals("风行者", text(R.id.et_name));
		tap(R.id.llt_game);
		next();
		pick(R.id.lv_provinces, "DOTA2");
		next();
		pick(R.id.lv_list, "东南亚");
		// After the server pick, current still points at the picker, so the test switches back to
		// the add screen it kept.
		current = add;
		assertEquals("DOTA2", text(R.id.tv_name));
		assertEquals("东南亚", text(R.id.tv_serviceName));
		type(R.id.et_name, "风行者刀塔");
		tap("添加");
		assertEquals("添加成功", toast());
		current = profile;
		ListView games = (ListView) current.findViewById(R.id.lv_mlist);
		// The seed profile already has one game account, so the new one is row 1 of 2.
		assertEquals(2, games.getAdapter().getCount());
		assertEquals(Arrays.asList("DOTA2", "区服：东南亚", "账号：风行者刀塔"), rowTexts(games, 1));
	}

	@Test
	public void aGameWithoutServersChosenAfterOneWithAServerIsAddedWithoutIt() {
		myProfile();
		tap("添加游戏");
		Activity add = next();
		tap(R.id.llt_game);
		next();
		pick(R.id.lv_provinces, "DOTA2");
		next();
		pick(R.id.lv_list, "东南亚");
		current = add;
		tap(R.id.llt_game);
		next();
		pick(R.id.lv_provinces, "炉石传说");
		current = add;
		// Choosing a game without servers after one that had a server hides the server row, and
		// adding must still succeed without a server.
		assertFalse(current.findViewById(R.id.llt_service).isShown());
		tap("添加");
		assertEquals("添加成功", toast());
	}

	@Test
	public void closedGameAndAddressPickersLeaveTheEventBus() {
		logIn("13800000001", "pass1001");
		for (Class<? extends Activity> screen : Arrays.asList(AddGames.class, CityListActivity.class, CitiesListActivity.class)) {
			// The same intent with an empty cities list is used for all three screens; each is set
			// up, run through pause, stop and destroy, then checked.
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("cities", new ArrayList<CityBean.cities>());
			ActivityController<? extends Activity> screenShown = Robolectric.buildActivity(screen, intent).setup();
			screenShown.pause().stop().destroy();
			assertFalse(EventBus.getDefault().isRegistered(screenShown.get()));
		}
	}

	@Test
	public void uploadThenDeleteAPicture() throws Exception {
		Activity profile = myProfile();
		tap("相册");
		tap("上传照片");
		next();
		tap("选择图片");
		// A real 8x8 RGB image encoded as PNG by ImageIO, so the bytes can be compared after the
		// round trip through the server.
		final byte[] picture = png();
		Uri uri = Uri.parse("content://com.valvalin.ibar.test.gallery/images/7");
		// Robolectric's shadow resolver hands these bytes to anyone who opens this content URI, as
		// a gallery app would.
		shadowOf(current.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
		Intent picked = new Intent().setData(uri);
		// Answers the image request the screen just started with RESULT_OK and the URI, standing
		// in for the picker app.
		shadowOf(current).receiveResult(shadowOf(current).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		assertEquals("已选择1张", text(R.id.tv_count));
		tap("上传");
		assertEquals("上传成功", toast());
		current = profile;
		GridView album = (GridView) current.findViewById(R.id.grid_mlist);
		assertEquals(3, album.getAdapter().getCount());
		String url = (String) album.getAdapter().getItem(2);
		// The new third album item is fetched by its URL and must return exactly the bytes that
		// were uploaded.
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(picture, readAll(in));
		}
		// Clicking album item 2 opens the image viewer; a long click on its third image then asks
		// for deletion, confirmed by the button whose text has a space inside.
		album.performItemClick(album.getAdapter().getView(2, null, album), 2, 2);
		next();
		GridView images = (GridView) current.findViewById(R.id.grid_images);
		images.getOnItemLongClickListener().onItemLongClick(images, images.getAdapter().getView(2, null, images), 2, 2);
		tap("确 定");
		assertEquals("删除成功", toast());
		assertEquals(2, images.getAdapter().getCount());
		assertEquals(2, album.getAdapter().getCount());
		// With the upload deleted, item 1 is again the second seed photo.
		assertTrue(((String) album.getAdapter().getItem(1)).endsWith("/files/seed-photo2.png"));
	}

	@Test
	public void pointsShowTotalAndHistory() {
		myProfile();
		// myProfile leaves current on the profile, while the points screen opens from a row on the
		// main screen.
		current = main;
		tap(R.id.llt_indivdual);
		next();
		assertEquals("320", text(R.id.tv_points));
		assertTrue(texts().contains("暂无积分记录"));
		signIn();
		current = main;
		tap(R.id.llt_indivdual);
		next();
		// The seed total of 320 grows by 5 with one sign-in, giving 325, and the newest history
		// row shows that entry.
		assertEquals("325", text(R.id.tv_points));
		assertEquals(Arrays.asList("每日签到  +5"), rowTexts((ListView) current.findViewById(R.id.lv_history), 0).subList(0, 1));
	}

	@Test
	public void signInOnceADay() {
		logIn("13800000004", "pass1004");
		signIn();
		assertEquals("签到成功", toast());
		assertEquals("已签到", text(R.id.tv_sigin));
		// The sign-in button is disabled once used, and a sign-in screen opened again from main
		// must still show it as done.
		assertFalse(current.findViewById(R.id.tv_sigin).isEnabled());
		ListView day = (ListView) current.findViewById(R.id.lv_slist);
		assertEquals("小鹿", rowTexts(day, 0).get(0));
		current = main;
		tap(R.id.llt_sigin);
		next();
		assertEquals("已签到", text(R.id.tv_sigin));
	}

	@Test
	public void signInWithoutAnAvatar() {
		logIn("13800000004", "pass1004");
		// Clears the avatar of the logged-in member to cover a sign-in list row that has no
		// picture.
		Application.loginBean.setAvatar(null); // a profile with no picture
		signIn();
		assertEquals("已签到", text(R.id.tv_sigin));
		assertEquals("小鹿", rowTexts((ListView) current.findViewById(R.id.lv_slist), 0).get(0));
	}

	@Test
	public void profileThatFailedToLoadIgnoresFollowAndFriend() {
		logIn("13800000003", "pass1003");
		start(PlayerDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayerDetailActivity.class)
				.putExtra("memberId", "99"));
		tap(R.id.llt_follow);
		tap(R.id.llt_Friends);
		assertNull(shadowOf(current).getNextStartedActivity());
	}

	@Test
	public void newPlayerPageShowsThePlayer() {
		start(PlayerNewDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayerNewDetailActivity.class)
				.putExtra("memberId", "1"));
		assertEquals("风行者", text(R.id.tv_name));
	}

	@Test
	public void pullUpAfterAReloadAddsThePageAfterTheFirst() {
		// a fifth member, so each list has a second page of one
		start(RegisterActivity.class);
		// A fifth member is registered with the SMS code the test server recorded for this phone,
		// so each list has a second page of one.
		type(R.id.et_phone, "13900000005");
		tap(R.id.btn_sms);
		type(R.id.et_sms, server.lastSmsCode("13900000005"));
		type(R.id.et_passphrase, "secret5");
		type(R.id.et_passphrase2, "secret5");
		tap(R.id.btn_register);
		start(MainActivity.class);
		tap(R.id.tab_player);
		tap("积分");
		for (Class<? extends Fragment> page : PAGES) {
			// pullUp does not wait, so settle lets its answer arrive; then pull down must reset
			// the list to the first four, and a second pull up must add the fifth again.
			pullUp(page);
			settle();
			assertEquals(5, players(page).size());
			pullDown(page);
			assertEquals(4, players(page).size());
			pullUp(page);
			settle();
			// The page's class name is the assertion message, to tell which of the three pages
			// failed.
			assertEquals(page.getSimpleName(), 5, players(page).size());
		}
	}

	@Test
	public void pullUpFailingAfterThePlayerTabIsClosedShowsNothing() {
		start(MainActivity.class);
		tap(R.id.tab_player);
		tap("积分");
		// Every pull-up then fails; the main screen is destroyed before the failures are handled,
		// and no toast may appear.
		System.setProperty("ibar.api", "http://127.0.0.1:1"); // the network drops
		for (Class<? extends Fragment> page : PAGES) {
			pullUp(page);
		}
		leave();
		settle();
		assertNull(toast());
	}

	@Test
	public void playerTabKeepsItsThreePagesWhenShownAgain() {
		start(MainActivity.class);
		tap(R.id.tab_player);
		// The parent of the pages is the tab fragment; detaching and attaching it with commitNow
		// rebuilds its view, and its pager must still hold three pages.
		Fragment tab = page(PlayerListFragment.class).getParentFragment();
		FragmentManager fm = ((FragmentActivity) current).getSupportFragmentManager();
		fm.beginTransaction().detach(tab).commitNow();
		fm.beginTransaction().attach(tab).commitNow();
		settle();
		assertEquals(3, ((ViewPager) tab.getView().findViewById(R.id.myviewpager)).getAdapter().getCount());
	}

	@Test
	public void closedProfilesStopListening() {
		myProfile();
		tap("相册");
		// Copied into a new list so the fragments of this profile are still held after its screen
		// is destroyed; those of another player's profile are added next.
		List<Fragment> pages = new ArrayList<Fragment>(((FragmentActivity) current).getSupportFragmentManager().getFragments());
		leave();
		openPlayer("夜雨");
		pages.addAll(((FragmentActivity) current).getSupportFragmentManager().getFragments());
		leave();
		for (Fragment f : pages) {
			assertFalse(f.getClass().getSimpleName(), EventBus.getDefault().isRegistered(f));
		}
	}

	/** From the home tab: 签到, then its button. */
	private void signIn() {
		// Starts from main because signing in is reached from the home tab, and checks the button
		// still reads 签到 before tapping it.
		current = main;
		tap(R.id.tab_home);
		tap(R.id.llt_sigin);
		next();
		assertEquals("签到", text(R.id.tv_sigin));
		tap(R.id.tv_sigin);
	}

	private static byte[] png() throws Exception {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies in chunks of 4096 bytes until read returns no bytes.
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** Logs in through the login screen and keeps the main screen it opens. */
	private void logIn(String phone, String password) {
		// If the login screen is not finishing yet, settle is repeated up to three more times
		// before next() takes the main screen it opened.
		login(phone, password);
		for (int i = 0; i < 3 && !current.isFinishing(); i++) {
			settle(); // a slow first start can outlast one settle
		}
		main = next();
	}

	/** Logs in as 风行者 and opens his own profile from the Me tab. */
	private Activity myProfile() {
		logIn("13800000001", "pass1001");
		tap(R.id.tab_me);
		// Returns the member's own profile screen, so tests can come back to it later.
		return reopenProfile();
	}

	/** Taps the header of the Me tab again. */
	private Activity reopenProfile() {
		current = main;
		tap(R.id.llt_login);
		return next();
	}

	/** Opens the row of this field on the edit screen, types the value and saves it. */
	private void edit(int row, String title, String value) {
		// Kept so current can return to the edit screen once the field's screen has saved.
		Activity info = current;
		tap(row);
		next();
		assertEquals(title, text(R.id.tv_title));
		type(R.id.et_into, value);
		tap("保存");
		assertEquals("提交成功", toast());
		current = info;
	}

	/** Taps the row of this list that shows this text. */
	private void pick(int listId, String text) {
		ListView lv = (ListView) current.findViewById(listId);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// A row matches when any of its visible texts equals the wanted text exactly, not when
			// it merely contains it.
			if (rowTexts(lv, i).contains(text)) {
				shadowOf(lv).performItemClick(i);
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** From the main screen (the app's start when not logged in): the player tab, then this player's row. */
	private void openPlayer(String nickname) {
		// Only tests that have not logged in start the main screen here; logged-in tests reuse the
		// one logIn stored.
		if (main == null) {
			main = start(MainActivity.class);
		}
		current = main;
		tap(R.id.tab_player);
		ListView lv = list(PlayerListFragment.class);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Rows are matched by the bean's nickname, not by rendered text.
			if (((MembersBean) lv.getAdapter().getItem(i)).getNickname().equals(nickname)) {
				shadowOf(lv).performItemClick(i);
				next();
				return;
			}
		}
		throw new AssertionError("no player " + nickname);
	}

	private String text(int id) {
		return ((TextView) current.findViewById(id)).getText().toString();
	}

	private static List<String> rowTexts(AbsListView lv, int position) {
		List<String> out = new ArrayList<String>();
		collectTexts(lv.getAdapter().getView(position, null, lv), out);
		return out;
	}

	private static void collectTexts(View v, List<String> out) {
		// Depth-first walk in child order; a view that is not VISIBLE is skipped together with all
		// its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Nicknames in the list of the player tab's page of this class. */
	private List<String> players(Class<? extends Fragment> page) {
		ListAdapter a = list(page).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((MembersBean) a.getItem(i)).getNickname());
		}
		return out;
	}

	private ListView list(Class<? extends Fragment> page) {
		return (ListView) page(page).getView().findViewById(R.id.lv_mlist);
	}

	/** The player tab's page of this class. */
	private Fragment page(Class<? extends Fragment> page) {
		Fragment tab = null;
		// Takes the last PlayerFragment among the activity's fragments as the tab, then the child
		// page whose class is exactly the one asked for.
		for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
			if (f instanceof PlayerFragment) {
				tab = f;
			}
		}
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (f.getClass() == page) {
				return f;
			}
		}
		throw new AssertionError("no page " + page.getSimpleName());
	}

	/** Pulls a page of the player tab up for its next page; its answer comes at the next settle. */
	private void pullUp(Class<? extends Fragment> page) {
		// Calls the page's footer listener directly with its pull view, without any touch events.
		Fragment f = page(page);
		((PullToRefreshView.OnFooterRefreshListener) f).onFooterRefresh(
				(PullToRefreshView) f.getView().findViewById(R.id.main_pull_refresh_view));
	}

	/** Pulls a page of the player tab down to reload its first page, and waits for it. */
	private void pullDown(Class<? extends Fragment> page) {
		Fragment f = page(page);
		((PullToRefreshView.OnHeaderRefreshListener) f).onHeaderRefresh(
				(PullToRefreshView) f.getView().findViewById(R.id.main_pull_refresh_view));
		// Runs main-looper tasks posted with delays of up to one second before settling, so the
		// reload's answer is in the list when this returns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}

	/** Closes the current screen for good, as the system does after it is left. */
	private void leave() {
		// Destroys the screen through the instrumentation without calling finish.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(current);
	}
}
