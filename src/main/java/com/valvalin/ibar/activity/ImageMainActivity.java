/*
 * Shows the photos of the member held by Application.getMemberIdBean() in a grid. Tapping a cell
 * opens ImagePagerActivity with every url and the tapped index. When that member is the logged-in
 * user, a long press asks for confirmation and then posts a delete request. On success the image
 * is removed from imgs, the grid refreshes, and a "photo" event is posted on EventBus.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册：自己的图片长按可删除
 */
public class ImageMainActivity extends BaseMainActivity {
	/**
	 * Starts empty, so the grid shows nothing when there is no member bean; otherwise it holds the
	 * list returned by the bean.
	 */
	private List<MemberIdBean.imgs> imgs = new ArrayList<MemberIdBean.imgs>();
	private ImageAdapter adapter;
	private ImageLoader loader;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_main);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		loader = ImageLoader.getInstance();
		// Stub drawable while loading, separate drawables for an empty url and a failed load, with
		// caching in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		initHead();
		final MemberIdBean bean = Application.getMemberIdBean();
		if (bean != null) {
			imgs = bean.getData().getImgs();
		}
		// Compares the member id string with the logged-in id turned into a string, e.g. "42"
		// equals "" + 42. Without a bean or a login, the grid is view-only.
		final boolean own = bean != null && Application.loginBean != null
				&& bean.getData().getMemberId().equals("" + Application.loginBean.getMemberId());
		GridView grid_images = (GridView) findViewById(R.id.grid_images);
		adapter = new ImageAdapter();
		grid_images.setAdapter(adapter);
		grid_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The url array is rebuilt from the current list on each tap, so deleted images
				// are left out and the position still matches.
				String[] urls = new String[imgs.size()];
				for (int i = 0; i < urls.length; i++) {
					urls[i] = imgs.get(i).getImgUrl();
				}
				Intent intent = new Intent(ImageMainActivity.this, ImagePagerActivity.class);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", position);
				intent.putExtra("title", "相册");
				startActivity(intent);
			}
		});
		// Only the owner gets a long-press handler; returning true consumes the press so no
		// ordinary click follows.
		if (own) {
			grid_images.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					dialog(imgs.get(position));
					return true;
				}
			});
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
		tv_title.setText("相册");
	}

	/**
	 * Two-button confirm dialog for one image; only the confirm button sends the delete, after
	 * dismissing the dialog.
	 */
	private void dialog(final MemberIdBean.imgs img) {
		MyDialog.Builder myBuilder = new MyDialog.Builder(this);
		myBuilder.setTitle("删除图片");
		myBuilder.setMessage("确定删除这张图片吗？");
		myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				imgsDelete(img);
			}
		});
		myBuilder.create().show();
	}

	/**
	 * Posts the access token, user id and image id, each turned into a string by concatenation, to
	 * Constants.imgsDelete.
	 */
	private void imgsDelete(final MemberIdBean.imgs img) {
		RequestParams param = new RequestParams();
		param.put("accessToken", "" + Application.loginBean.getAccessToken());
		param.put("userId", "" + Application.loginBean.getMemberId());
		param.put("imgId", "" + img.getImgId());
		RequstClient.post(Constants.imgsDelete, param, new LoadCacheResponseHandler(this, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					// Code "1" means success: that same object is removed from imgs, so the
					// refreshed grid drops it and listeners of "photo" can react. Any other code
					// shows the server msg.
					if (jsons.optString("code").equals("1")) {
						Toast.makeText(ImageMainActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						imgs.remove(img);
						adapter.notifyDataSetChanged();
						EventBus.getDefault().post(new AnyEventType("photo"));
					} else {
						Toast.makeText(ImageMainActivity.this, jsons.optString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// An unparsable response shows a fixed failure toast and leaves the list
					// unchanged.
					Toast.makeText(ImageMainActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				Toast.makeText(ImageMainActivity.this, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}

	/**
	 * Reads straight from imgs, so notifyDataSetChanged after a removal is enough to redraw the
	 * grid.
	 */
	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return imgs.size();
		}

		@Override
		public Object getItem(int position) {
			return imgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(ImageMainActivity.this);
				// New cells fill the column width, are 300 pixels high and cropped to fill;
				// recycled cells keep these settings and only get a new image.
				image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			loader.displayImage(imgs.get(position).getImgUrl(), image, options);
			return image;
		}
	}
}
