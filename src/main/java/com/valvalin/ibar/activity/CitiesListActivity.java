/*
 * Shows the cities of one province, which arrive as a serializable list together with the province
 * name. Tapping a city stores its index in Application. Without a JoinClub extra, it then opens
 * DistrictsListActivity with that city's districts, the province and the city name. With one, it
 * returns the city name to the caller as the result and finishes. The screen also finishes
 * whenever an AnyEventType with msg 关闭 is posted; CityListActivity reacts to the same event.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.CitiesAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityBean;
import com.valvalin.ibar.data.AnyEventType;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 市选择
 */
public class CitiesListActivity extends BaseMainActivity {

	private ListView lv_provinces;
	/**
	 * Replaced in onCreate by the cities extra before initAdapter hands it to the adapter.
	 */
	private ArrayList<CityBean.cities> citieslist = new ArrayList<>();
	private CitiesAdapter provincesAdapter;
	private CityBean.cities cities;
	private String province,data;
	private Context mContext;
	private String JoinClub;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext =this;
		citieslist = (ArrayList<CityBean.cities>) getIntent().getSerializableExtra("cities");
		province = getIntent().getStringExtra("province");
		JoinClub = getIntent().getStringExtra("JoinClub");
		initHead();
		initView();
		initAdapter();
		// Registered after the views are set up and unregistered in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	public void onEventMainThread(AnyEventType event){
		// Any other message is ignored; only 关闭 closes this screen.
		if (event.getMsg().equals("关闭")){
			CitiesListActivity.this.finish();
		}
	}
	

	private void initHead(){
		ImageView image_back = (ImageView)findViewById(R.id.image_back);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CitiesListActivity.this.finish();
			}
		});
		tv_title.setText("地址");
	}
	

	private void initView(){
		lv_provinces =(ListView)findViewById(R.id.lv_provinces);
		
		lv_provinces.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cities = citieslist.get(position);
				Application.setCityIndex(position);
				provincesAdapter.notifyDataSetChanged();
				String citiesName = citieslist.get(position).getName();
				// JoinClub only matters as null or non-null, and its value is never read. Null
				// continues on to district selection, while any value ends the picking at city
				// level.
				if (JoinClub == null){
					Intent i = new Intent();
					i.setClass(CitiesListActivity.this, DistrictsListActivity.class);
					i.putExtra("districts", (Serializable)citieslist.get(position).getDistricts());
					i.putExtra("province", province);
					i.putExtra("cities", citiesName);
					CitiesListActivity.this.startActivity(i);
				}else{
					Intent it = new Intent();
					it.putExtra("citiesName",citiesName);
					// RESULT_OK plus citiesName is what a caller started for a result receives
					// back.
					CitiesListActivity.this.setResult(RESULT_OK,it);
					CitiesListActivity.this.finish();
				}
			}
		});
		
	}


	private void initAdapter(){
		provincesAdapter = new CitiesAdapter(mContext, citieslist);
		lv_provinces.setAdapter(provincesAdapter);
		provincesAdapter.notifyDataSetChanged();
	}

}
