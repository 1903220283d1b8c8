/*
 * Starts the province, city and district picker by reading a province list from the raw provinces
 * resource as JSON. onCreate loads the text, and initAdapter, which must run after that load,
 * parses it with Gson into CityBean objects and binds them to the list. Tapping a province passes
 * its cities and name on to CitiesListActivity. Like that screen, this one finishes when an
 * AnyEventType with msg 关闭 arrives.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.CityAdapter;
import com.valvalin.ibar.bean.CityBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.tool.InputStreams;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省选择
 */
public class CityListActivity extends BaseMainActivity {

	private ListView lv_provinces;
	private List<CityBean> Provinceslist = new ArrayList<>();
	private List<CityBean.cities> citieslist = new ArrayList<>();
	private CityAdapter provincesAdapter;

	private String data;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext =this;
		// The whole resource is read into one string up front; parsing waits until initAdapter.
		data = InputStreams.getString(getResources().openRawResource(R.raw.provinces));
		initHead();
		initView();
		initAdapter();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	public void onEventMainThread(AnyEventType event){
		if (event.getMsg().equals("关闭")){
			CityListActivity.this.finish();
		}
	}
	

	private void initHead(){
		ImageView image_back = (ImageView)findViewById(R.id.image_back);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		image_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CityListActivity.this.finish();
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
				// The selected province index is kept statically on CityBean instead of in this
				// activity.
				CityBean.setIndex(position);
				// This province's cities are cast to Serializable below so they can travel as the
				// cities extra.
				citieslist = Provinceslist.get(position).getCities();
				provincesAdapter.notifyDataSetChanged();
				String province =Provinceslist.get(position).getName();
				Intent i = new Intent();
				i.setClass(CityListActivity.this, CitiesListActivity.class);
				i.putExtra("cities", (Serializable) citieslist);
				i.putExtra("province", province);
				CityListActivity.this.startActivity(i);
			}
		});
		
	}


	private void initAdapter(){
		Gson gson = new Gson();
		// The anonymous TypeToken keeps the generic List<CityBean> type, so Gson builds CityBean
		// elements rather than generic maps.
		Provinceslist =gson.fromJson(data, new TypeToken<List<CityBean>>(){}.getType());
		provincesAdapter = new CityAdapter(mContext, Provinceslist);
		lv_provinces.setAdapter(provincesAdapter);
		provincesAdapter.notifyDataSetChanged();
	}

}
