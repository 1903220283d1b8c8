/*
 * Profile editing screen built on the logged-in user in Application.loginBean. onResume refills
 * the fields from that bean, so changes made on the editor screens it opens show up on return.
 * Text rows open EditItemActivity with a title and the current text; the address, data and auth
 * rows open their own screens; the avatar row picks an image and uploads it. A successful upload
 * updates the bean, rewrites the cached login JSON and redisplays the avatar.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料
 */
public class InfoEditActivity extends BaseMainActivity implements View.OnClickListener {
	/**
	 * Request code that links the gallery pick started in onClick to its handling in
	 * onActivityResult.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private ImageView image_avatar;
	private TextView tv_nickname, tv_fullname, tv_cert_no, tv_qq, tv_description, tv_address, tv_auth;
	private ImageLoader loader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_edit);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		initHead();
		image_avatar = (ImageView) findViewById(R.id.image_avatar);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_fullname = (TextView) findViewById(R.id.tv_fullname);
		tv_cert_no = (TextView) findViewById(R.id.tv_cert_no);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_description = (TextView) findViewById(R.id.tv_description);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_auth = (TextView) findViewById(R.id.tv_auth);
		// Row containers that open an editor; all of them go through the single onClick switch.
		int[] rows = { R.id.llt_avatar, R.id.llt_nickname, R.id.llt_fullname, R.id.llt_cert_no, R.id.llt_qq,
				R.id.llt_description, R.id.llt_address, R.id.llt_data, R.id.llt_auth };
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("编辑资料");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Filled here rather than in onCreate so edits made on child screens show when the user
		// returns; without a login, nothing is filled.
		if (Application.loginBean == null) {
			return;
		}
		// A null avatar leaves the current image in place instead of showing the empty-uri
		// drawable.
		if (Application.loginBean.getAvatar() != null) {
			loader.displayImage(Application.loginBean.getAvatar(), image_avatar, options);
		}
		tv_nickname.setText(text(Application.loginBean.getNickname()));
		tv_fullname.setText(text(Application.loginBean.getFullname()));
		tv_cert_no.setText(text(Application.loginBean.getCert_no()));
		tv_qq.setText(text(Application.loginBean.getQq()));
		tv_description.setText(text(Application.loginBean.getDescription()));
		// Province, city and district joined with no separator; a null part becomes empty, so a
		// null city gives province followed directly by district.
		tv_address.setText(text(Application.loginBean.getProvince()) + text(Application.loginBean.getCity())
				+ text(Application.loginBean.getDistrict()));
		// Only authState 1 counts as verified; every other value shows the unverified text.
		tv_auth.setText(Application.loginBean.getAuthState() == 1 ? "已认证" : "未认证");
	}

	/**
	 * Maps null to an empty string, so the fields filled through it get no null and concatenation
	 * does not print null.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Passes the row's currently shown text, not the bean field, as the editor's starting content.
	 */
	private void edit(String title, TextView content) {
		Intent i = new Intent(this, EditItemActivity.class);
		i.putExtra("title", title);
		i.putExtra("content", content.getText().toString());
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_avatar:
			// ACTION_GET_CONTENT with an image MIME type lets any app that offers images supply
			// one; the choice comes back in onActivityResult.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.llt_nickname:
			edit("昵称", tv_nickname);
			break;
		case R.id.llt_fullname:
			edit("真实姓名", tv_fullname);
			break;
		case R.id.llt_cert_no:
			edit("身份证号", tv_cert_no);
			break;
		case R.id.llt_qq:
			edit("QQ", tv_qq);
			break;
		case R.id.llt_description:
			edit("个性签名", tv_description);
			break;
		case R.id.llt_address:
			startActivity(new Intent(this, CityListActivity.class));
			break;
		case R.id.llt_data:
			startActivity(new Intent(this, DataEditActivity.class));
			break;
		case R.id.llt_auth:
			// Verification is allowed once; a verified user only gets a toast instead of the
			// authentication screen.
			if (Application.loginBean.getAuthState() == 1) {
				Toast.makeText(this, "实名认证只可验证一次，并无法修改", Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(this, AuthenticationActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs only for this request code, an OK result and an actual content Uri, so cancelling
		// the picker sends nothing.
		if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
			RequestParams param = new RequestParams();
			param.put("accessToken", "" + Application.loginBean.getAccessToken());
			param.put("userId", "" + Application.loginBean.getMemberId());
			try {
				// The picked content is streamed as a multipart file named avatar.jpg with type
				// image/jpeg; a Uri that cannot be opened stops here with a toast.
				param.put("avatar", getContentResolver().openInputStream(data.getData()), "avatar.jpg", "image/jpeg");
			} catch (FileNotFoundException e) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
				return;
			}
			uploadAvatar(param);
		}
	}

	private void uploadAvatar(RequestParams param) {
		RequstClient.post(Constants.userUploadAvatar, param, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					JSONObject obj = jsons.optJSONObject("data");
					// Success needs both code "1" and a data object. The returned avatar url
					// replaces the bean's, and the whole bean is serialized again with Gson under
					// Constants.LOGINCAHE so the cached login carries the new url.
					if (code.equals("1") && obj != null) {
						Toast.makeText(InfoEditActivity.this, "头像上传成功", Toast.LENGTH_SHORT).show();
						Application.loginBean.setAvatar(obj.optString("avatar"));
						SharedPreferencesUtil.getInstance(InfoEditActivity.this).setValue(Constants.LOGINCAHE,
								new Gson().toJson(Application.loginBean));
						loader.displayImage(Application.loginBean.getAvatar(), image_avatar, options);
					} else {
						Toast.makeText(InfoEditActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(InfoEditActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			// A request failure shows the message the handler received.
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(InfoEditActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
