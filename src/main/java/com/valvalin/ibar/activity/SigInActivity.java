/*
 * Runs the daily check-in screen for the signed-in member: it shows their avatar, enables or
 * disables the check-in button based on the stored last check-in date, and loads the attendance
 * list into a ListView. onCreate must call Image and initView before initValue, because initValue
 * uses the loader, options, image view and tv_sigin those two set up. Tapping the button posts a
 * check-in. On success the date is written into the shared login bean and persisted, and initValue
 * runs again to disable the button and reload the list. With no login bean, LoginActivity is
 * started instead.
 */
package com.valvalin.ibar.activity;

import android.Constants;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.SigInAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.siginBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SigInActivity extends BaseMainActivity implements View.OnClickListener
{
	private ListView lv_slist;
	private ImageLoader loader;
	private ImageView image;
	private TextView tv_sigin;
	private Context mContext;
	private DisplayImageOptions options;
	/**
	 * Replaced wholesale by the parsed response in getclubsAround; item clicks index into it by
	 * position, so it must stay the same list the adapter was built from.
	 */
	private ArrayList<siginBean> siginlist=new ArrayList<siginBean>();
	SigInAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sig_in);
		// view_title is only made visible on API level 20 (KITKAT_WATCH) and up, where the status
		// bar becomes translucent and the title needs the extra space.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH)
        {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
		mContext=this;
		// Order matters: initValue reads loader, options, image and tv_sigin, so running it before
		// Image and initView would throw NullPointerException.
		Image();
		initHead();
		initView();
		initValue();
	}
	private void initHead()
	{
		ImageView image_back= (ImageView) findViewById(R.id.image_back);
		TextView tv_title= (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		tv_title.setText("签到");
	}
	/**
	 * Requires Application.loginBean. It loads the avatar, sets the button state from the last
	 * check-in date, and always requests the attendance list when logged in, even if the date
	 * check is skipped.
	 */
	private void initValue()
	{
		if(Application.loginBean!=null)
		{
			
			if(Application.loginBean.getAvatar()!=null)
			{
				loader.displayImage(Application.loginBean.getAvatar(), image, options);
			}
			//判断日期
			if(Application.loginBean.getLastAttenDate()!=null)
			{
				// The pattern yields a 10-character date, which is why only the first 10
				// characters of the stored value are taken below, so both sides compare in the
				// same form.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");   
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
				String str = formatter.format(curDate); 
				if(!Application.loginBean.getLastAttenDate().trim().equals("")){
					String str2=Application.loginBean.getLastAttenDate().trim().substring(0, 10);
					try {
						compareDate(str.trim(),str2.trim());
					} catch (Exception e) {
						e.printStackTrace();
					}}
			}
			// The member id is appended to an empty string so a numeric id becomes text for the
			// query string.
			getclubsAround(Application.loginBean.getAccessToken(),Application.loginBean.getMemberId()+"");
		}
		else
		{
			Intent i=new Intent();
			i.setClass(SigInActivity.this, LoginActivity.class);
			startActivity(i);
		}
	}
	/**
	 * The return value is always 0. The real result is the button state: equal date strings mean
	 * the member already checked in today, so the button shows the done text and is disabled.
	 */
	public int compareDate(String dt1, String dt2) {
		     if(dt1.toString().equals(dt2.toString()))
		     {   
		         tv_sigin.setText("已签到");
		         tv_sigin.setEnabled(false);
		     }
		     else
		     {
		    	 tv_sigin.setText("签到");
		    	 tv_sigin.setEnabled(true);
		     }
		     return 0;
		 }
	/**
	 * Sends the token and member id as URL query parameters with a GET request and fills the list
	 * from the "data" array of the response.
	 */
	private void getclubsAround(String accessToken, String userId)
	{
		RequstClient.get("https://api.sample.example/v2/attendences?accessToken="+accessToken+"&userId="+userId, new LoadCacheResponseHandler(mContext, new LoadDatahandler(){
			@Override
			public void onSuccess(String data)
			{
				super.onSuccess(data);
				try {
						JSONObject jsons=new JSONObject(data);
						String code=jsons.optString("code");
						String msg=jsons.optString("msg");
						// Only code "1" with non-empty data fills the list. Any other reply shows
						// the server's msg text, and the old list stays.
						if(code.equals("1")&&!jsons.optString("data").equals(""))
						{
							Gson gson=new Gson();
							// Reassigning the field keeps item-click positions in line with the
							// rows the new adapter shows.
							siginlist=gson.fromJson(jsons.optString("data"), new TypeToken<List<siginBean>>(){}.getType());
							adapter=new SigInAdapter(mContext, siginlist);
							lv_slist.setAdapter(adapter);
							adapter.notifyDataSetInvalidated();
						}
						else
						{
							Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
						}
					} 
				catch (JSONException e)
					{
						Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
			}
			@Override
			public void onFailure(String error, String message)
			{
				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
	private void initView()
	{
		lv_slist=(ListView)findViewById(R.id.lv_slist);
		image=(ImageView)findViewById(R.id.image);
		tv_sigin=(TextView)findViewById(R.id.tv_sigin);
		tv_sigin.setOnClickListener(this);
		lv_slist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent();
				intent.setClass(mContext, PlayerDetailActivity.class);
				// The position indexes directly into siginlist, so it relies on the adapter
				// showing that list in order.
				intent.putExtra("memberId", siginlist.get(position).getMemberId());
				startActivity(intent);
			}
		});
	}
	private void Image()
	{
		loader = ImageLoader.getInstance();
		// Shows a stub image while loading, a separate image for an empty URI, and an error image
		// on failure, with caching in memory and on disk.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.icon_stub)
			.showImageForEmptyUri(R.drawable.icon_empty)
			.showImageOnFail(R.drawable.icon_error)
			.cacheInMemory(true).cacheOnDisc(true)
			.build();
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.tv_sigin:
			// Taps without a login bean go to the login screen instead of posting.
			if(Application.loginBean!=null)
			{
				RequestParams param=new RequestParams();
				// Concatenating with an empty string turns a null token into the text "null"
				// rather than leaving the parameter null.
				param.put("accessToken",Application.loginBean.getAccessToken()+"");
				param.put("userId",Application.loginBean.getMemberId()+"");
				attends(param);
			}
			else
			{
				startActivity(new Intent(mContext, LoginActivity.class));
			}
			break;
		}
	}
	private void attends(RequestParams param)
	{
		RequstClient.post("https://api.sample.example/v2/attends",param, new LoadCacheResponseHandler(mContext, new LoadDatahandler(){
			@Override
			public void onSuccess(String data)
			{
				super.onSuccess(data);
				try {
						JSONObject jsons=new JSONObject(data);
						String code=jsons.optString("code");
						String msg=jsons.optString("msg");
						// Only code "1" counts as a successful check-in. Otherwise the server's
						// msg is shown and nothing is stored.
						if(code.equals("1"))
						{
							Toast.makeText(mContext, "签到成功", Toast.LENGTH_SHORT).show();
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");   
							Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
							String str = formatter.format(curDate); 
							// Today's date is written in the same yyyy-MM-dd form that initValue
							// compares, then the whole bean is stored as JSON in shared
							// preferences under Constants.LOGINCAHE.
							Application.loginBean.setLastAttenDate(str);
							Gson gson=new Gson();
							String datas=gson.toJson(Application.loginBean);
							SharedPreferencesUtil.getInstance(mContext).setValue(Constants.LOGINCAHE, datas);
							// Running initValue again now finds equal dates and disables the
							// button. It also reloads the avatar and requests the attendance list
							// again.
							initValue();
						}
						else
						{
							Toast.makeText(mContext, msg.toString(), Toast.LENGTH_SHORT).show();
						}
					} 
				catch (JSONException e)
					{
						e.printStackTrace();
					}
			}
			@Override
			public void onFailure(String error, String message)
			{
				super.onFailure(error, message);
				Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
			}
		}));
	}
}
