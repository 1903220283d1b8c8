/*
 * Application subclass holding static session state that screens read and write through plain
 * getters and setters: the logged-in user, a cached friend list, the member record, location
 * strings, screen width and several selection indexes. onCreate sets up the universal image loader
 * with in-memory caching as the default display option. It then rebuilds loginBean and
 * FriendsBeanlist from JSON saved in shared preferences, so those two hold saved data only after
 * onCreate has run. All of this state lives in memory for the life of the process.
 */
package com.valvalin.ibar.app;

import android.Constants;
import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvalin.ibar.bean.LoginBean;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.bean.SaveFriendsBean;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态：登录信息、好友缓存、定位和各页面的选择索引
 */
public class Application extends android.app.Application {

	/**
	 * Stays null until onCreate finds a non-empty LOGINCAHE preference or a caller assigns it.
	 */
	public static LoginBean loginBean;
	/**
	 * Works the same way for the SAVEFRIENDS preference; the restored list is whatever JSON was
	 * last saved there.
	 */
	public static List<SaveFriendsBean> FriendsBeanlist;
	public static MemberIdBean MemberIdBean;

	private static String city, latitude, longitude;
	private static int index, lbIndex, width;
	/**
	 * These two start at -1, whereas index, lbIndex and width start at 0.
	 */
	private static int cityIndex = -1, abilityIndex = -1;

	/**
	 * Instance list that addActivity appends to; nothing in this class removes entries or reads
	 * it.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
						.cacheInMemory(true).build()).build());
		// 恢复上次的登录信息和好友列表
		Gson gson = new Gson();
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(this);
		String login = prefs.getValue(Constants.LOGINCAHE);
		if (!TextUtils.isEmpty(login)) {
			loginBean = gson.fromJson(login, LoginBean.class);
		}
		String friends = prefs.getValue(Constants.SAVEFRIENDS);
		if (!TextUtils.isEmpty(friends)) {
			// The anonymous TypeToken keeps the generic List<SaveFriendsBean> type at runtime, so
			// Gson builds SaveFriendsBean elements instead of plain maps.
			FriendsBeanlist = gson.fromJson(friends, new TypeToken<List<SaveFriendsBean>>() {
			}.getType());
		}
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static MemberIdBean getMemberIdBean() {
		return MemberIdBean;
	}

	public static void setMemberIdBean(MemberIdBean bean) {
		MemberIdBean = bean;
	}

	public static int getIndex() {
		return index;
	}

	public static void setIndex(int i) {
		index = i;
	}

	public static String getCity() {
		return city;
	}

	public static void setCity(String c) {
		city = c;
	}

	public static String getLatitude() {
		return latitude;
	}

	public static void setLatitude(String lat) {
		latitude = lat;
	}

	public static String getLongitude() {
		return longitude;
	}

	public static void setLongitude(String lon) {
		longitude = lon;
	}

	public static int getWidth() {
		return width;
	}

	public static void setWidth(int w) {
		width = w;
	}

	public static int getCityIndex() {
		return cityIndex;
	}

	public static void setCityIndex(int i) {
		cityIndex = i;
	}

	public static int getAbilityIndex() {
		return abilityIndex;
	}

	public static void setAbilityIndex(int i) {
		abilityIndex = i;
	}

	public static int getLbIndex() {
		return lbIndex;
	}

	public static void setLbIndex(int i) {
		lbIndex = i;
	}
}
