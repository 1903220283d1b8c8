/*
 * Hosts five tab fragments in R.id.main_content and switches between them by hiding the current
 * one and then showing or adding the chosen one, so each fragment is created once and then kept.
 * It is subscribed to EventBus while it lives: one message finishes it, and friend-change messages
 * reload the friend list. If a login exists at creation, it connects RongIM with the member id and
 * fetches friends into Application.FriendsBeanlist and shared preferences.
 */
package com.valvalin.ibar;

import android.Constants;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.activity.ClubCorpListFragment;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.SaveFriendsBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.fragment.EventFragment;
import com.valvalin.ibar.fragment.IndividualFragment;
import com.valvalin.ibar.fragment.MainFragment;
import com.valvalin.ibar.fragment.PlayerFragment;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.List;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;

/**
 * 主页面：底部五个标签（首页、赛事、战队、玩家、我的）
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Tab view ids in the same order as fragments, so one index means the same tab in both arrays.
	 */
	private static final int[] TABS = {R.id.tab_home, R.id.tab_event, R.id.tab_team, R.id.tab_player, R.id.tab_me};
	private Fragment[] fragments = {new MainFragment(), new EventFragment(), new ClubCorpListFragment(),
			new PlayerFragment(), new IndividualFragment()};
	/**
	 * Index of the visible tab; it is -1 until the first showTab, so there is nothing to hide the
	 * first time.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Application.setIndex(0);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		EventBus.getDefault().register(this);
		showTab(0);
		if (Application.loginBean != null) {
			RongIM.connect("" + Application.loginBean.getMemberId());
			getFriends();
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int i) {
		// Selecting the visible tab again does nothing, so no empty transaction is committed.
		if (i == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments[current]);
			((TextView) findViewById(TABS[current])).setSelected(false);
		}
		// A fragment is added only on its first selection; later selections just show it, keeping
		// its views and state.
		if (fragments[i].isAdded()) {
			ft.show(fragments[i]);
		} else {
			ft.add(R.id.main_content, fragments[i]);
		}
		ft.commit();
		((TextView) findViewById(TABS[i])).setSelected(true);
		current = i;
	}

	// 登录后会启动新的主页面，旧的关闭；好友有变动时刷新好友缓存
	public void onEventMainThread(AnyEventType event) {
		// The message "MainActivity" closes this instance. The two friend-change messages reload
		// friends only while a login exists, because getFriends reads the token and id from it.
		if ("MainActivity".equals(event.getMsg())) {
			finish();
		} else if (("FriendRefresh".equals(event.getMsg()) || "删除好友".equals(event.getMsg())) && Application.loginBean != null) {
			getFriends();
		}
	}

	// 好友列表，供“已是好友”的判断使用
	private void getFriends() {
		String url = Constants.friends + "?accessToken=" + Application.loginBean.getAccessToken()
				+ "&userId=" + Application.loginBean.getMemberId();
		RequstClient.get(url, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String json) {
				try {
					JSONObject jsons = new JSONObject(json);
					// The login is checked again so a response arriving after logout is dropped;
					// on code "1" the data array is parsed into the shared friend list and also
					// stored raw under Constants.SAVEFRIENDS.
					if (jsons.optString("code").equals("1") && Application.loginBean != null) {
						String data = jsons.optString("data");
						Application.FriendsBeanlist = new Gson().fromJson(data,
								new TypeToken<List<SaveFriendsBean>>() {
								}.getType());
						SharedPreferencesUtil.getInstance(MainActivity.this).setValue(Constants.SAVEFRIENDS, data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}));
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
