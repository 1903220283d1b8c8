/*
 * Walks account tasks through the app's screens against ApiServer: registering, logging in,
 * resetting and changing the password, changing the phone number, and real-name verification.
 * Further tests cover staying logged in across a restart, logging out, a forced logout when the
 * token is replaced, and feedback. Most steps check the server's answer through the toast text or
 * a dialog, and whether the screen finished. The effect is then confirmed by logging in again or
 * reading the Me tab. restart clears statics and reruns Application.onCreate to start the app
 * over.
 */
package com.valvalin.ibar.jobs;

import android.Constants;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalin.ibar.AppDriver;
import com.valvalin.ibar.MainActivity;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.AboutActivity;
import com.valvalin.ibar.activity.AuthenticationActivity;
import com.valvalin.ibar.activity.CommentsActivity;
import com.valvalin.ibar.activity.InfoEditActivity;
import com.valvalin.ibar.activity.LoginActivity;
import com.valvalin.ibar.activity.PasswordActivity;
import com.valvalin.ibar.activity.RegisterActivity;
import com.valvalin.ibar.activity.ResetPwdActivity;
import com.valvalin.ibar.activity.SecurityCenterActivity;
import com.valvalin.ibar.activity.SysSettingActivity;
import com.valvalin.ibar.activity.UpdatePasswordActivity;
import com.valvalin.ibar.activity.UpdatePhoneActivity;
import com.valvalin.ibar.activity.UserDetailActivity;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountJobsTest extends AppDriver {

	@Test
	public void registerThenLogIn() {
		// While logged out, the Me tab's login row opens the login screen, which links to
		// registration.
		openMe();
		tap(R.id.llt_login);
		assertEquals(LoginActivity.class, next().getClass());
		tap(R.id.tv_zc);
		assertEquals(RegisterActivity.class, next().getClass());
		type(R.id.et_phone, "13900000009");
		tap(R.id.btn_sms);
		assertEquals("短信发送成功，请注意查收", toast());
		// The code is read back from the server for this phone number.
		type(R.id.et_sms, server.lastSmsCode("13900000009"));
		type(R.id.et_passphrase, "secret9");
		type(R.id.et_passphrase2, "secret9");
		tap(R.id.btn_register);
		assertEquals("注册成功，请登录", toast());
		assertEquals(LoginActivity.class, next().getClass());
		type(R.id.et_cellphone, "13900000009");
		type(R.id.et_passphrase, "secret9");
		tap(R.id.btn_login);
		assertEquals(MainActivity.class, next().getClass());
		tap(R.id.tab_me);
		// The test expects a default name of 玩家 followed by the phone's last four digits.
		assertTrue(texts().contains("玩家0009"));

		// the same phone can't register twice (3001)
		start(RegisterActivity.class);
		type(R.id.et_phone, "13900000009");
		tap(R.id.btn_sms);
		type(R.id.et_sms, server.lastSmsCode("13900000009"));
		type(R.id.et_passphrase, "other99");
		type(R.id.et_passphrase2, "other99");
		tap(R.id.btn_register);
		assertEquals("该手机号已注册", toast());
		assertFalse(current.isFinishing());
	}

	@Test
	public void gatedRowOpensLoginAndWrongPasswordIsRefused() {
		openMe();
		tap(R.id.llt_sysSetting);
		// The settings row needs a login, so a logged-out tap opens the login screen instead.
		assertEquals(LoginActivity.class, next().getClass());
		type(R.id.et_cellphone, "13800000001");
		type(R.id.et_passphrase, "pass1002");
		tap(R.id.btn_login);
		assertEquals("手机号或密码错误", toast());
		assertFalse(current.isFinishing());
		openMe();
		// After the refused login, Me still shows the logged-out prompt, so no login was kept.
		assertTrue(texts().contains("个人登录或注册"));
	}

	@Test
	public void resetForgottenPasswordBySms() {
		openMe();
		tap(R.id.llt_securityCenter);
		assertEquals(LoginActivity.class, next().getClass());
		tap(R.id.tv_password);
		assertEquals(PasswordActivity.class, next().getClass());
		type(R.id.et_phone, "13800000003");
		tap(R.id.btn_sms);
		assertEquals("短信发送成功，请注意查收", toast());
		String code = server.lastSmsCode("13800000003");
		// Kept so the test can come back here, because the wrong code is only refused on the reset
		// screen it leads to.
		Activity sms = current;
		type(R.id.et_sms, wrong(code));
		tap(R.id.btn_register);
		assertEquals(ResetPwdActivity.class, next().getClass());
		// On the reset screen, the et_cellphone and et_passphrase ids hold the new password and
		// its repeat.
		type(R.id.et_cellphone, "newpass3");
		type(R.id.et_passphrase, "newpass3");
		tap(R.id.btn_login);
		assertEquals("验证码错误", toast());
		assertFalse(current.isFinishing());
		current = sms;
		type(R.id.et_sms, code);
		tap(R.id.btn_register);
		assertEquals(ResetPwdActivity.class, next().getClass());
		type(R.id.et_cellphone, "newpass3");
		type(R.id.et_passphrase, "newpass3");
		tap(R.id.btn_login);
		assertEquals("密码修改成功", toast());
		assertTrue(current.isFinishing());

		login("13800000003", "pass1003");
		assertEquals("手机号或密码错误", toast());
		login("13800000003", "newpass3");
		assertEquals(MainActivity.class, next().getClass());
		tap(R.id.tab_me);
		assertTrue(texts().contains("老炮"));
	}

	@Test
	public void changePasswordChecksTheOldOne() {
		loggedIn("13800000001", "pass1001");
		tap(R.id.llt_securityCenter);
		assertEquals(SecurityCenterActivity.class, next().getClass());
		tap(R.id.llt_updatePwd);
		assertEquals(UpdatePasswordActivity.class, next().getClass());
		// pass1009 is not this member's password, so the change is refused; the new fields keep
		// their text for the retry.
		type(R.id.et_Pwd, "pass1009");
		type(R.id.et_newPassword, "fresh001");
		type(R.id.et_newPwd, "fresh001");
		tap(R.id.btn_update);
		assertEquals("原密码不正确", toast());
		type(R.id.et_Pwd, "pass1001");
		tap(R.id.btn_update);
		assertTrue(dialogTexts().contains("修改成功请重新登录"));
		// The dialog's button reads "登 录", with a space; afterwards Me shows the logged-out
		// prompt, so the change also logged the member out.
		tap("登 录");
		assertEquals(LoginActivity.class, next().getClass());
		openMe();
		assertTrue(texts().contains("个人登录或注册"));

		login("13800000001", "pass1001");
		assertEquals("手机号或密码错误", toast());
		login("13800000001", "fresh001");
		assertEquals(MainActivity.class, next().getClass());
	}

	@Test
	public void changePhone() {
		loggedIn("13800000002", "pass1002");
		tap(R.id.llt_securityCenter);
		next();
		tap(R.id.llt_updatePhone);
		assertEquals(UpdatePhoneActivity.class, next().getClass());
		// 13800000001 already belongs to another member, so no SMS is sent.
		type(R.id.et_phone, "13800000001");
		tap(R.id.btn_sms);
		assertEquals("此手机号已被注册", toast());

		type(R.id.et_phone, "15900000002");
		tap(R.id.btn_sms);
		assertEquals("短信发送成功，请注意查收", toast());
		String code = server.lastSmsCode("15900000002");
		type(R.id.et_sms, wrong(code));
		tap(R.id.btn_register);
		assertEquals("验证码不正确", toast());
		type(R.id.et_sms, code);
		tap(R.id.btn_register);
		assertEquals("更换成功", toast());

		// The old number no longer logs in; the same member, shown as 夜雨, logs in with the new
		// number and the same password.
		login("13800000002", "pass1002");
		assertEquals("手机号或密码错误", toast());
		login("15900000002", "pass1002");
		assertEquals(MainActivity.class, next().getClass());
		tap(R.id.tab_me);
		assertTrue(texts().contains("夜雨"));
	}

	@Test
	public void realNameAuthentication() {
		loggedIn("13800000003", "pass1003");
		openInfoEdit();
		assertTrue(texts().contains("未认证"));
		tap(R.id.llt_auth);
		assertEquals(AuthenticationActivity.class, next().getClass());
		type(R.id.et_name, "张三");
		// The two numbers differ only in their last digit, the check digit, which is why the first
		// is refused and the second accepted.
		type(R.id.et_id, "440305199003070015");
		tap(R.id.tv_zc);
		assertEquals("身份证号码的校验位不正确", toast());
		assertFalse(current.isFinishing());
		type(R.id.et_id, "440305199003070014");
		tap(R.id.tv_zc);
		assertEquals("验证成功", toast());
		assertTrue(current.isFinishing());

		// a later login reads the verification from the server
		login("13800000003", "pass1003");
		next();
		tap(R.id.tab_me);
		openInfoEdit();
		assertTrue(texts().contains("已认证"));
		assertTrue(texts().contains("张三"));
		assertTrue(texts().contains("440305199003070014"));
		tap(R.id.llt_auth);
		assertEquals("实名认证只可验证一次，并无法修改", toast());
	}

	@Test
	public void loginSurvivesRestartAndLogOutClearsIt() {
		loggedIn("13800000001", "pass1001");
		// After the restart Me still shows the member's name 风行者, so the login was restored from
		// storage.
		restart();
		openMe();
		assertTrue(texts().contains("风行者"));

		tap(R.id.llt_sysSetting);
		assertEquals(SysSettingActivity.class, next().getClass());
		tap("退出登录");
		assertTrue(dialogTexts().contains("确定退出账号?"));
		tap("确 定");
		assertEquals(LoginActivity.class, next().getClass());
		restart();
		openMe();
		assertTrue(texts().contains("个人登录或注册"));
	}

	@Test
	public void passwordIsNotStoredAndCanBeChangedAfterRestart() {
		loggedIn("13800000001", "pass1001");
		// The cached login under LOGINCAHE must not contain the password, yet after a restart the
		// change, which asks for the old password, still succeeds.
		assertFalse(SharedPreferencesUtil.getInstance(current).getValue(Constants.LOGINCAHE).contains("pass1001"));
		restart();
		openMe();
		tap(R.id.llt_securityCenter);
		next();
		tap(R.id.llt_updatePwd);
		next();
		type(R.id.et_Pwd, "pass1001");
		type(R.id.et_newPassword, "fresh001");
		type(R.id.et_newPwd, "fresh001");
		tap(R.id.btn_update);
		assertTrue(dialogTexts().contains("修改成功请重新登录"));
	}

	@Test
	public void unknownTokenForcesLogout() throws Exception {
		loggedIn("13800000001", "pass1001");
		// The login made elsewhere leaves the token the app stored unknown to the server. After
		// the restart, the main screen meets it and asks for a new login.
		loginElsewhere("13800000001", "pass1001");
		restart();
		start(MainActivity.class);
		assertTrue(dialogTexts().contains("请重新登录"));
		// This dialog's button reads "登 陆", not the "登 录" of the password dialog; the second
		// restart shows the stored login was cleared.
		tap("登 陆");
		assertEquals(LoginActivity.class, next().getClass());
		restart();
		openMe();
		assertTrue(texts().contains("个人登录或注册"));
	}

	@Test
	public void feedbackIsStoredAndAboutOpens() {
		loggedIn("13800000004", "pass1004");
		tap(R.id.llt_sysSetting);
		next();
		tap("意见反馈");
		assertEquals(CommentsActivity.class, next().getClass());
		type(R.id.et_into, "希望多办炉石比赛");
		tap(R.id.tv_zc);
		assertEquals("提交成功", toast());
		assertTrue(current.isFinishing());

		// The feedback screen finished, so the main screen is started anew to reach the settings
		// again.
		start(MainActivity.class);
		tap(R.id.tab_me);
		tap(R.id.llt_sysSetting);
		next();
		tap("关于我们");
		assertEquals(AboutActivity.class, next().getClass());
		assertTrue(texts().contains("关于我们"));
	}

	private void openMe() {
		// After restart current is null, which is no MainActivity, so a new main screen is
		// started.
		if (!(current instanceof MainActivity)) {
			start(MainActivity.class);
		}
		tap(R.id.tab_me);
	}

	/** Logs in through the login screen and opens the Me tab of the main screen it leads to. */
	private void loggedIn(String phone, String password) {
		login(phone, password);
		assertEquals(MainActivity.class, next().getClass());
		tap(R.id.tab_me);
	}

	/** Me → own profile → 编辑 (the profile editor). */
	private void openInfoEdit() {
		tap(R.id.llt_login);
		assertEquals(UserDetailActivity.class, next().getClass());
		tap("编辑");
		assertEquals(InfoEditActivity.class, next().getClass());
	}

	/** The app starts again: the statics are gone and Application restores what it stored. */
	private void restart() {
		Application.loginBean = null;
		Application.FriendsBeanlist = null;
		// Only loginBean and FriendsBeanlist are cleared before onCreate reruns; current is nulled
		// so the next step starts a fresh screen.
		RuntimeEnvironment.getApplication().onCreate();
		current = null;
	}

	/** The same member logs in on another phone, which gives them a new token. */
	private void loginElsewhere(String phone, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v2/login").openConnection();
		// Writing a body makes HttpURLConnection send a POST; the form is joined by hand without
		// URL encoding.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("cellphone=" + phone + "&passphrase=" + password).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	/** Every text in the open dialog. */
	private static List<String> dialogTexts() {
		List<String> out = new ArrayList<String>();
		// Unlike texts(), every TextView counts, hidden or empty, and only the latest dialog's
		// tree is read.
		collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
		return out;
	}

	private static void collectTexts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collectTexts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	private static String wrong(String code) {
		// The result always differs from code: "123456" gives "000000", and "000000" gives
		// "111111".
		return code.equals("000000") ? "111111" : "000000";
	}
}
