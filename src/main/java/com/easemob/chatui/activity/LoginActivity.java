/*
 * Handles phone-and-passphrase login. Input is checked first, and then toLogin posts the
 * credentials. A response with code "1" and a non-empty member object becomes
 * Application.loginBean: the entered passphrase is set on it, it is serialized to shared
 * preferences under LOGINCAHE, and the member id becomes the push alias. It then posts a
 * "MainActivity" event, opens MainActivity and finishes. Other responses show the server's msg.
 * The register link replaces this screen, while the forgot-password link opens on top of it. The
 * class also holds a friends fetch and a helper that seeds the contact map and table with three
 * fixed entries.
 */
package com.easemob.chatui.activity;

import android.Constants;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatui.DemoHXSDKHelper;
import com.easemob.chatui.db.UserDao;
import com.easemob.chatui.domain.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.MainActivity;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.BaseMainActivity;
import com.valvalin.ibar.activity.PasswordActivity;
import com.valvalin.ibar.activity.RegisterActivity;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.LoginBean;
import com.valvalin.ibar.bean.SaveFriendsBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义登录界面
 *
 */
public class LoginActivity extends BaseMainActivity implements View.OnClickListener{

	private Context mContext;
	private Button btn_login;
	private TextView tv_zc,tv_password;
	private EditText et_cellphone;
	private EditText et_passphrase;
	private static final int sleepTime = 0;
	private boolean autoLogin = false;
	private LinearLayout llt_login;
	private boolean progressShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// KITKAT_WATCH is API 20. From that level up the status bar is made translucent and
		// view_title is set to visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}

		// Assigned before initView, because toasts and the request handler use this context.
		mContext = this;
		initView();
		initHead();
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		tv_title.setText("登录");
	}

	/**
	 * The parameters are final because the response callback captures passphrase to store it on
	 * the login bean.
	 */
	private void toLogin(final String cellphone,final String passphrase){
		RequestParams param = new RequestParams();
		param.put("cellphone", cellphone);
		param.put("passphrase", passphrase);
		param.put("appSource", "yuugames");
		RequstClient.post("https://api.sample.example/v2/login", param,
				new LoadCacheResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						Log.d("登录", data);
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							// optString returns "" for a missing key, so a missing member counts
							// as failure just like a code other than "1". For example,
							// {"code":"1"} falls to the toast branch with an empty msg.
							if(code.equals("1")&&!jsons.optString("member").equals("")){
								Gson gson = new Gson();
								Application.loginBean = gson.fromJson(
										jsons.optString("member"), LoginBean.class);
								// The passphrase is set before toJson, so the cached LOGINCAHE
								// JSON contains it.
								Application.loginBean.setPassword(passphrase);
								String datas = gson.toJson(Application.loginBean);
								if(Application.loginBean!=null){
									SharedPreferencesUtil.getInstance(mContext)
									.setValue(Constants.LOGINCAHE, datas);
								}
								//设置极光推送的别名，这里设置的是用户的唯一ID
								JPushInterface.setAlias(mContext,Application.loginBean.getMemberId()+"",null);
								// The event is posted before MainActivity starts, so only
								// subscribers that are already registered receive it.
								EventBus.getDefault().post(new AnyEventType("MainActivity"));
				                Intent i = new Intent();
				        		i.setClass(LoginActivity.this, MainActivity.class);
				        		startActivity(i);
				        		finish();
							}else{
								Toast.makeText(LoginActivity.this, msg.toString(),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Malformed JSON in the response ends here with a generic failure
							// toast instead of a crash.
							Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(getApplicationContext(), message,
								Toast.LENGTH_SHORT).show();
					}

				}));
	}
	
	private void initView() {
		llt_login = (LinearLayout) findViewById(R.id.llt_login);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_password = (TextView) findViewById(R.id.tv_password);
		et_passphrase = (EditText) findViewById(R.id.et_passphrase);//密码
		et_cellphone = (EditText) findViewById(R.id.et_cellphone);//电话号码
		btn_login = (Button) findViewById(R.id.btn_login);
		tv_zc.setOnClickListener(this);
		tv_password.setOnClickListener(this);
		btn_login.setOnClickListener(this);

		// The register link is forced visible whatever the layout says.
		tv_zc.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_zc:
				Intent i = new Intent();
				i.setClass(this, RegisterActivity.class);
				startActivity(i);
				// Registering finishes this screen, while forgot-password at tv_password leaves it
				// on the back stack.
				finish();
				break;
			case R.id.btn_login:
				String cellphone = et_cellphone.getText().toString().trim();
				String passphrase = et_passphrase.getText().toString().trim();
				// Both fields are trimmed first, so input made only of spaces counts as empty.
				if(cellphone.equals("")||passphrase.equals("")){
					Toast.makeText(mContext, "请输入完整信息", Toast.LENGTH_SHORT).show();
				}else{
					// A length greater than 5 means at least 6 characters after trimming. For
					// example, "12345" (5) is rejected and "123456" (6) is sent.
					if(passphrase.length()>5){
						toLogin(cellphone,passphrase);
					}else{
						Toast.makeText(mContext, "密码应该最少是6位数", Toast.LENGTH_SHORT).show();
					}
				}
                break;
		//点击"忘记密码"
		case R.id.tv_password:
			Intent intent = new Intent();
			intent.setClass(this, PasswordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获得当前用户的好友列表，并转成SaveFriendsBean类型集合
	 * */
	private void getFriends(String accessToken,String userId) {
		// This matches the fragment's friends fetch: the raw JSON goes under SAVEFRIENDS and the
		// parsed list into Application.FriendsBeanlist, only while loginBean is non-null.
		String url = "https://api.sample.example/v2/me/friends";
		RequestParams param = new RequestParams();
		param.put("accessToken", accessToken);
		param.put("userId", userId);
		RequstClient.post(url, param,
				new LoadCacheResponseHandler(mContext,
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								if(data!=null){
									try {
										//缓存所有好友
										Gson gson = new Gson();
										//判断登录对象是否为空，防止程序出错
										if(Application.loginBean!=null){
											SharedPreferencesUtil.getInstance(LoginActivity.this)
											.setValue(Constants.SAVEFRIENDS, data);
											Application.FriendsBeanlist = gson.fromJson(
													data, new TypeToken<List<SaveFriendsBean>>() {
													}.getType());
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						}));
	}

	/**
	 * Builds three placeholder entries keyed by fixed usernames, with nicks from string resources.
	 * The groups and robots entries get an empty header, and the new-friends entry gets none. The
	 * map replaces the helper's in-memory contact list and is also written to the UserDao table.
	 */
	private void initializeContacts() {
		Map<String, User> userlist = new HashMap<String, User>();
		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		// The map values are copied into a list because saveContactList takes a List.
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);
	}

}
