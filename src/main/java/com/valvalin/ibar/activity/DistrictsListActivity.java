/*
 * Last step of an address choice: lists the districts passed in for an already chosen province and
 * city, records the tapped row, and submits all three to the user address endpoint. Each tap
 * stores its position as Application's city index and refreshes the adapter. On success it updates
 * the shared login bean, caches the bean as JSON in shared preferences, and posts a "关闭" event on
 * the default EventBus before finishing.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.DistrictsAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictsListActivity extends BaseMainActivity {
	private Context mContext;
	private TextView tv_zc ;
	private String data;
	private String province;
	private String cities;
	private ArrayList<CityBean.districts> citieslist = new ArrayList<CityBean.districts>();
	private ListView lv_provinces;
	private DistrictsAdapter provincesAdapter;
	private CityBean.districts districts;
	private String districtName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		mContext = this;
		// The caller supplies the district list as a serializable extra, together with the chosen
		// city and province names.
		citieslist = (ArrayList<CityBean.districts>) getIntent().getSerializableExtra("districts");
		cities = getIntent().getStringExtra("cities");
		province = getIntent().getStringExtra("province");
		// Clears the stored index to -1 before any tap, so no earlier position carries over into
		// this list.
		Application.setCityIndex(-1);
		initHead();
		initView();
		initAdapter();
	}

	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_zc = (TextView) findViewById(R.id.tv_zc);
		tv_zc.setText("提交");
		tv_zc.setVisibility(View.VISIBLE);
		image_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("地址");

		tv_zc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The submit button sends districtName as last tapped; before any tap it is still
				// null.
				RequestParams param = new RequestParams();
				param.put("accessToken", "" + Application.loginBean.getAccessToken());
				param.put("userId", "" + Application.loginBean.getMemberId());
				param.put("province", province);
				param.put("city", cities);
				param.put("district", districtName);
				getUserAddress(param);
			}
		});
	}

	private void initView() {

		lv_provinces = (ListView) findViewById(R.id.lv_provinces);
		lv_provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position is written to Application and the adapter is refreshed so
				// its rows are redrawn against that index.
				districts = citieslist.get(position);
				Application.setCityIndex(position);
				provincesAdapter.notifyDataSetChanged();
				
				districtName = districts.getName();
				
			}
		});

	}


	private void initAdapter() {

		provincesAdapter = new DistrictsAdapter(mContext, citieslist);
		lv_provinces.setAdapter(provincesAdapter);
		provincesAdapter.notifyDataSetChanged();
	}
	
	private void getUserAddress(RequestParams param) {
		RequstClient.post("https://api.ibar.example/v2/user/address", param, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					// On code "1" the new address is copied into loginBean, and the whole bean is
					// serialized again with Gson and stored under LOGINCAHE, so the cached login
					// matches what was submitted.
					if (code.equals("1")) {
						Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
						// The event goes to any subscribers on the default bus before this screen
						// finishes.
						EventBus.getDefault().post(new AnyEventType("关闭"));
						Application.loginBean.setCity(cities);
						Application.loginBean.setProvince(province);
						Application.loginBean.setDistrict(districtName);
						Gson gson = new Gson();
						String datas = gson.toJson(Application.loginBean);
						SharedPreferencesUtil.getInstance(mContext).setValue(Constants.LOGINCAHE, datas);
						finish();
					} else {
						// Any other code shows the server's msg and leaves the screen open for
						// another choice.
						Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// A transport failure only shows the handler's message; nothing is changed in
				// loginBean or the cache.
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
	
}
