/*
 * Drives the team screens end to end on Robolectric: creating a team and setting its slogan,
 * members and club; sorting and filtering the team list; applying and inviting between two
 * members; captain actions, quitting and team pictures. as() switches member within a test and
 * keeps the main screen it reaches, while back() returns to a kept screen, passes on any result
 * the left screen set and resumes it. find() looks inside visible fragments first, so ids on the
 * main screen resolve in the tab shown. rows() and row() treat each list row as its visible texts
 * joined by spaces. A @Before step resets static choices and the location before each test.
 */
package com.valvalin.ibar.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import com.valvalin.ibar.AppDriver;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.CorpsDetailActivity;
import com.valvalin.ibar.activity.CorpsListActivity;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ConstraintBean;
import com.valvalin.ibar.bean.teamBean;
import com.valvalin.ibar.bean.teamsBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team jobs: browse, create, apply, invite, manage, quit, my teams and team messages, with two members where needed. */
public class TeamJobsTest extends AppDriver {

	/**
	 * Main screen reached by the last as() or start call; back(main) returns to it.
	 */
	private Activity main;

	@Before
	public void freshChoices() {
		// These indexes are static, so without this reset a test would inherit the team,
		// constraint and ability choices left by an earlier test in the same JVM.
		teamBean.setIndex(-1);
		ConstraintBean.setIndex(0);
		Application.setAbilityIndex(-1);
		// The location the team list's default order is computed from.
		System.setProperty("ibar.location", "114.06,22.54");
	}

	@Test
	public void createdTeamShowsInMyTeamsAndTeamList() {
		as("13800000001", "pass1001");
		tap(R.id.tab_team);
		assertEquals(Arrays.asList("风暴战队", "夜影", "北极星"), names());
		// Picking 胜率 in the constraint list reorders the same three seed teams.
		tap(find(R.id.llt_distance));
		row(R.id.lv_constraint, "胜率");
		assertEquals(Arrays.asList("北极星", "风暴战队", "夜影"), names());

		tap(find(R.id.iv_new_contact));
		next();
		row(R.id.lv_provinces, "炉石传说");
		next();
		pickAvatar(R.id.image_create);
		type(R.id.et_name, "雷霆之锤");
		tap("下一步");
		assertEquals("创建成功", toast());
		// The settings screen that opens after creation, kept so back() can return to it from each
		// of its sub-screens.
		Activity settings = next();
		tap(R.id.llt_slogan);
		next();
		type(R.id.et_into, "雷霆万钧");
		tap("完成");
		back(settings);
		tap(R.id.llt_memberIds);
		next();
		row(R.id.list_friends, "夜雨");
		tap("确定");
		assertEquals("邀请成功", toast());
		back(settings);
		tap(R.id.llt_clubId);
		next();
		row(R.id.lv_event, "天河电竞中心");
		// Choosing a club sends an application and returns with its own toast, without a confirm
		// step.
		assertEquals("申请成功", toast());
		back(settings);
		assertTrue(texts().containsAll(Arrays.asList("雷霆万钧", "夜雨", "天河电竞中心")));
		tap("完成");

		back(main);
		assertTrue(myTeams().contains("雷霆之锤 雷霆万钧"));
		back(main);
		tap(R.id.tab_team);
		// A refresh is needed before the new team appears; it comes last in this order.
		pullDown();
		assertEquals(Arrays.asList("北极星", "风暴战队", "夜影", "雷霆之锤"), names());
		filter("炉石传说");
		// Filtering by the new team's game leaves only it.
		assertEquals(Arrays.asList("雷霆之锤"), names());
		row(R.id.lv_event, "雷霆之锤");
		next();
		assertTrue(texts().containsAll(Arrays.asList("雷霆之锤", "雷霆万钧", "天河电竞中心", "编辑")));
	}

	@Test
	public void pullUpAfterAChangeOfGameAddsTheNextPage() {
		as("13800000001", "pass1001");
		// Two new teams bring the total to five while the first page holds four, so one pull up
		// must add the fifth.
		createTeam("炉石传说", "雷霆之锤");
		back(main);
		createTeam("DOTA2", "冰霜之刃");
		back(main);
		tap(R.id.tab_team);
		pullDown();
		assertEquals(4, names().size());
		pullUp();
		assertEquals(5, names().size());
		filter("炉石传说");
		// Changing the game and back to all games restarts the list at its first page, and the
		// next pull up must still add the page after it.
		filter("所有游戏");
		assertEquals(4, names().size());
		pullUp();
		assertEquals(5, names().size());
	}

	@Test
	public void aGamesErrorIsToldAndATeamTappedWhileAGameLoadsOpens() {
		main = start(com.valvalin.ibar.MainActivity.class);
		// every request is answered with the server's error envelope
		System.setProperty("ibar.api", server.baseUrl() + "/down");
		tap(R.id.tab_team);
		// The toast is compared exactly, including its leading space.
		assertEquals(" 网络请求错误", toast());
		System.setProperty("ibar.api", server.baseUrl());
		tap(find(R.id.llt_Refresh));
		assertEquals(Arrays.asList("风暴战队", "夜影", "北极星"), names());
		tap(find(R.id.llt_address));
		((ListView) find(R.id.lv_provinces)).performItemClick(null, rows(R.id.lv_provinces).indexOf("炉石传说"), 0);
		((ListView) find(R.id.lv_event)).performItemClick(null, 0, 0);
		next();
		assertTrue(texts().contains("风暴战队"));
	}

	@Test
	public void applicantAcceptedByCaptainJoinsTeam() {
		// Only the 3号位 application carries a message, which is checked below on its detail screen.
		apply("13800000004", "pass1004", "3号位");
		apply("13800000003", "pass1003", "1号位");

		as("13800000002", "pass1002");
		tap(R.id.tab_me);
		tap(R.id.llt_push);
		Activity all = next();
		tap(R.id.llt_teamApply);
		Activity list = next();
		// Each row reads as its texts joined by spaces: title, team, state and delete button; the
		// later application is listed first.
		assertEquals(Arrays.asList("老炮申请加入夜影 夜影 待处理 删除", "小鹿申请加入夜影 夜影 待处理 删除"), rows(R.id.llv_msgList));
		row(R.id.llv_msgList, "小鹿申请加入夜影");
		next();
		assertTrue(texts().containsAll(Arrays.asList("申请加入“夜影”", "小鹿", "3号位", "我想打三号位")));
		tap("同意");
		assertEquals("成功", toast());
		// Once decided, the 同意 button is no longer shown.
		assertFalse(texts().contains("同意"));
		back(list);
		row(R.id.llv_msgList, "老炮申请加入夜影");
		next();
		tap("拒绝");
		back(list);
		back(all);
		tap(R.id.llt_teamApply);
		next();
		// The same rows now show 未通过 and 已同意 in place of 待处理.
		assertEquals(Arrays.asList("老炮申请加入夜影 夜影 未通过 删除", "小鹿申请加入夜影 夜影 已同意 删除"), rows(R.id.llv_msgList));

		back(main);
		tap(R.id.tab_team);
		row(R.id.lv_event, "夜影");
		next();
		tap(R.id.llt_memberIds);
		next();
		// Only the accepted applicant joins the captain in the member list.
		assertEquals(Arrays.asList("夜雨", "小鹿"), memberNames());
	}

	@Test
	public void invitationAcceptedByInvitee() {
		as("13800000002", "pass1002");
		tap(R.id.tab_team);
		row(R.id.lv_event, "夜影");
		next();
		tapAddTile();
		next();
		row(R.id.list_friends, "风行者");
		tap("确定");
		assertEquals("邀请成功", toast());

		// The same test now acts as the invitee.
		as("13800000001", "pass1001");
		tap(R.id.tab_me);
		tap(R.id.llt_push);
		next();
		tap(R.id.llt_teamInvite);
		Activity list = next();
		assertEquals(Arrays.asList("夜影 邀请人：夜雨 待处理 删除"), rows(R.id.llv_msgList));
		row(R.id.llv_msgList, "夜影");
		next();
		assertTrue(texts().containsAll(Arrays.asList("邀请你加入“夜影”战队", "夜雨")));
		tap("接受");
		assertEquals("成功", toast());
		assertFalse(texts().contains("接受"));
		back(main);
		assertTrue(myTeams().contains("夜影 夜色中的影子"));
	}

	@Test
	public void captainRenamesEditsHandsOverRemovesAndDisbands() {
		as("13800000001", "pass1001");
		Activity detail = team("风暴战队");
		// Opens the captain's choice screen with rename, cancel and disband.
		tap(R.id.tv_zc);
		Activity select = next();
		tap("修改队名");
		next();
		type(R.id.et_into, "风暴联盟");
		tap("保存");
		assertEquals("修改成功", toast());
		back(select);
		tap("取消");
		back(detail);
		assertTrue(texts().contains("风暴联盟"));

		tap("编辑");
		next();
		assertEquals("风暴联盟", ((TextView) find(R.id.et_name)).getText().toString());
		pickAvatar(R.id.image_create);
		type(R.id.et_name, "风暴之翼");
		tap("下一步");
		assertEquals("修改成功", toast());
		back(main);
		filter("所有游戏");
		assertTrue(names().contains("风暴之翼"));
		// The list item's avatar URL must point to an uploaded file after the edit.
		assertTrue(avatarOf("风暴之翼").contains("/files/up-"));

		detail = team("风暴之翼");
		tap(R.id.llt_memberIds);
		next();
		// Handing over captaincy; the former captain afterwards sees 退出战队 in place of captain
		// actions.
		tapInRow("夜雨", R.id.item_isCaptain);
		tap("确定");
		assertEquals("设置成功", toast());
		back(detail);
		assertTrue(texts().contains("退出战队"));

		// The new captain sees 编辑, removes the former captain and then disbands the team.
		as("13800000002", "pass1002");
		detail = team("风暴之翼");
		assertTrue(texts().contains("编辑"));
		tap(R.id.llt_memberIds);
		next();
		tapInRow("风行者", R.id.item_delete);
		tap("确定");
		assertEquals("删除成功", toast());
		back(detail);
		tap(R.id.llt_memberIds);
		next();
		assertEquals(Arrays.asList("夜雨"), memberNames());
		back(detail);
		tap(R.id.tv_zc);
		next();
		tap("解散战队");
		assertEquals("战队已解散", toast());
		back(detail);
		// Disbanding must finish the team's detail screen.
		assertTrue(detail.isFinishing());
		back(main);
		filter("所有游戏");
		assertEquals(Arrays.asList("夜影", "北极星"), names());
	}

	@Test
	public void memberQuitsTeam() {
		as("13800000002", "pass1002");
		team("风暴战队");
		tap("退出战队");
		tap("确定");
		assertEquals("退出成功", toast());
		back(main);
		assertEquals(Arrays.asList("夜影 夜色中的影子"), myTeams());
	}

	@Test
	public void oneTeamPerGameAndVerifiedCaptains() {
		as("13800000003", "pass1003");
		team("风暴战队");
		tap("申请加入");
		next();
		tap(R.id.llt_ability);
		row(R.id.lv_ability, "中单");
		tap("提交");
		// A member already in a team for this game is refused when applying to another.
		assertEquals("您已加入过同一个游戏项目的战队了", toast());
		back(main);
		createTeam("英雄联盟", "老炮二队");
		// A member without real-name verification must see this message when creating a team.
		byText("您当前尚未实名认证，实名认证后才能创建战队");

		as("13800000001", "pass1001");
		createTeam("英雄联盟", "风暴二队");
		// A verified captain is refused a second team for the same game, and the first remains the
		// only one.
		assertEquals("同一游戏只能加入一个战队！", toast());
		back(main);
		assertEquals(Arrays.asList("风暴战队 风暴来临，无人可挡"), myTeams());
	}

	@Test
	public void captainTakesTheTeamPictureWithTheCamera() {
		// The camera option is only followed with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		as("13800000001", "pass1001");
		team("风暴战队");
		tap(R.id.image);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.camera));
		ShadowActivity a = shadowOf(current);
		// the camera writes the photo to the file it was given and hands back no data
		a.receiveResult(a.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		Intent crop = a.getNextStartedActivityForResult().intent;
		// The camera result must lead to a crop request for the photo file the camera was given.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertTrue(crop.getData().getPath().endsWith("temps_photo.jpg"));
		Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		a.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", b));
		// The cropped bitmap itself must be the one shown in the picture view.
		assertEquals(b, ((BitmapDrawable) ((ImageView) find(R.id.image)).getDrawable()).getBitmap());
	}

	@Test
	public void teamThatFailedToLoadIgnoresTaps() {
		as("13800000001", "pass1001");
		// A team id with no team behind it; every tap below must start no screen and must not
		// finish the detail screen.
		Intent gone = new Intent(RuntimeEnvironment.getApplication(), CorpsDetailActivity.class).putExtra("teamId", "99");
		start(CorpsDetailActivity.class, gone);
		tap(R.id.tv_zc);
		tap(R.id.llt_club);
		tap(R.id.tv_apply);
		start(CorpsDetailActivity.class, gone.putExtra("hasMe", "0")); // as an event's team list opens it
		tap(R.id.tv_hasMe);
		assertNull(shadowOf(current).getNextStartedActivity());
		assertFalse(current.isFinishing());
	}

	@Test
	public void teamListsIgnorePullsOnceTheLoginIsGone() {
		as("13800000001", "pass1001");
		tap(R.id.tab_me);
		tap(R.id.llt_corps);
		next();
		List<String> teams = rows(R.id.lv_list);
		Application.loginBean = null; // e.g. logged out by a login on another phone
		pullDown();
		// Pulling up as well must leave the rows unchanged.
		pull(600, 10);
		assertEquals(teams, rows(R.id.lv_list));
		// The standalone team list is only pulled both ways with no login; the test passes if
		// nothing throws.
		start(CorpsListActivity.class);
		pullDown();
		pull(600, 10);
	}

	@Test
	public void closedMemberListsLeaveTheEventBus() {
		as("13800000001", "pass1001");
		team("风暴战队");
		tap(R.id.llt_memberIds);
		Activity captains = next();
		back(main);
		team("夜影");
		tap(R.id.llt_memberIds);
		Activity members = next();
		for (Activity a : Arrays.asList(captains, members)) {
			// Finishes then destroys each member list through the instrumentation before checking
			// its EventBus registration.
			a.finish();
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
			assertFalse(EventBus.getDefault().isRegistered(a));
		}
	}

	// ---- steps ----

	/** Logs in as this member and lands on the main screen. */
	private void as(String phone, String password) {
		// Unlike logIn in PlayerJobsTest, next() is taken right after login with no extra settles.
		login(phone, password);
		main = next();
	}

	/** Opens a team from the Teams tab. */
	private Activity team(String name) {
		tap(R.id.tab_team);
		row(R.id.lv_event, name);
		return next();
	}

	private void apply(String phone, String password, String position) {
		as(phone, password);
		team("夜影");
		tap("申请加入");
		next();
		tap(R.id.llt_ability);
		row(R.id.lv_ability, position);
		// Only this position gets a message, so the two applications can be told apart on the
		// captain's side.
		if (position.equals("3号位")) {
			type(R.id.et_msg, "我想打三号位");
		}
		tap("提交");
		assertEquals("申请成功，请等待队长处理", toast());
	}

	/**
	 * Checks no toast, since callers expect success or a refusal.
	 */
	private void createTeam(String game, String name) {
		tap(R.id.tab_team);
		tap(find(R.id.iv_new_contact));
		next();
		row(R.id.lv_provinces, game);
		next();
		pickAvatar(R.id.image_create);
		type(R.id.et_name, name);
		tap("下一步");
	}

	/** Me → 战队: the rows of My teams. */
	private List<String> myTeams() {
		// Leaves current on My teams, so callers go back to main afterwards.
		tap(R.id.tab_me);
		tap(R.id.llt_corps);
		next();
		return rows(R.id.lv_list);
	}

	/** Pulls the Teams tab's list down to refresh it. */
	private void pullDown() {
		// A drag from y=10 down to y=600 in the pull view's coordinates.
		pull(10, 600);
	}

	/** Scrolls the Teams tab's list to its end and pulls it up to load the next page. */
	private void pullUp() {
		ListView lv = (ListView) find(R.id.lv_event);
		// Selecting the last row and idling puts the list at its end before the upward drag.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		pull(600, 10);
	}

	private void pull(int from, int to) {
		View pull = find(R.id.main_pull_refresh_view);
		// Builds one gesture: down at from, ten moves 60 ms apart and an up at 700 ms, all at the
		// view's horizontal centre.
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Each move covers a tenth of the distance; from 10 to 600 the first lands at 10 + 590
			// / 10 = 69 and the tenth at 600.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, to, 0));
		// Runs tasks posted with delays of up to one second before settling, so the refresh or
		// next page has arrived.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}

	/** Picks a game in the Teams tab's filter. */
	private void filter(String game) {
		tap(R.id.tab_team);
		tap(find(R.id.llt_address));
		row(R.id.lv_provinces, game);
	}

	/**
	 * Names come from the adapter's teamsBean items, in adapter order.
	 */
	private List<String> names() {
		List<String> out = new ArrayList<String>();
		ListAdapter a = ((ListView) find(R.id.lv_event)).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((teamsBean) a.getItem(i)).getName());
		}
		return out;
	}

	private String avatarOf(String name) {
		ListAdapter a = ((ListView) find(R.id.lv_event)).getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if (name.equals(((teamsBean) a.getItem(i)).getName())) {
				return ((teamsBean) a.getItem(i)).getAvatarUrl();
			}
		}
		// Fails when the team is not in the list shown.
		throw new AssertionError("no team " + name);
	}

	/** Names in the captain's member list. */
	private List<String> memberNames() {
		ListView lv = (ListView) find(R.id.mlv_member);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Each row is rendered fresh through getView and read from its name view.
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.name)).getText().toString());
		}
		return out;
	}

	/** Taps a button in the swiped-open row of the member list that shows this member. */
	private void tapInRow(String member, int buttonId) {
		ListView lv = (ListView) find(R.id.mlv_member);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (member.equals(((TextView) v.findViewById(R.id.name)).getText().toString())) {
				// The button is tapped in a newly rendered row view, not in a row on screen.
				tap(v.findViewById(buttonId));
				return;
			}
		}
		throw new AssertionError("no member " + member);
	}

	/** Taps the captain's add tile, the last of the team detail's member strip. */
	private void tapAddTile() {
		AdapterView<?> strip = (AdapterView<?>) find(R.id.lv_corps);
		// The add tile is the adapter's last item; its position is also passed as the id.
		int last = strip.getAdapter().getCount() - 1;
		strip.performItemClick(strip.getAdapter().getView(last, null, strip), last, last);
		settle();
	}

	// ---- screens ----

	/** A view of the current screen; on the main screen, of the tab shown. */
	private View find(int id) {
		if (current instanceof FragmentActivity) {
			for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
				// The first visible fragment whose view holds this id wins; only when none does is
				// the activity itself searched.
				if (f.isVisible() && f.getView().findViewById(id) != null) {
					return f.getView().findViewById(id);
				}
			}
		}
		return current.findViewById(id);
	}

	/** The texts of each row of a list, as laid out. */
	private List<String> rows(int listId) {
		ListView lv = (ListView) find(listId);
		List<String> out = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		// A list with no adapter yields an empty result.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			List<String> t = new ArrayList<String>();
			words(a.getView(i, null, lv), t);
			out.add(String.join(" ", t));
		}
		return out;
	}

	private static void words(View v, List<String> out) {
		// A view that is not VISIBLE is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			words(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Taps the first row of a list that shows this text. */
	private void row(int listId, String text) {
		ListView lv = (ListView) find(listId);
		List<String> all = rows(listId);
		for (int i = 0; i < all.size(); i++) {
			// Padding both sides with spaces matches whole texts of the row: "夜影 邀请人：夜雨 待处理 删除"
			// matches "夜影" but not "夜".
			if ((" " + all.get(i) + " ").contains(" " + text + " ")) {
				lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getItemIdAtPosition(i));
				settle();
				return;
			}
		}
		throw new AssertionError("no row \"" + text + "\" in " + all);
	}

	/** Leaves the current screen (closed by itself or by the back button) for the one below, handing over its result. */
	private void back(Activity to) {
		Activity from = current;
		if (shadowOf(from).getResultIntent() != null) {
			// The result reaches the target as if for the left screen's own intent; the left
			// screen itself is not destroyed.
			shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		}
		current = to;
		// Resuming the target runs its onResume, which may reload what it shows.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
		settle();
	}

	/** Taps the picture, chooses the gallery and crops a picture, as the phone's own screens would answer. */
	private void pickAvatar(int imageId) {
		tap(imageId);
		// Chooses the gallery in the picture dialog and answers its request with a content URI.
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.phone));
		ShadowActivity a = shadowOf(current);
		a.receiveResult(a.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/1")));
		Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		// The next request is the crop, answered with a red 32x32 bitmap in the data extra.
		a.receiveResult(a.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", b));
		settle();
	}
}
