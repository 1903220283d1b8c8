/*
 * Covers friends, friend requests, messages and chats among several seeded members within one
 * test. A test often logs in as one member, acts, then logs in as another to check the other side;
 * loginToMain returns that member's main screen. Some server state is set up directly over HTTP.
 * apiLogin and befriend post form-encoded requests to the test server and take fields from the
 * JSON reply with a regular expression, so friendships exist before the app is used. openChat
 * reaches chat screens by resolving the started intent through the package manager and then
 * starting ConversationActivity with it.
 */
package com.valvalin.ibar.jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.easemob.chatui.activity.ContactlistFragment;
import com.valvalin.ibar.AppDriver;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.ConversationActivity;
import com.valvalin.ibar.activity.SendChatActivity;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.fragment.IndividualFragment;
import com.valvalin.ibar.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FriendsChatJobsTest extends AppDriver {

	@Test
	public void searchSendRequestOtherAcceptsBothAreFriends() {
		loginToMain("13800000003", "pass1003"); // 老炮
		tap(R.id.llt_friends);
		next();
		searchAndRequest("小鹿", "一起开黑");
		assertEquals("申请成功", toast());

		Activity main = loginToMain("13800000004", "pass1004"); // 小鹿
		openFromMe(R.id.llt_friends);
		// Before accepting, the second member has no friends.
		assertEquals(Collections.emptyList(), rows(R.id.list_friends));
		tap(R.id.llt_addAll);
		next();
		assertTrue(texts().containsAll(Arrays.asList("老炮", "一起开黑", "同意")));
		tap("同意");
		tap("确 定");
		// Accepting asks for confirmation; the toast and the changed row label show that the
		// request was handled.
		assertEquals("已处理", toast());
		assertTrue(texts().contains("已同意"));
		// On the request screen, row 0 is the incoming request; its profile now reads as already
		// friends.
		clickRow(R.id.list_friends, 0);
		next();
		assertTrue(texts().contains("已是好友"));
		current = main;
		openFromMe(R.id.llt_friends);
		assertEquals(Arrays.asList("老炮"), rows(R.id.list_friends));

		loginToMain("13800000003", "pass1003");
		tap(R.id.llt_friends);
		next();
		// The friendship shows on the requester's side too, after logging in as them again.
		assertEquals(Arrays.asList("小鹿"), rows(R.id.list_friends));
	}

	@Test
	public void deleteFriend() {
		Activity main = loginToMain("13800000001", "pass1001"); // 风行者, friend of 夜雨
		openFromMe(R.id.llt_friends);
		clickRow(R.id.list_friends, 0);
		Activity profile = next();
		assertEquals("夜雨", ((TextView) profile.findViewById(R.id.tv_title)).getText().toString());
		tap(R.id.iv_new_contact);
		next();
		tap("删除好友");
		assertEquals("已删除好友", toast());
		// Deleting finishes the profile screen that opened the menu.
		assertTrue(profile.isFinishing());
		current = main;
		openFromMe(R.id.llt_friends);
		assertEquals(Collections.emptyList(), rows(R.id.list_friends));

		loginToMain("13800000002", "pass1002");
		tap(R.id.llt_friends);
		next();
		// The deleted friend's list is empty as well, so the deletion is on both sides.
		assertEquals(Collections.emptyList(), rows(R.id.list_friends));
	}

	@Test
	public void systemMessagesAndPromotions() {
		loginToMain("13800000001", "pass1001");
		Activity all = openFromMe(R.id.llt_push);
		tap(R.id.llt_system);
		next();
		assertTrue(texts().containsAll(Arrays.asList("欢迎加入", "高校挑战赛开始报名", "系统维护通知")));
		current = all;
		tap(R.id.llt_blue);
		next();
		// Promotions are listed by title in this order; row 0 opens a web page.
		assertEquals(Arrays.asList("极速网咖新会员首充送50元", "天河电竞中心周末包夜8折", "高校挑战赛报名送积分"), rows(R.id.lv_list));
		clickRow(R.id.lv_list, 0);
		next();
		// The web view's last loaded URL must end in the first promotion's page path.
		assertTrue(shadowOf((WebView) current.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/pages/promo1"));
		current = all;
		tap(R.id.llt_event);
		next();
		assertTrue(texts().contains("赛事消息"));
		assertTrue(texts().contains("高校挑战赛报名送积分"));
	}

	@Test
	public void startPrivateChatAndFindItInChatList() {
		Activity main = loginToMain("13800000001", "pass1001");
		tap(R.id.llt_friends);
		next();
		clickRow(R.id.list_friends, 0);
		next();
		tap(R.id.llt_follow);
		openChat();
		assertEquals("夜雨", ((TextView) current.findViewById(R.id.tv_title)).getText().toString());
		// The conversation is opened with the friend's id as the targetId query parameter of the
		// intent's data URI.
		assertEquals("2", current.getIntent().getData().getQueryParameter("targetId"));
		tap(R.id.tv_zc);
		next();
		// Private chat settings have no exit-group entry.
		assertFalse(texts().contains("退出讨论组"));

		assertTrue(chatList(main).contains("夜雨"));
		// The chat list row is found by the friend's name and opens the same conversation again.
		clickRow(android.R.id.list, rows(android.R.id.list).indexOf("夜雨"));
		openChat();
		assertEquals("2", current.getIntent().getData().getQueryParameter("targetId"));
	}

	@Test
	public void groupChatWithTwoFriendsAddThirdMuteAndQuit() throws Exception {
		// Mutual requests over the API give the first member two more friends, three in all.
		befriend("13800000001", "pass1001", "13800000003", "pass1003");
		befriend("13800000001", "pass1001", "13800000004", "pass1004");
		Activity main = loginToMain("13800000001", "pass1001");
		tap(R.id.llt_friends);
		next();
		assertEquals(Arrays.asList("夜雨", "老炮", "小鹿"), rows(R.id.list_friends));
		tap(R.id.iv_new_contact);
		next();
		clickRow(R.id.list_friends, 0);
		clickRow(R.id.list_friends, 1);
		// Two selected friends plus the "确定" button create a group chat, named after the chosen
		// friends in selection order.
		tap("确定");
		Activity chat = openChat();
		assertEquals("夜雨, 老炮", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		tap(R.id.tv_zc);
		next();
		// The member grid lists the creator, the members and a last cell without a name; clicking
		// that cell, index 3, opens the add-member screen.
		assertEquals(Arrays.asList("风行者", "夜雨", "老炮", ""), rows(R.id.gv_userIdList));
		clickRow(R.id.gv_userIdList, 3);
		next();
		assertEquals("添加成员", ((TextView) current.findViewById(R.id.tv_title)).getText().toString());
		// Row 2 of the friend list is the third friend, added to the group here.
		clickRow(R.id.list_friends, 2);
		tap("确定");
		openChat();
		tap(R.id.tv_zc);
		Activity settings = next();
		assertEquals(Arrays.asList("风行者", "夜雨", "老炮", "小鹿", ""), rows(R.id.gv_userIdList));
		CheckBox notify = (CheckBox) settings.findViewById(R.id.switch1);
		assertTrue(notify.isChecked());
		// Turns notifications off. Opening the settings again from the chat must show the switch
		// still unchecked.
		tap(notify);
		current = chat;
		tap(R.id.tv_zc);
		settings = next();
		assertFalse(((CheckBox) settings.findViewById(R.id.switch1)).isChecked());
		assertTrue(chatList(main).contains("夜雨, 老炮"));

		current = settings;
		tap(R.id.llt_exit);
		// Exiting the group finishes both the settings and the chat screen, and the group leaves
		// the chat list.
		assertTrue(settings.isFinishing());
		assertTrue(chat.isFinishing());
		assertFalse(chatList(main).contains("夜雨, 老炮"));
	}

	@Test
	public void repeatedRequestIsRefusedAndIgnoredRequestMakesNoFriend() {
		loginToMain("13800000003", "pass1003"); // 老炮
		tap(R.id.llt_friends);
		next();
		Activity profile = searchAndRequest("小鹿", "你好");
		current = profile;
		tap(R.id.llt_Friends);
		next();
		tap(R.id.tv_zc);
		// A second request to the same member is refused with this toast.
		assertEquals("已经发过申请，等待用户同意", toast());

		Activity main = loginToMain("13800000004", "pass1004"); // 小鹿
		tap(R.id.llt_friends);
		next();
		tap(R.id.llt_addAll);
		next();
		tap("同意");
		tap("拒 绝");
		assertEquals("已处理", toast());
		// Refusing is also confirmed by dialog; no friendship results, which the empty list below
		// shows.
		assertTrue(texts().contains("已拒绝"));
		current = main;
		tap(R.id.llt_friends);
		next();
		assertEquals(Collections.emptyList(), rows(R.id.list_friends));
	}

	@Test
	public void contactListShowsTheRequestDotAndTakesADeletion() {
		// Hosts ContactlistFragment in a bare FragmentActivity and delivers events by calling its
		// handler directly, without going through EventBus.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ContactlistFragment contacts = new ContactlistFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contacts).commitNow();
		contacts.onEventMainThread(new AnyEventType("messageHYSQ"));
		// The request event makes the red dot visible.
		assertEquals(View.VISIBLE, contacts.getView().findViewById(R.id.hywd).getVisibility());
		// The deletion event only needs to be handled without an exception.
		contacts.onEventMainThread(new AnyEventType("deleteAdapter"));
	}

	@Test
	public void closedFriendScreensLeaveTheEventBus() {
		loginToMain("13800000001", "pass1001");
		tap(R.id.llt_friends);
		Activity friends = next();
		tap(R.id.llt_addAll);
		Activity requests = next();
		current = friends;
		clickRow(R.id.list_friends, 0);
		Activity profile = next();
		tap(R.id.llt_follow);
		Activity chat = openChat();
		// Each screen is finished and destroyed in turn and must no longer be registered with the
		// default EventBus.
		for (Activity a : Arrays.asList(chat, profile, requests)) {
			a.finish();
			InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
			assertFalse(EventBus.getDefault().isRegistered(a));
		}
	}

	@Test
	public void friendScreensBearALoginEndedOnAnotherPhone() throws Exception {
		loginToMain("13800000001", "pass1001");
		tap(R.id.llt_friends);
		next();
		// A fresh API login for the same account is made while the app still holds its earlier
		// login. The test has no later assertion beyond the screen class, so it passes as long as
		// no screen throws.
		apiLogin("13800000001", "pass1001");
		pullDown(); // the old token ends the login here
		pullDown();
		tap(R.id.iv_new_contact);
		assertEquals(SendChatActivity.class, next().getClass());
		pullDown();
		// Starts the invitation screen with the extras used by the team screen: a Friends marker
		// and a team id.
		start(SendChatActivity.class, new Intent(current, SendChatActivity.class).putExtra("Friends", "Friends").putExtra("teamId", "1"));
		tap(R.id.tv_zc); // a team's invitation, as the team screen opens it
	}

	/** Pulls the current screen's list down to reload it. */
	private void pullDown() {
		((PullToRefreshView.OnHeaderRefreshListener) current).onHeaderRefresh(
				(PullToRefreshView) current.findViewById(R.id.main_pull_refresh_view));
		// Advances the main looper by one second so that delayed messages from the refresh run
		// before settle().
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
	}

	/** From the friends screen: searches a nickname, opens the one found and sends a friend request; returns the player page. */
	private Activity searchAndRequest(String nickname, String greeting) {
		tap(R.id.rlt_select);
		next();
		type(R.id.et_select, nickname);
		((EditText) current.findViewById(R.id.et_select)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		// The search must find exactly one member, with the name searched for.
		assertEquals(Arrays.asList(nickname), rows(R.id.lv_mlist));
		clickRow(R.id.lv_mlist, 0);
		Activity profile = next();
		tap(R.id.llt_Friends);
		next();
		type(R.id.et_into, greeting);
		tap(R.id.tv_zc);
		return profile;
	}

	/** Logs in and opens the main screen the login screen started. */
	private Activity loginToMain(String phone, String password) {
		login(phone, password);
		return next();
	}

	/** Opens the chat list from the main screen's chat icon and reads its rows. */
	private List<String> chatList(Activity main) {
		// Makes the given main screen current first, because the chat icon is looked up on
		// current.
		current = main;
		tap(R.id.imageSelect);
		next();
		return rows(android.R.id.list);
	}

	/** Opens an entry of the main screen's Me tab. */
	private Activity openFromMe(int id) {
		tap(R.id.tab_me);
		// The id is tapped inside IndividualFragment's view, where the Me entries are.
		for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
			if (f instanceof IndividualFragment) {
				tap(f.getView().findViewById(id));
			}
		}
		return next();
	}

	/** Opens the chat screen that the current one asked for through Rong's rong:// link, as the system resolves it. */
	private Activity openChat() {
		// Takes the intent recorded as started. The package manager then resolves it through the
		// manifest, so a link the manifest does not map fails the assertion below.
		Intent intent = shadowOf(current).getNextStartedActivity();
		ResolveInfo to = current.getPackageManager().resolveActivity(intent, 0);
		assertEquals(ConversationActivity.class.getName(), to.activityInfo.name);
		return start(ConversationActivity.class, intent);
	}

	/** The texts of each row of a list or grid, as laid out. */
	private List<String> rows(int id) {
		AbsListView lv = (AbsListView) current.findViewById(id);
		List<String> out = new ArrayList<String>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			// Tries the name, tv_title and android text1 ids in turn, so lists with different row
			// layouts all work. A row with none of them throws a NullPointerException.
			TextView name = (TextView) row.findViewById(R.id.name);
			if (name == null) {
				name = (TextView) row.findViewById(R.id.tv_title);
			}
			if (name == null) {
				name = (TextView) row.findViewById(android.R.id.text1);
			}
			out.add(name.getText().toString());
		}
		return out;
	}

	private void clickRow(int id, int position) {
		AbsListView lv = (AbsListView) current.findViewById(id);
		// Builds the row view and passes the adapter's own id, so listeners that use the view or
		// the id see real values.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
		settle();
	}

	/** Makes two members friends through the server's own request routes, before the app is used. */
	private void befriend(String phoneA, String passA, String phoneB, String passB) throws Exception {
		String[] a = apiLogin(phoneA, passA);
		String[] b = apiLogin(phoneB, passB);
		// The first member requests the second, then the second requests the first; the reply to
		// the second request must contain the quoted value checked here.
		post("/v2/me/friends/requests", "accessToken", a[1], "userId", a[0], "addId", b[0]);
		assertTrue(post("/v2/me/friends/requests", "accessToken", b[1], "userId", b[0], "addId", a[0]).contains("\"1004\""));
	}

	/** memberId and accessToken of a login. */
	private String[] apiLogin(String phone, String password) throws Exception {
		// Posts the phone number and password as a form and returns the memberId and accessToken
		// fields of the reply, in that order.
		String body = post("/v2/login", "cellphone", phone, "passphrase", password);
		return new String[] {field(body, "memberId"), field(body, "accessToken")};
	}

	private static String field(String json, String name) {
		// The pattern matches the quoted key, a colon with optional spaces and an optional opening
		// quote, then captures up to the next quote, comma or brace. It reads quoted and unquoted
		// values alike: {"memberId":12,"accessToken":"ab"} gives 12 and ab.
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
		// Fails with the missing field's name when the key is absent.
		assertTrue(name, m.find());
		return m.group(1);
	}

	private String post(String path, String... pairs) throws Exception {
		StringBuilder form = new StringBuilder();
		// Arguments come as name, value pairs; only values are URL-encoded, so ("a", "x y") gives
		// a=x+y. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// HttpURLConnection throws an IOException here for an error status, which fails the
		// calling test.
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				body.write(buf, 0, n);
			}
		}
		return new String(body.toByteArray(), StandardCharsets.UTF_8);
	}
}
