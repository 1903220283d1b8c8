/*
 * Lists the films of one event, whose id and title come from the intent. getFilms requests the
 * films, parses them into listAll, shows the first film's image in img_sss, and copies every later
 * film into listVideo, which backs the grid. The img_sp and line_sp views are toggled together:
 * img_sp shows the empty or error state, and line_sp holds the content. onCreate runs initView and
 * Image before getFilms because the response handler uses those views and the loader.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.EventVideodapter;
import com.valvalin.ibar.bean.EventVideo;
import com.valvalin.ibar.bean.LocalBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventVideoActivity extends BaseMainActivity {
	private Context mContext;
	private List<LocalBean> list = new ArrayList<LocalBean>();
	private EventVideodapter adapter ;
	private ImageView img_sp ,img_sss;
	private GridView lv_video;
	private LinearLayout line_sp;
	private String eventId ,title;
	private TextView tv_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventvideo_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		eventId=getIntent().getStringExtra("eventId");
		title = getIntent().getStringExtra("title");
		tv_title = (TextView) findViewById(R.id.tv_title);
		// A missing title extra shows "null"; initHead, called right after, then overwrites this
		// view.
		tv_title.setText("" + title);
		mContext=this;
		initHead();
		initView();
		Image();
		getFilms();
	}
	private void initHead(){
		ImageView iv_new_contact  = (ImageView) findViewById(R.id.iv_new_contact);
  		ImageView image_back = (ImageView) findViewById(R.id.image_back);
  		// This finds the same view as the tv_title field, so the fixed text set below replaces the
  		// title set in onCreate.
  		TextView tv_title = (TextView) findViewById(R.id.tv_title);
  		iv_new_contact.setVisibility(View.GONE);
  		image_back.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				finish();
  			}
  		});
  		tv_title.setText("赛事详情");
  	}
	
	private void initView() {
		img_sss = (ImageView) findViewById(R.id.img_sss);
		img_sp = (ImageView) findViewById(R.id.img_sp);
		line_sp = (LinearLayout) findViewById(R.id.line_sp);
		// Content is shown and the empty state hidden until the response says otherwise.
		img_sp.setVisibility(View.GONE);
		line_sp.setVisibility(View.VISIBLE);
		lv_video = (GridView) findViewById(R.id.lv_video) ;
		lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the grid shows listVideo (every film after the first)
				startActivity(new Intent(EventVideoActivity.this,
						VideoActivity.class).putExtra(
								"path", listVideo.get(position).getFilmUrl()));
			}
		});
		img_sss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// the large image shows the first film of listAll
				if (listAll.isEmpty()) {
					return;
				}
				startActivity(new Intent(EventVideoActivity.this,
						VideoActivity.class).putExtra(
								"path", listAll.get(0).getFilmUrl()));
			}
		});
	}
	/**
	 * listAll is replaced by each parsed response and feeds the large image; listVideo is only
	 * appended to and backs the grid.
	 */
	List<EventVideo> listAll = new ArrayList<EventVideo>();
	List<EventVideo> listVideo = new ArrayList<EventVideo>();
	private void getFilms() {
		String url = "https://api.games.example/v2/films?eventId="+eventId;
		Log.d("url", url);
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						Log.d("data", data);
						try {
							JSONObject jsons = new JSONObject(data);
							jsons.optString("code");
							jsons.optString("msg");
							String datas = jsons.optString("data");
							// The test is on the whole response body; a body whose data is an
							// empty array takes the else branch, where listAll is empty and the
							// same empty-state views are shown.
							if (data == null || data.equals("[]")) {
								Toast.makeText(mContext, "网络请求错误", Toast.LENGTH_SHORT).show();
								img_sp.setVisibility(View.VISIBLE);
								line_sp.setVisibility(View.GONE);
							} else {
								Gson gson = new Gson();
								listAll = gson.fromJson(datas,
										new TypeToken<List<EventVideo>>() {
										}.getType());
								if (listAll != null && listAll.size() != 0) {
									if(listAll.get(0).getImgUrl() != null){										
										loader.displayImage(""+listAll.get(0).getImgUrl(),
												img_sss, options);
									}
									// Starts at 1 because index 0 is shown as the large image;
									// with three films, grid positions 0 and 1 map to listAll
									// indices 1 and 2.
									for (int i = 1; i < listAll.size(); i++) {
										EventVideo eVideo = new EventVideo();
										eVideo.setFilmId(listAll.get(i).getFilmId());
										eVideo.setFilmName(listAll.get(i).getFilmName());
										eVideo.setFilmUrl(listAll.get(i).getFilmUrl());
										eVideo.setImgUrl(listAll.get(i).getImgUrl());
										listVideo.add(eVideo);
									}
									 adapter = new EventVideodapter(mContext, listVideo);
									lv_video.setAdapter(adapter);
									adapter.notifyDataSetInvalidated();
									 img_sp.setVisibility(View.GONE);
							         line_sp.setVisibility(View.VISIBLE);
								} else {
									img_sp.setVisibility(View.VISIBLE);
							        line_sp.setVisibility(View.GONE);
								}
							}
						} catch (JSONException e) {
							img_sp.setVisibility(View.VISIBLE);
							line_sp.setVisibility(View.GONE);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						img_sp.setVisibility(View.VISIBLE);
						line_sp.setVisibility(View.GONE);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
					}
				}));
	}
	// 放图片
	private ImageLoader loader;
	private DisplayImageOptions options;

	/**
	 * Loaded images are cached in memory and on disk, with separate drawables shown while loading,
	 * for an empty URI and on failure.
	 */
	private void Image() {
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				// 默认显示图片
				.showStubImage(R.drawable.icon_stub)
				// 空地址显示图片
				.showImageForEmptyUri(R.drawable.icon_empty)
				// 错误显示图片
				.showImageOnFail(R.drawable.icon_error)
				// 内存缓存打开
				.cacheInMemory(true)
				// 磁盘缓存打开
				.cacheOnDisc(true).build();

	}
}
