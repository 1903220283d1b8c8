/*
 * Shows one team's detail screen. Each onResume fetches the team named by the teamId extra, parses
 * it with Gson into the bean field, and fills the header, member strip, club row, glory list and
 * match list. The same load works out the signed-in user's role and stores it in isCaptain, which
 * the click handlers then read. That role decides whether the action button edits the team, quits
 * it after a confirm dialog, or opens the ability screen to apply. It also decides whether member,
 * club and avatar taps do anything. For a captain, an avatar tap goes camera or gallery, then a
 * square crop through onActivityResult, then display and a saved file.
 */
package com.valvalin.ibar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.CorpsFriendsAdapter;
import com.valvalin.ibar.adapter.TeamGloryAdapter;
import com.valvalin.ibar.adapter.WarInformationAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.TeamDetailBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.HorizontalListView;
import com.valvalin.ibar.util.FileUtils;
import com.valvalin.ibar.view.MyListview;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/* 战队详情*/
public class CorpsDetailActivity extends BaseMainActivity implements OnClickListener {
	private TextView tv_title, tv_name, tv_apply, tv_slogan, tv_hasMe, tv_clubName, tv_numberSize;
	private ImageView image_back, image_r, image_r2, tv_zc,image_club,image_game;
	private Context mContext;
	private ProgressDialog pd;
	private List<TeamDetailBean.members> list = new ArrayList<TeamDetailBean.members>();
	private List<TeamDetailBean.matches> listWarInformation = new ArrayList<TeamDetailBean.matches>();
	private List<TeamDetailBean.results> listResults = new ArrayList<TeamDetailBean.results>();
	private HorizontalListView lv_corps;
	private MyListview lv_warInformation, mlv_glory;
	private CorpsFriendsAdapter corpsAdapter;
	private TeamDetailBean bean;
	String teamId, hasMe;
	private LinearLayout llt_icon, line_xin, line_ry, llt_clubId, llt_memberIds,llt_club;
	private ImageView image;
	private WarInformationAdapter wAdapter;
	private TeamGloryAdapter tAdapter;
	/**
	 * isCaptain encodes the user's role: 0 is captain, 1 is a non-captain member, 2 is not a
	 * member or not known yet. OK is the request code used when SelectActivity is started for a
	 * result.
	 */
	private int isCaptain = 2, CAPTAIN = 1, OK = 100;
	/**
	 * Holds the path of the last cropped avatar saved by FileUtils.saveBitmap in onActivityResult.
	 */
	String imageName;
	private RelativeLayout item_right;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private GoogleApiClient client;
	private AlertDialog alertDlg;
	/**
	 * The camera writes its full-size capture to this name at the root of external storage, and
	 * the camera result branch reads it back from there.
	 */
	private static final String PHOTO_FILE_NAME = "temps_photo.jpg";
	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	private Bitmap bitmap;
	private RelativeLayout camera;
	private RelativeLayout phone;
	private RelativeLayout cancel;
	private File tempFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_detail);
		// On API 20 and up the status bar is made translucent, so the layout draws beneath it; the
		// view_title view is made visible only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			View view_title = findViewById(R.id.view_title);
			view_title.setVisibility(View.VISIBLE);
		}
		teamId = getIntent().getStringExtra("teamId");
		hasMe = getIntent().getStringExtra("hasMe");

		mContext = this;
		// This dialog stays up until the first team load reaches one of getteamsID's callbacks,
		// which dismiss it.
		pd = ProgressDialog.show(mContext, "", "正在加载");
		// Image() must run before any load, because getteamsID's success handler uses loader and
		// options. initHead must precede initView, because initView may hide tv_zc.
		Image();
		initHead();
		initView();
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The load runs on every resume, so returning from an edit, member or club screen shows
		// fresh data. The icon row is emptied first so nothing is left over from the previous
		// load.
		llt_icon.removeAllViews();
		getteamsID(teamId);
	}

	/* 设置头部 */
	private void initHead() {
		image_back = (ImageView) findViewById(R.id.image_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_zc = (ImageView) findViewById(R.id.tv_zc);

		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Reads bean, so it does nothing until a team load has succeeded. Without a login it opens
		// the login screen instead.
		tv_zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != Application.loginBean && null != bean) {
					Intent i = new Intent();
					i.setClass(mContext, SelectActivity.class);
					i.putExtra("teamId", teamId + "");
					// The role is sent as text, so SelectActivity receives "0", "1" or "2".
					i.putExtra("isCaptain", isCaptain + "");
					i.putExtra("teamName", tv_title.getText().toString() + "");
					i.putExtra("teamGameOptions", (Serializable) bean.getData().getGameOptions());
					// The result comes back to onActivityResult under request code OK, which
					// finishes this screen when the result's "ok" extra is "true".
					startActivityForResult(i, OK);
				} else if (null == Application.loginBean) {
					startActivity(new Intent(CorpsDetailActivity.this, LoginActivity.class));
				}
			}
		});
	}

	/* 初始化数据 */
	private void initView() {
		image = (ImageView) findViewById(R.id.image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		lv_corps = (HorizontalListView) findViewById(R.id.lv_corps);
		llt_icon = (LinearLayout) findViewById(R.id.llt_icon);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		tv_slogan = (TextView) findViewById(R.id.tv_slogan);
		// The adapter starts on an empty list; getteamsID replaces it with a new adapter once
		// members arrive. So no strip item can be tapped before a load has set bean.
		corpsAdapter = new CorpsFriendsAdapter(mContext, list);
		llt_memberIds = (LinearLayout) findViewById(R.id.llt_memberIds);
		llt_clubId = (LinearLayout) findViewById(R.id.llt_clubId);
		image_club = (ImageView) findViewById(R.id.image_club);
		image_game = (ImageView) findViewById(R.id.image_game);
		tv_clubName = (TextView) findViewById(R.id.tv_clubName);
		tv_numberSize = (TextView) findViewById(R.id.tv_numberSize);
		lv_corps.setAdapter(corpsAdapter);
		corpsAdapter.notifyDataSetChanged();
		tv_hasMe = (TextView) findViewById(R.id.tv_hasMe);
		image_r2 = (ImageView) findViewById(R.id.image_r2);
		image_r = (ImageView) findViewById(R.id.image_r);
		lv_warInformation = (MyListview) findViewById(R.id.lv_warInformation);
		mlv_glory = (MyListview) findViewById(R.id.mlv_glory);
		line_xin = (LinearLayout) findViewById(R.id.line_xin);
		line_ry = (LinearLayout) findViewById(R.id.line_ry);
		llt_club = (LinearLayout) findViewById(R.id.llt_club); //跳转俱乐部

		image.setOnClickListener(this);

		// A hasMe extra of "0" swaps the header action: the tv_hasMe entry replaces tv_zc.
		if (hasMe != null && hasMe.equals("0")) {
			tv_hasMe.setVisibility(View.VISIBLE);
			tv_zc.setVisibility(View.GONE);
		}

		tv_hasMe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Like the header action, this needs both a login and a loaded team. Without a
				// login it opens the login screen, and with a login but no team yet it does
				// nothing.
				if (null != Application.loginBean && null != bean) {
					Intent i = new Intent();
					i.putExtra("teamGameOptions", (Serializable) bean.getData().getGameOptions());
					i.putExtra("teamId", teamId + "");
					i.setClass(CorpsDetailActivity.this, AbilityActivity.class);
					startActivity(i);
					finish();
				} else if (null == Application.loginBean) {
					Intent i = new Intent();
					i.setClass(CorpsDetailActivity.this, LoginActivity.class);
					startActivity(i);

				}
			}
		});

		lv_corps.setOnItemClickListener(new OnItemClickListener() {
			/* item点击监听 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A captain's tap opens the chat screen only when the tapped member has no
				// getMyTeam value, and otherwise does nothing. Anyone else opens that member's
				// player detail by memberId.
				if (isCaptain == 0) {
					if ((bean.getData().getMembers().get(position)).getMyTeam() == null) {
						Intent i = new Intent();
						i.setClass(CorpsDetailActivity.this, SendChatActivity.class);
						i.putExtra("teamId", teamId);
						i.putExtra("Friends", "Friends");
						startActivity(i);
					}
				} else {
					Intent i = new Intent();
					i.setClass(CorpsDetailActivity.this, PlayerDetailActivity.class);
					i.putExtra("memberId", "" + bean.getData().getMembers().get(position).getMemberId());
					startActivity(i);
				}
			}
		});

		llt_clubId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a captain can open the club-joining screen; for other roles the row ignores
				// taps.
				if (isCaptain == 0) {
					Intent i = new Intent();
					i.setClass(CorpsDetailActivity.this, JoinClubActivity.class);
					i.putExtra("teamId", teamId);
					startActivity(i);
				}
			}
		});

		llt_memberIds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View view = inflater.inflate(R.layout.layout_friend_item, null);
				item_right = (RelativeLayout) view.findViewById(R.id.item_right);
				// Measuring with UNSPECIFIED specs yields item_right's natural width in the friend
				// item layout. That width is stored in Application for the captain's member screen
				// and reset to 0 for the plain member screen.
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				item_right.measure(w, h);
				int width = item_right.getMeasuredWidth();
				int height = item_right.getMeasuredHeight();
				Application.setWidth(width);
				Intent i = new Intent();
				if (isCaptain == 0) {
					i.setClass(CorpsDetailActivity.this, CorpsMemberCaptainActivity.class);// 队长
				} else {
					Application.setWidth(0);
					i.setClass(CorpsDetailActivity.this, CorpsMemberActivity.class);
				}
				i.putExtra("teamId", teamId);
				i.putExtra("isCaptain", isCaptain + "");
				startActivity(i);
			}
		});

		/*
		 * 申请，创建
		 */
		tv_apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action button has three branches by role. A captain opens CreateTeamActivity
				// prefilled with the current name, slogan and avatar. The quit label asks for
				// confirmation and posts a quit request. Any other label opens AbilityActivity
				// with the team's game options.
				if (isCaptain == 0) {
					Intent i = new Intent();
					i.setClass(CorpsDetailActivity.this, CreateTeamActivity.class);
					i.putExtra("TeamName", "" + bean.getData().getTeamName());
					i.putExtra("slogan", "" + bean.getData().getTeamSlogan());
					i.putExtra("teamGameName", "" + bean.getData().getTeamName());
					i.putExtra("teamAvatar", "" + bean.getData().getTeamAvatarUrl());
					i.putExtra("teamId", "" + teamId);
					startActivity(i);
					finish();
				} else {
					// The label is compared with the exact text that getteamsID sets for isCaptain
					// 1. Changing either string alone breaks the quit branch.
					if (tv_apply.getText().toString().equals("退出战队")) {
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(CorpsDetailActivity.this);
						builder.setTitle("");
						builder.setMessage("确定退出吗？");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								RequestParams param = new RequestParams();
								// The quit request identifies the user by the stored access token
								// and member id; a login exists here because the quit label is
								// only set for a matched member.
								param.put("accessToken", "" + Application.loginBean.getAccessToken());
								param.put("userId", "" + Application.loginBean.getMemberId());
								param.put("teamId", "" + teamId);
								getMeTeamsQuit(param);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.show();
					} else {
						if (null != Application.loginBean && null != bean) {
							Intent i = new Intent();
							i.putExtra("teamGameOptions", (Serializable) bean.getData().getGameOptions());
							i.putExtra("teamId", teamId + "");
							i.setClass(CorpsDetailActivity.this, AbilityActivity.class);
							startActivity(i);
							finish();
						} else if (null == Application.loginBean) {
							Intent i = new Intent();
							i.setClass(CorpsDetailActivity.this, LoginActivity.class);
							startActivity(i);
						}
					}
				}
			}
		});

		//跳转俱乐部
		llt_club.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(bean != null && bean.getData().getTeamClub() != null){
					Intent i = new Intent();
					i.setClass(mContext, ClubDetailActivity.class);
					i.putExtra("ClubId", "" + bean.getData().getTeamClub().getClubId());
					startActivity(i);
				}
			}
		});
	}

	/* 设置退出数据 */
	private void getMeTeamsQuit(RequestParams param) {
		// A new progress dialog replaces pd, and both callbacks below dismiss it.
		pd = ProgressDialog.show(mContext, "", "正在加载");
		RequstClient.post("https://api.teamapp.example/v2/me/teams/quit", param, new LoadCacheResponseHandler(this, new LoadDatahandler() {

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				pd.dismiss();
				JSONObject jsons = null;
				try {
					jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					// A code of "1" means success, as in the other handlers here. On success the
					// screen closes; otherwise the server's msg is shown and the screen stays.
					if (code.equals("1")) {
						Toast.makeText(CorpsDetailActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(CorpsDetailActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				pd.dismiss();
				Toast.makeText(CorpsDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/* 战队详情ID，加载数据 */
	private void getteamsID(String id) {
		String url = "https://api.teamapp.example/v2/teams/" + id;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				Log.d("data", data);
				pd.dismiss();

				JSONObject jsons;
				try {
					jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					String datas = jsons.optString("data");
					JSONObject jobject = new JSONObject(datas);
					String members = jsons.optString("members");

					// The team is used only when the code is "1" and the data field is non-empty.
					// Gson then maps the whole response, not just data, into TeamDetailBean.
					if (code.equals("1") && !jsons.optString("data").equals("")) {
						Gson gson = new Gson();
						bean = gson.fromJson(data, TeamDetailBean.class);

						if (bean != null) {
							String teamName = bean.getData().getTeamName();
							String teamAvatar = bean.getData().getTeamAvatarUrl();
							loader.displayImage(teamAvatar, image, options);
							tv_slogan.setText("" + bean.getData().getTeamSlogan());
							tv_title.setText("" + teamName);

							// The club row and its images are filled only when the team has a
							// club. The member count beside it is the raw list size, so five
							// members show 5 followed by the unit.
							if (bean.getData().getTeamClub() != null) {
								llt_clubId.setVisibility(View.VISIBLE);
								image_club.setVisibility(View.VISIBLE);
								tv_clubName.setText(bean.getData().getTeamClub().getClubName());
								tv_numberSize.setText(bean.getData().getMembers().size() + "人");
								loader.displayImage(bean.getData().getTeamClub().getClubAvatar(), image_club,
										options);
								if(bean.getData().getGameThumbnailUrl() !=null){
									loader.displayImage(bean.getData().getGameThumbnailUrl(), image_game,
											options);
								}
							}

							// The role is recomputed only when someone is logged in. Without a
							// login, isCaptain keeps its earlier value, initially 2.
							if (null != Application.loginBean) {
								// Member ids are compared as strings with the login id. For
								// example, with members [A, me] where my isCaptain is "1", the
								// first pass sets 2, then the second sets 0 and breaks. If my
								// isCaptain were anything else it would set 1. A list without me
								// ends at 2.
								for (int i = 0; i < bean.getData().getMembers().size(); i++) {
									if (bean.getData().getMembers().get(i).getMemberId()
											.equals(Application.loginBean.getMemberId() + "")) {

										if (bean.getData().getMembers().get(i).getIsCaptain().equals("1")) {
											isCaptain = 0;
											image_r2.setVisibility(View.VISIBLE);
											image_r.setVisibility(View.VISIBLE);
											llt_clubId.setVisibility(View.VISIBLE);
											break;
										} else {
											isCaptain = 1;
											break;
										}

									} else {
										isCaptain = 2;
									}
								}
							}
							// The label here is what tv_apply's click handler later checks to pick
							// its branch.
							tv_apply.setText(isCaptain == 0 ? "编辑" : isCaptain == 1 ? "退出战队" : "申请加入");

							list = bean.getData().getMembers();
							// A captain's strip gets one extra entry at the end with empty fields
							// and an add-member icon as its avatar. It is added after the role
							// check, so it never affects the loop above.
							if (isCaptain == 0) {
								TeamDetailBean bean = new TeamDetailBean();
								TeamDetailBean.members m = bean.new members();
								m.setAvatar("http://img.teamapp.example/static/app/icon_addpic_focused.png");// 添加队员按钮
								m.setIsCaptain("");
								m.setMemberId("");
								m.setNickname("");
								m.setPostion("");
								list.add(m);
							}
							corpsAdapter = new CorpsFriendsAdapter(mContext, list);
							lv_corps.setAdapter(corpsAdapter);
							corpsAdapter.notifyDataSetChanged();
							/** 战队荣耀 */
							tAdapter = new TeamGloryAdapter(mContext, bean.getData().getResults());
							mlv_glory.setAdapter(tAdapter);
							corpsAdapter.notifyDataSetChanged();
							// A null or empty match list hides both line_xin and line_ry;
							// otherwise both are shown with the match adapter.
							if (bean.getData().getMatches() == null) {
								line_xin.setVisibility(View.GONE);
								line_ry.setVisibility(View.GONE);
							} else {
								if (bean.getData().getMatches().size() == 0) {
									line_xin.setVisibility(View.GONE);
									line_ry.setVisibility(View.GONE);
								} else {
									/** 战情 */
									wAdapter = new WarInformationAdapter(mContext, bean.getData().getMatches());
									lv_warInformation.setAdapter(wAdapter);
									wAdapter.notifyDataSetChanged();
									line_xin.setVisibility(View.VISIBLE);
									line_ry.setVisibility(View.VISIBLE);
								}
							}
						}
					} else {
						// pd was already dismissed at the top of onSuccess, so this dismiss makes
						// no change; the toast shows the server's msg.
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
						pd.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				pd.dismiss();
				Toast.makeText(CorpsDetailActivity.this, message, Toast.LENGTH_SHORT).show();
			}

		}));
	}

	/* 申请加入战队 */
	private void teamApply(RequestParams param) {

		RequstClient.post("https://api.teamapp.example/v2/teamRequests/requestJoin", param, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				JSONObject jsons;
				try {
					jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					// A successful join request closes the screen and resets Application's ability
					// index to -1.
					if (code.equals("1")) {
						Toast.makeText(mContext, "申请成功，请等待队长处理", Toast.LENGTH_SHORT).show();
						finish();
						Application.setAbilityIndex(-1);
					} else {
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}

		}));
	}

	private void Image() {
		loader = ImageLoader.getInstance();
		// Images show a stub while loading, a fixed icon for an empty URI and another on failure.
		// Results are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	// 设置dialog
	private void showImgDialog() {
		// The dialog is shown before its content is set, and its camera, phone and cancel rows
		// send their taps to this activity's onClick, which also dismisses it through alertDlg.
		alertDlg = new AlertDialog.Builder(this).create();
		alertDlg.show();
		Window window = alertDlg.getWindow();
		window.setGravity(Gravity.CENTER);
		window.setContentView(R.layout.dialog_02);

		camera = (RelativeLayout) window.findViewById(R.id.camera);
		phone = (RelativeLayout) window.findViewById(R.id.phone);
		cancel = (RelativeLayout) window.findViewById(R.id.cancel);
		camera.setOnClickListener(this);
		phone.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	// 相机
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
		// Without mounted storage no output file is given. The camera then returns its own result,
		// and the camera branch of onActivityResult shows a toast instead of cropping.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					PHOTO_FILE_NAME)));
		}

		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	// 相册
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	// 裁切
	private void crop(Uri uri) {
		// The crop is square, 1:1 at 250 by 250, and return-data true sends the bitmap back in the
		// result's "data" extra, which the PHOTO_REQUEST_CUT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);// 裁切的长宽比例
		intent.putExtra("outputX", 250);// 裁切图片宽
		intent.putExtra("outputY", 250);// 裁切图片高

		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);// true 不返回uri，false 返回uri
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// Only the MEDIA_MOUNTED state counts. A read-only mount reports a different state and
		// returns false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	// 解决onActivityResult中Data为空的问题。
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result without a data Intent is ignored, including canceled picks, except a taken
		// photo: the camera writes it to the file given in camera() and returns no data.
		if (data != null || (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK)) {
			if (requestCode == OK) {
				if (data.getExtras().get("ok").toString().equals("true")) {
					finish();
				}
			}

			// The gallery result carries the picked image's URI, which goes straight into crop.
			// The camera result is instead read back from the fixed file written in camera().
			if (requestCode == PHOTO_REQUEST_GALLERY) {
				// 从相册返回的数据
				if (data != null) {
					// 得到图片的全路径
					Uri uri = data.getData();
					crop(uri);
				}

			} else if (requestCode == PHOTO_REQUEST_CAMERA) {
				// 从相机返回的数据
				if (hasSdcard()) {
					tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
					crop(Uri.fromFile(tempFile));

				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
				}

			} else if(requestCode == PHOTO_REQUEST_CUT){
				try {
					// The cropped bitmap is shown on the avatar, then saved under the current time
					// in milliseconds as its name, for example 1700000000000. Its path is kept in
					// imageName before the camera's temp file is deleted.
					bitmap = data.getParcelableExtra("data");
					image.setImageBitmap(bitmap);
					String fileName = String.valueOf(System.currentTimeMillis());
					imageName = FileUtils.saveBitmap(bitmap, fileName).toString().trim();
					tempFile.delete();

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(requestCode == 4){
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}


	/* 点击回调 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.image:
				// Only a captain's avatar tap opens the photo dialog.
				if (isCaptain == 0) {
					showImgDialog();
				}
				break;
			case R.id.camera:
				// Each dialog choice dismisses the dialog after starting its action, and cancel
				// only dismisses it.
				camera();
				alertDlg.dismiss();
				break;
			case R.id.phone:
				gallery();
				alertDlg.dismiss();
				break;
			case R.id.cancel:
				alertDlg.dismiss();
				break;
		}
	}


}
