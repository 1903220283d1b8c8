/*
 * Lets the user pick pictures from the system picker, shows each as a thumbnail and uploads them
 * one request at a time. onActivityResult appends the picked URIs to uris and a matching ImageView
 * to llt_images, so the list and the thumbnail row stay in the same order. The header's upload
 * action checks for a selection and a login, opens the progress dialog, then calls upload. upload
 * sends uris[0] and, on success, removes it and its thumbnail before calling itself again. Once
 * the list is empty the dialog closes, an AnyEventType("photo") event is posted and the activity
 * finishes.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.util.PublicWay;

import de.greenrobot.event.EventBus;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传相册图片
 */
public class PhotoActivity extends BaseMainActivity {
	/**
	 * Request code that ties the picker result back to onActivityResult.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**
	 * Picked image URIs not yet uploaded; index 0 is the next one sent and matches the first child
	 * of llt_images.
	 */
	private List<Uri> uris = new ArrayList<Uri>();
	private LinearLayout llt_images;
	private TextView tv_count;
	/**
	 * Created when an upload starts; each path that ends upload, by success or failure, dismisses
	 * it.
	 */
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		llt_images = (LinearLayout) findViewById(R.id.llt_images);
		tv_count = (TextView) findViewById(R.id.tv_count);
		findViewById(R.id.btn_choose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				// Lets the picker return several images, which then arrive as ClipData rather than
				// as a single data URI.
				intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
				startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			}
		});
		initHead();
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_zc = (TextView) findViewById(R.id.tv_zc);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("上传图片");
		tv_zc.setText("上传");
		tv_zc.setVisibility(View.VISIBLE);
		tv_zc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uris.isEmpty()) {
					Toast.makeText(PhotoActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
				} else if (Application.loginBean == null) {
					startActivity(new Intent(PhotoActivity.this, LoginActivity.class));
				} else {
					pd = ProgressDialog.show(PhotoActivity.this, "", "正在上传");
					upload();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled picker and an empty result.
		if (requestCode != PHOTO_REQUEST_GALLERY || resultCode != RESULT_OK || data == null) {
			return;
		}
		List<Uri> picked = new ArrayList<Uri>();
		// Multiple picks come as ClipData; a single pick may come only through getData.
		if (data.getClipData() != null) {
			for (int i = 0; i < data.getClipData().getItemCount(); i++) {
				picked.add(data.getClipData().getItemAt(i).getUri());
			}
		} else if (data.getData() != null) {
			picked.add(data.getData());
		}
		for (Uri uri : picked) {
			// Stops at the PublicWay.num cap; e.g. with a cap of 9 and 7 already held, picking 4
			// adds 2 and then shows the limit toast.
			if (uris.size() >= PublicWay.num) {
				Toast.makeText(this, "最多选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
				break;
			}
			uris.add(uri);
			ImageView image = new ImageView(this);
			// Each thumbnail is 200 by 200 pixels, cropped to fill.
			image.setLayoutParams(new ViewGroup.LayoutParams(200, 200));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setImageURI(uri);
			llt_images.addView(image);
		}
		// The count covers the whole selection, not just this pick.
		tv_count.setText("已选择" + uris.size() + "张");
	}

	/**
	 * Uploads the first chosen picture; each success drops it from the list and goes on with the
	 * next, so a retry after a failure sends only what is left.
	 */
	private void upload() {
		// Reached only after every picture has succeeded, because the header action never calls
		// upload with an empty list.
		if (uris.isEmpty()) {
			pd.dismiss();
			Toast.makeText(this, "上传成功", Toast.LENGTH_SHORT).show();
			EventBus.getDefault().post(new AnyEventType("photo"));
			finish();
			return;
		}
		RequestParams param = new RequestParams();
		param.put("accessToken", "" + Application.loginBean.getAccessToken());
		param.put("userId", "" + Application.loginBean.getMemberId());
		try {
			// Streams the picture's content; each file part is sent as photo.jpg with type
			// image/jpeg.
			param.put("file", getContentResolver().openInputStream(uris.get(0)), "photo.jpg", "image/jpeg");
		} catch (FileNotFoundException e) {
			// A picture that cannot be opened ends the run; it and the rest stay selected.
			pd.dismiss();
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		RequstClient.post(Constants.imageUpload, param, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					// Code "1" means this picture was stored; any other code shows the server's
					// msg and keeps the remaining pictures.
					if (jsons.optString("code").equals("1")) {
						uris.remove(0);
						// Removing the first thumbnail together with the first URI keeps the row
						// aligned with uris.
						llt_images.removeViewAt(0);
						tv_count.setText("已选择" + uris.size() + "张");
						upload();
					} else {
						pd.dismiss();
						Toast.makeText(PhotoActivity.this, jsons.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					pd.dismiss();
					Toast.makeText(PhotoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// A request failure closes the dialog and shows the handler's message; the picture
				// stays at index 0.
				pd.dismiss();
				Toast.makeText(PhotoActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
