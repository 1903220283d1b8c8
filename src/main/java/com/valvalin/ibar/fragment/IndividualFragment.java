/*
 * Builds the personal-center screen, a header plus rows that each open a feature activity. Login
 * state is read from the static Application.loginBean: onCreateView and onResume fill in the name
 * and avatar, or placeholders when logged out. Each row click goes to its activity when a user is
 * logged in and to LoginActivity otherwise. The fragment subscribes to EventBus from onCreateView
 * to onDestroyView, and onEventMainThread toggles two unread badges according to the posted
 * message string.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatui.activity.ChatAllHistoryActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.IntegralActivity;
import com.valvalin.ibar.activity.LoginActivity;
import com.valvalin.ibar.activity.MsgAllListActivity;
import com.valvalin.ibar.activity.MyClubActivity;
import com.valvalin.ibar.activity.MyCorpsListActivity;
import com.valvalin.ibar.activity.MyEventActivity;
import com.valvalin.ibar.activity.RongListActivity;
import com.valvalin.ibar.activity.SecurityCenterActivity;
import com.valvalin.ibar.activity.SysSettingActivity;
import com.valvalin.ibar.activity.UserDetailActivity;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.data.AnyEventType;

import de.greenrobot.event.EventBus;

/**
 * 个人中心
 */
@SuppressLint("ValidFragment") public class IndividualFragment extends Fragment implements View.OnClickListener{
	/** 我的赛战 **/
	private LinearLayout llt_event;
	/** 俱乐部 **/
	private LinearLayout llt_club;
	/** 战队 **/
	private LinearLayout llt_corps;
	/** 积分与历程 **/
	private LinearLayout llt_indivdual;
	/** 个人资料 **/
	private LinearLayout llt_login;
	/** 消息推送 **/
	private LinearLayout llt_push;
	/** 系统设置 **/
	private LinearLayout llt_sysSetting;
	/** 好友列表 **/
	private LinearLayout llt_friends;

	private LinearLayout llt_securityCenter;
	private Context mContext;
	private View v;
	private TextView tv_name;
	private ImageView weidu, hywd;
	private RelativeLayout item_right;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ImageView image_edit, image_head;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mContext = getActivity();
		v = inflater.inflate(R.layout.activity_individual, container, false);
		// The view_title view is made visible only on API level 20 (KITKAT_WATCH) and higher; on
		// older versions it keeps its layout visibility.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			View view_title = v.findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		// Unregistering first means that if onCreateView runs again for the same instance, the
		// fragment is not registered twice. onDestroyView removes the registration.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);

		initHead();
		intView();
		if (Application.loginBean != null) {
			tv_name.setText(Application.loginBean.getNickname() + "");
			image_edit
					.setImageDrawable(getResources().getDrawable(R.mipmap.my_edit));
			// Image() must run before displayImage, because it creates loader and options; without
			// it loader would still be null here.
			Image();
			loader.displayImage(Application.loginBean.getAvatar(), image_head,
					options);
		}
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	//根据事件消息显示或隐藏未读标记
	public void onEventMainThread(AnyEventType event){
		String msg = event.getMsg();
		if(msg.equals("messageHX")){
			weidu.setVisibility(View.VISIBLE);
		}

		if(msg.equals("messageHXc")){
			weidu.setVisibility(View.GONE);
		}
		if(msg.equals("messageHYSQ")){
			hywd.setVisibility(View.VISIBLE);
		}

		if(msg.equals("messageHYSQc")){
			hywd.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs each time the fragment returns to the foreground, so a login or logout done in another
	 * activity is reflected here. When logged out, it shows the login-or-register prompt and the
	 * default edit and avatar icons.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Application.loginBean != null) {
			tv_name.setText(Application.loginBean.getNickname() + "");
			image_edit
					.setImageDrawable(getResources().getDrawable(R.mipmap.my_edit));
			Image();
			loader.displayImage(Application.loginBean.getAvatar(),
					image_head, options);
		} else {
			tv_name.setText("个人登录或注册");
			image_edit
					.setImageDrawable(getResources().getDrawable(R.mipmap.right));
			image_head
					.setImageDrawable(getResources().getDrawable(R.mipmap.individuall_icon));
		}

	}

	/**
	 * Builds display options with drawables for loading, empty URI and failure, cached in memory
	 * and on disc. Both fields are rebuilt on each call.
	 */
	private void Image() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Binds the header fields and the nine clickable rows, and routes every row click to onClick
	 * below.
	 */
	private void intView() {
		llt_friends = (LinearLayout) v.findViewById(R.id.llt_friends);
		llt_login = (LinearLayout) v.findViewById(R.id.llt_login);
		llt_indivdual = (LinearLayout) v.findViewById(R.id.llt_indivdual);
		llt_corps = (LinearLayout) v.findViewById(R.id.llt_corps);
		llt_club = (LinearLayout) v.findViewById(R.id.llt_club);
		llt_sysSetting = (LinearLayout) v.findViewById(R.id.llt_sysSetting);
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		weidu = (ImageView) v.findViewById(R.id.weidu);
		hywd = (ImageView) v.findViewById(R.id.hywd);
		image_edit = (ImageView) v.findViewById(R.id.image_edit);
		image_head = (ImageView) v.findViewById(R.id.image_head);
		llt_push = (LinearLayout) v.findViewById(R.id.llt_push);
		llt_securityCenter = (LinearLayout) v
				.findViewById(R.id.llt_securityCenter);
		llt_event = (LinearLayout) v.findViewById(R.id.llt_event);
		llt_securityCenter.setOnClickListener(this);
		llt_login.setOnClickListener(this);
		llt_indivdual.setOnClickListener(this);
		llt_friends.setOnClickListener(this);
		llt_corps.setOnClickListener(this);
		llt_club.setOnClickListener(this);
		llt_sysSetting.setOnClickListener(this);
		llt_push.setOnClickListener(this);
		llt_event.setOnClickListener(this);
	}

	private void initHead() {
		ImageView image_back = (ImageView) v
				.findViewById(R.id.image_back);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		// The back image is hidden. Its click handler opens ChatAllHistoryActivity when logged in
		// and LoginActivity otherwise.
		image_back.setVisibility(View.GONE);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Application.loginBean != null) {
					IndividualFragment.this.startActivity(new Intent(
							IndividualFragment.this.getActivity(),
							ChatAllHistoryActivity.class));
				} else {
					startActivity(new Intent(IndividualFragment.this.getActivity(),
							LoginActivity.class));
				}
			}
		});
		tv_title.setText("个人中心");
	}

	/**
	 * Each row id starts its own activity when loginBean is set and LoginActivity when it is null.
	 * The login row instead opens UserDetailActivity with a "user" extra, and the friends row
	 * opens RongListActivity.
	 */
	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.llt_event:
			if (null != Application.loginBean) {
				i.setClass(mContext, MyEventActivity.class);
				getActivity().startActivity(i);
			} else {
				i.setClass(mContext, LoginActivity.class);
				getActivity().startActivity(i);
			}
			break;

		case R.id.llt_club:
			if (null != Application.loginBean) {
				i.setClass(mContext, MyClubActivity.class);
				getActivity().startActivity(i);
			} else {
				i.setClass(mContext, LoginActivity.class);
				getActivity().startActivity(i);
			}
			break;

		case R.id.llt_login:
			if (Application.loginBean == null) {
				i.setClass(mContext, LoginActivity.class);
				getActivity().startActivity(i);
			} else {
				i.setClass(mContext, UserDetailActivity.class);
				i.putExtra("user", "user");
				startActivity(i);
			}
			break;
		case R.id.llt_friends:
			if (Application.loginBean == null) {
				i.setClass(mContext, LoginActivity.class);
				getActivity().startActivity(i);
			} else {
				startActivity(new Intent(getContext(), RongListActivity.class));
			}
			break;
		case R.id.llt_indivdual:
			if (null != Application.loginBean) {
				i.setClass(mContext, IntegralActivity.class);
				getActivity().startActivity(i);
			} else {
				i.setClass(mContext, LoginActivity.class);
				getActivity().startActivity(i);
			}
			break;

		case R.id.llt_corps:
			if (null != Application.loginBean) {
				i.setClass(mContext, MyCorpsListActivity.class);
				getActivity().startActivity(i);
			} else {
				i.setClass(mContext, LoginActivity.class);
				startActivity(i);
			}
			break;
		case R.id.llt_push:
			if (null != Application.loginBean) {
				i.setClass(mContext, MsgAllListActivity.class);
				getActivity().startActivity(i);
			} else {
				i.setClass(mContext, LoginActivity.class);
				getActivity().startActivity(i);
			}
			// After starting the activity, it inflates a msg_list_item row off-screen and measures
			// its item_right part. It then stores that width in Application.setWidth for later
			// use.
			item_right = (RelativeLayout) LayoutInflater.from(mContext)
					.inflate(R.layout.msg_list_item, null)
					.findViewById(R.id.item_right);
			// An UNSPECIFIED spec ignores its size of 0, so measure() gives item_right its natural
			// width rather than zero.
			int w = View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			item_right.measure(w, h);
			int width = item_right.getMeasuredWidth();
			item_right.getMeasuredHeight();
			Application.setWidth(width);
			break;

		case R.id.llt_sysSetting:
			if (null != Application.loginBean) {
				i.setClass(mContext, SysSettingActivity.class);
				getActivity().startActivity(i);
			} else {
				i.setClass(mContext, LoginActivity.class);
				getActivity().startActivity(i);
			}
			break;
		case R.id.llt_securityCenter:
			if (Application.loginBean != null) {
				i.setClass(mContext, SecurityCenterActivity.class);
				getActivity().startActivity(i);
			} else {
				i.setClass(mContext, LoginActivity.class);
				getActivity().startActivity(i);
			}
			break;
		// Clicks from any other view id are ignored.
		default:
			break;
		}
	}

}
