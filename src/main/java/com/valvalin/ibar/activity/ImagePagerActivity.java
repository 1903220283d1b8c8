/*
 * Full-screen pager over the urls passed as "image_urls", starting at "image_index" and showing a
 * counter such as 3/7. Each page is a new ImageView filled by the shared image loader and removed
 * from the pager when it is destroyed.
 */
package com.valvalin.ibar.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;

/**
 * 图片浏览
 */
public class ImagePagerActivity extends BaseMainActivity {
	private String[] urls;
	private TextView tv_index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		urls = getIntent().getStringArrayExtra("image_urls");
		// A missing url array becomes empty, so getCount is 0 and showIndex blanks the counter
		// instead of reading a null length.
		if (urls == null) {
			urls = new String[0];
		}
		int index = getIntent().getIntExtra("image_index", 0);
		String title = getIntent().getStringExtra("title");
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing title falls back to a fixed default.
		tv_title.setText(title == null ? "图片" : title);
		tv_index = (TextView) findViewById(R.id.tv_index);

		final ImageLoader loader = ImageLoader.getInstance();
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are the ImageViews themselves, so a view matches the object that
				// instantiateItem returned for it.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				loader.displayImage(urls[position], image, options);
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Selecting the page that is already current, such as index 0, fires no onPageSelected, so
		// the counter is also set directly.
		pager.setCurrentItem(index);
		showIndex(index);
	}

	private void showIndex(int position) {
		// One-based counter: position 2 of 5 urls shows 3/5; with no urls it is blank.
		tv_index.setText(urls.length == 0 ? "" : (position + 1) + "/" + urls.length);
	}
}
