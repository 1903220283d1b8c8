/*
 * Creates a new team or edits an existing one: the screen is in edit mode when the launching
 * intent carries a TeamName extra. The avatar is picked from a centered dialog offering camera or
 * gallery, and either source goes through the system crop activity; the cropped 250x250 bitmap is
 * saved to a file whose path is kept in imageName. The header's next-step button then builds a
 * multipart request with the login token, member id, name and avatar file and posts it to the
 * store or update endpoint. A progress dialog stays up until the response handler dismisses it,
 * and creating a team also needs the login's auth state to be 1.
 */
package com.valvalin.ibar.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.teamStoreBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.FileUtil;
import com.valvalin.ibar.tool.MyDialog;
import com.valvalin.ibar.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTeamActivity extends BaseMainActivity implements
		View.OnClickListener {
	/**
	 * Team being edited; read only in edit mode, where it is sent as the teamId parameter.
	 */
	String teamId;
	String GameId;
	/**
	 * Path of the saved cropped avatar, set in onActivityResult; it stays null until a crop is
	 * saved, and creation is refused while it is null.
	 */
	String imageName;
	private Bitmap bitmap;
	private EditText et_name;
	private ImageView image_create;
	private TextView tv_create;
	private RelativeLayout phone, camera, cancel;
	private AlertDialog alertDlg;
	/**
	 * Camera output file at the root of external storage; the capture intent writes it and the
	 * camera result reads it back for cropping.
	 */
	private static final String PHOTO_FILE_NAME = "temps_photo.jpg";
	/**
	 * Assigned only in the camera branch of onActivityResult and deleted once the crop result has
	 * been saved.
	 */
	private File tempFile;

	private static final int PHOTO_REQUEST_CAMERA = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
	private static final int PHOTO_REQUEST_CUT = 3;// 结果
	/**
	 * Request code for a game picker; its result is only forwarded to the superclass.
	 */
	private static final int GAMES = 4;
	private teamStoreBean bean;
	/**
	 * Shown before each request and dismissed in both the success and failure callbacks, so it
	 * must be assigned before getTeamsStore or getTeamsUpdate runs.
	 */
	private ProgressDialog pd;// 旋转风火轮
	/**
	 * Non-null only when an existing team is edited; it switches initValue and the next-step
	 * button into edit mode.
	 */
	private String TeamName;
	private ImageLoader loader;
	private DisplayImageOptions options;
	String GameName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_team_activity);
		// On API 20 and above the status bar is made translucent and the view_title view is made
		// visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		
		// Image() must run before initValue, which uses loader and options to show the existing
		// avatar.
		Image();
		initHead();
		initView();
		initValue();
	}

	private void initValue() {
		GameId = getIntent().getStringExtra("GameId");
		GameName = getIntent().getStringExtra("GameName");
		TeamName = getIntent().getStringExtra("TeamName");
		teamId = getIntent().getStringExtra("teamId");
		// Edit mode: prefill the current name and load the teamAvatar URL through the shared image
		// loader.
		if (TeamName != null) {
			et_name.setText(TeamName);
			loader.displayImage(getIntent().getStringExtra("teamAvatar"), image_create, options);
		}
	}

	private void initView() {
		image_create = (ImageView) findViewById(R.id.image_create);
		tv_create = (TextView) findViewById(R.id.tv_create);
		et_name = (EditText) findViewById(R.id.et_name);
		image_create.setOnClickListener(this);
		tv_create.setOnClickListener(this);

	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_zc.setVisibility(View.VISIBLE);
		image_back.setVisibility(View.VISIBLE);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("创建战队");
		tv_zc.setText("下一步");
		// The header's right-hand text acts as the submit button and is handled in onClick under
		// tv_zc.
		tv_zc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.image_create:
			showImgDialog();
			break;
		// camera, phone and cancel are rows inside the picker dialog; each one closes alertDlg,
		// which showImgDialog set before these views existed.
		case R.id.camera:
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

		case R.id.tv_zc:
			// Create mode needs a non-empty GameId, a non-blank name and a cropped avatar before
			// the length is checked.
			if (TeamName == null) {
				if (GameId.equals("") || et_name.getText().toString().trim().equals("") || imageName == null) {
					Toast.makeText(CreateTeamActivity.this, "请输入完整信息", Toast.LENGTH_SHORT).show();
				} else {
					// Names shorter than 3 characters, counted on the untrimmed text, are rejected
					// before any request is built.
					if (et_name.length() < 3) {
						Toast.makeText(CreateTeamActivity.this, "战队名称需要3-10个字符", Toast.LENGTH_SHORT).show();
					} else {
						// The progress dialog opens before the auth check, so the branch that
						// shows the real-name prompt has to dismiss it itself.
						pd = ProgressDialog.show(CreateTeamActivity.this, "", "正在创建战队");
						RequestParams param = new RequestParams();
						param.put("accessToken", "" + Application.loginBean.getAccessToken());
						param.put("userId", "" + Application.loginBean.getMemberId());
						param.put("name", "" + et_name.getText().toString().trim());
						// New teams get this fixed slogan; edits send the slogan passed in the
						// intent.
						param.put("slogan", "我想，我能，我精彩");
						param.put(
								"game_id",
								""
										+ GameId

								);
						if (imageName == null) {
							Toast.makeText(CreateTeamActivity.this, "图片不能为空", Toast.LENGTH_SHORT).show();
						} else {
							try {
								// The avatar goes up as a file part; if the saved file cannot be
								// opened, the exception is printed and the request goes ahead
								// without it.
								param.put("avatar", FileUtil.getFile(imageName));
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						}
						// Only auth state 1 may create a team; any other value shows the real-name
						// prompt instead of posting.
						if (Application.loginBean.getAuthState() == 1) {
							getTeamsStore(param);
						} else {
							dialog2();
							pd.dismiss();
						}
					}
				}
			}
			// Edit mode skips the completeness checks and posts at once; TeamName never changes
			// inside onClick, so only one of the two branches runs per click.
			if (TeamName != null) {
				pd = ProgressDialog.show(CreateTeamActivity.this, "", "正在保存");
				RequestParams param = new RequestParams();
				param.put("accessToken", "" + Application.loginBean.getAccessToken());
				param.put("userId", "" + Application.loginBean.getMemberId());
				param.put("teamId", "" + teamId);
				param.put("name", "" + et_name.getText().toString().trim());
				param.put("slogan", "" + getIntent().getStringExtra("slogan"));
				// Without a newly cropped image, no avatar part is sent.
				if (imageName != null) {
					try {
						param.put("avatar", FileUtil.getFile(imageName));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
				getTeamsUpdate(param);
			}

			break;
		}
	}

	/**
	 * Real-name prompt: confirm opens AuthenticationActivity, back only closes the dialog, and
	 * this screen stays open either way.
	 */
	protected void dialog2() {
		MyDialog.Builder myBuilder = new MyDialog.Builder(CreateTeamActivity.this);
		myBuilder.setTitle("实名认证");
		myBuilder.setMessage("您当前尚未实名认证，实名认证后才能创建战队");
		myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

				startActivity(new Intent(CreateTeamActivity.this, AuthenticationActivity.class));
				arg0.dismiss();
			}
		});
		myBuilder.create().show();
	}

	/**
	 * Shared display options: a stub while loading, separate drawables for an empty URI and a
	 * failed load, and caching in memory and on disk.
	 */
	private void Image() {
		loader = ImageLoader.getInstance();

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}

	/**
	 * Posts the creation form; the callback dismisses pd first, then branches on the JSON code
	 * string.
	 */
	private void getTeamsStore(RequestParams param) {
		RequstClient.post("https://api.ibar.example/v2/teams/store", param, new LoadCacheResponseHandler(CreateTeamActivity.this,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						pd.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							jsons.optString("msg");
							String datas = jsons.optString("data");
							// Code "1" carries the new team in data; its id goes to
							// TeamSettingsActivity and this screen finishes. Code "2002" gets its
							// own message, and any other code shows a generic failure and keeps
							// the form for another try.
							if (code.equals("1")) {
								Gson gson = new Gson();
								bean = gson.fromJson(datas.toString(), teamStoreBean.class);
								Toast.makeText(CreateTeamActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
								Intent i = new Intent();
								i.setClass(CreateTeamActivity.this, TeamSettingsActivity.class);
								i.putExtra("teamId", "" + bean.getTeamId());
								startActivity(i);
								finish();
							} else if (code.equals("2002")) {
								Toast.makeText(CreateTeamActivity.this, "同一游戏只能加入一个战队！", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(CreateTeamActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						pd.dismiss();
						// On a transport failure the handler's message is shown and the form is
						// left as it was.
						Toast.makeText(CreateTeamActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * Posts the edit form; code "1" finishes the screen, and any other code shows the server's msg
	 * text.
	 */
	private void getTeamsUpdate(RequestParams param) {
		RequstClient.post("https://api.ibar.example/v2/teams/update", param, new LoadCacheResponseHandler(CreateTeamActivity.this,
				new LoadDatahandler() {

					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						pd.dismiss();
						try {
							JSONObject jsons = new JSONObject(data);
							String code = jsons.optString("code");
							String msg = jsons.optString("msg");
							String datas = jsons.optString("data");
							if (code.equals("1")) {
								Gson gson = new Gson();
								bean = gson.fromJson(datas.toString(), teamStoreBean.class);
								Toast.makeText(CreateTeamActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								Toast.makeText(CreateTeamActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						pd.dismiss();

						Toast.makeText(CreateTeamActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}

	/**
	 * 显示dialog
	 */
	private void showImgDialog() {
		// show() comes before setContentView because AlertDialog installs its own layout when
		// shown, which would replace dialog_02 if it were set earlier; the rows are then looked up
		// in that window.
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

	/*
	 * 从相机获取图片
	 */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With storage mounted, the camera writes its photo to PHOTO_FILE_NAME; without storage no
		// output URI is given, and the camera result shows a no-storage toast instead of cropping.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}

		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/**
	 * 从相册中获取
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to a 250x250 JPEG, returned
	 * inline as a bitmap under the data extra because return-data is true.
	 */
	private void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 剪切
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪切图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	/**
	 * True only when the external storage state equals MEDIA_MOUNTED; a read-only mount counts as
	 * no card.
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			return true;
		} else {
			return false;
		}

	}

	// 实现剪切功能
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Gallery result: a null intent means nothing was picked; otherwise the picked content URI
		// goes straight to crop.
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
				// Camera result: the photo is read back from the same external-storage path the
				// capture intent wrote to and is passed to crop.
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));

			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {

			try {
				// The crop result's bitmap is shown at once, then saved under the current time in
				// milliseconds so each crop gets a new name, and the saved path becomes imageName.
				// The camera temp file is deleted last. Any exception is only logged, and one
				// thrown before the save leaves imageName as it was.
				bitmap = data.getParcelableExtra("data");
				this.image_create.setImageBitmap(bitmap);
				String fileName = String.valueOf(System.currentTimeMillis());
				imageName = FileUtils.saveBitmap(bitmap, fileName).toString().trim();
				tempFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (requestCode == GAMES) {
			// Only the GAMES request code is passed on to the superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
