/*
 * Runs a team setup screen where the slogan, member friends and club are each chosen on another
 * screen launched for a result. onCreate binds the views, builds the image options, reads teamId
 * from the launching intent and then sets up the header. Each row click forwards teamId with its
 * own request code. onActivityResult matches that code to refresh the slogan text, the friends
 * strip or the club name and logo. The header's back arrow and its "完成" label both just close the
 * screen.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.TeamFriendsAdapter;
import com.valvalin.ibar.bean.SaveFriendsBean;
import com.valvalin.ibar.tool.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class TeamSettingsActivity extends BaseMainActivity implements OnClickListener {
	private LinearLayout llt_slogan, llt_memberIds, llt_clubId;
	private TextView tv_slogan, tv_clubName;
	private HorizontalListView lv_friends;
	private ImageView image_club;
	private TeamFriendsAdapter teamFriendsAdapter;
	// 加载图片
	private DisplayImageOptions options;
	private ImageLoader loader;
	private Context mContext;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult; they
	 * only need to differ from one another.
	 */
	private static final int SLOGAN = 0x01;
	private static final int CLUB = 0x02;
	private static final int FRIENDS = 0x03;
	String teamId;
	/**
	 * Replaced as a whole, not appended to, each time the friends screen returns a list.
	 */
	List<SaveFriendsBean> friendsList = new ArrayList<SaveFriendsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_teamsetting);

		initView();
		// Must run in onCreate, before any result can arrive, because the CLUB branch of
		// onActivityResult uses loader and options.
		Image();
		init();
		initHead();
	}

	private void initHead() {
		  
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		
		TextView tv_zc =(TextView)findViewById(R.id.tv_zc);
		tv_zc.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_zc.setText("完成");
		tv_title.setText("创建战队");
		tv_zc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void init() {
		Intent intent = getIntent();
		// May be null if the launcher set no "teamId"; the value is forwarded unchanged to every
		// child screen.
		teamId = intent.getStringExtra("teamId");
	}

	private void initView() {
		llt_slogan = (LinearLayout) findViewById(R.id.llt_slogan);
		llt_memberIds = (LinearLayout) findViewById(R.id.llt_memberIds);
		llt_clubId = (LinearLayout) findViewById(R.id.llt_clubId);

		tv_slogan = (TextView) findViewById(R.id.tv_slogan);
		lv_friends = (HorizontalListView) findViewById(R.id.lv_friends);
		tv_clubName = (TextView) findViewById(R.id.tv_clubName);
		image_club = (ImageView) findViewById(R.id.image_club);

		llt_slogan.setOnClickListener(this);
		llt_memberIds.setOnClickListener(this);
		llt_clubId.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llt_slogan:
			Intent i = new Intent();
			i.setClass(TeamSettingsActivity.this, TeamSloganActivity.class);
			i.putExtra("teamId", teamId);
			// The slogan now on screen is sent along so the editor opens with it already filled
			// in.
			i.putExtra("slogan", tv_slogan.getText().toString());
			startActivityForResult(i, SLOGAN);
			break;
		case R.id.llt_memberIds:
			i = new Intent();
			i.setClass(TeamSettingsActivity.this, SendChatActivity.class);
			i.putExtra("teamId", teamId);
			// "Friends" is also the key under which onActivityResult reads the returned list.
			i.putExtra("Friends", "Friends");
			startActivityForResult(i, FRIENDS);
			break;
		case R.id.llt_clubId:
			i = new Intent();
			i.setClass(TeamSettingsActivity.this, JoinClubActivity.class);
			i.putExtra("teamId", teamId);
			startActivityForResult(i, CLUB);
			break;

		}

	}

	private void Image() {
		loader = ImageLoader.getInstance();

		// While the club logo loads, the stub image shows; the empty-URI image shows when no URL
		// is given and the error image when loading fails; results are cached in memory and on
		// disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub).showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null intent are tested; backing out of the slogan editor
		// sets no result, so data is null and the current text stays.
		if (requestCode == SLOGAN && data != null) {
			String slogan = data.getExtras().get("slogan").toString();
			tv_slogan.setText("" + slogan);
		}
		if (requestCode == FRIENDS && data != null) {
			// The extra is cast to a list of SaveFriendsBean, and a new adapter is built over it
			// on every return instead of updating the old one.
			friendsList = (ArrayList<SaveFriendsBean>) data.getSerializableExtra("Friends");
			teamFriendsAdapter = new TeamFriendsAdapter(mContext, friendsList);
			lv_friends.setAdapter(teamFriendsAdapter);
			teamFriendsAdapter.notifyDataSetChanged();

		}
		if (requestCode == CLUB && data != null) {
			String avatarUrl = data.getExtras().get("avatarUrl").toString();
			String clubName = data.getExtras().get("clubName").toString();
			tv_clubName.setText("" + clubName);
			
			// The club name is set at once, while the logo loads asynchronously through the shared
			// ImageLoader.
			loader.displayImage(avatarUrl, image_club, options);
			image_club.setVisibility(View.VISIBLE);
		}
	}

}
