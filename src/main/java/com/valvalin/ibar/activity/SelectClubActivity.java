/*
 * Lets the user search clubs by keyword and opens a club's detail screen when a result is tapped.
 * onCreate calls initView to bind the views and attach an adapter over the empty list, then
 * attaches the item-click and keyboard-search listeners. A keyboard search with non-empty text
 * calls getclubsSearch, which URL-encodes the keywords and sends a GET request. On a non-empty
 * reply it replaces the list field with the parsed clubs and installs a new adapter, so later taps
 * index into the latest results.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.ClublistAdapter;
import com.valvalin.ibar.bean.ConstraintBean;
import com.valvalin.ibar.bean.LocalBean;
import com.valvalin.ibar.bean.ProvincesBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SelectClubActivity extends BaseMainActivity implements View.OnClickListener{
	private Context mContext;
	private ImageView image_back,imageSelect;
	private ListView lv_mlist;
	private ClublistAdapter accountsAdapter;
	private TextView tv_distance,tv_address;
	private EditText et_select;
	/**
	 * Backing data for lv_mlist; each successful search swaps in a new list object instead of
	 * mutating this one, which is why the click handler reads the field at tap time.
	 */
	private List<LocalBean> list=new ArrayList<LocalBean>();
	private List<ProvincesBean> Provinceslist=new ArrayList<ProvincesBean>();
	private List<ConstraintBean> constraint=new ArrayList<ConstraintBean>();
	
	@Override
	protected
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_main);
		
		// From API 20 on, the status bar is made translucent and the view_title view is made
		// visible; on older versions that view keeps its layout visibility.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT_WATCH){
			
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		
		// Must be assigned before initView, because the adapter is constructed with mContext.
		mContext=this;
		initView();
		lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i=new Intent();
				i.setClass(mContext,ClubDetailActivity.class);
				// Sent as a String extra under "ClubId"; prefixing "" turns whatever getClubId
				// returns into text, e.g. 42 becomes "42".
				i.putExtra("ClubId", ""+list.get(position).getClubId());
				startActivity(i);
				
			}
		});
		et_select.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        
	        boolean flag = false;
	        // Only the keyboard's search action is handled; other actions return false so the
	        // default editor handling still runs, while a search returns true even when the field
	        // is empty.
	        if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
	        	InputMethodManager imm = (InputMethodManager) v.getContext()
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	            if (imm.isActive()) {
	                imm.hideSoftInputFromWindow(
	                                v.getApplicationWindowToken(), 0);
	            }
	        	// Only a truly empty field is rejected; whitespace such as " " is still sent as a
	        	// search.
	        	if(et_select.getText().toString().equals("")){
	        		Toast.makeText(SelectClubActivity.this, "条件不可为空", Toast.LENGTH_SHORT).show();
				}else{
					getclubsSearch(""+et_select.getText().toString());
				}
				flag = true;
	        }
	        return flag;
			}
		});
	}
	private void initView(){
		image_back=(ImageView)findViewById(R.id.image_back);
		imageSelect=(ImageView)findViewById(R.id.imageSelect);
		lv_mlist=(ListView)findViewById(R.id.lv_mlist);
		tv_distance=(TextView)findViewById(R.id.tv_distance);
		tv_address=(TextView)findViewById(R.id.tv_address);
		et_select=(EditText)findViewById(R.id.et_select);
		
		accountsAdapter = new ClublistAdapter(mContext, list);		
		lv_mlist.setAdapter(accountsAdapter);
		accountsAdapter.notifyDataSetChanged();	
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void getclubsSearch(String keywords){
		//v2/clubs/search?keywords=俱乐部字
		String query;
		try {
			// Encodes spaces and non-ASCII characters for the query string, e.g. "a b" becomes
			// "a+b"; UTF-8 is a charset every Java platform must support, so the catch branch
			// falling back to the raw text is not expected to run.
			query=URLEncoder.encode(keywords, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			query=keywords;
		}
		RequstClient.get("https://api.service.example/v2/clubs/search?keywords="+query,new LoadCacheResponseHandler(mContext,
				new LoadDatahandler() {
					@Override
					public void onSuccess(String data) {
						super.onSuccess(data);
						// The body is parsed directly as a JSON array of LocalBean; a null or
						// empty body shows the error toast and leaves the previous results on
						// screen.
						if(data != null &&!data.equals("")){
							Gson gson=new Gson();
							list=gson.fromJson(data,new TypeToken<List<LocalBean>>(){}.getType());
							// A fresh adapter is built because the old one still holds the
							// previous list object.
							accountsAdapter = new ClublistAdapter(mContext, list);		
							lv_mlist.setAdapter(accountsAdapter);
							accountsAdapter.notifyDataSetInvalidated();	
						}else{
							Toast.makeText(mContext," 网络请求错误", Toast.LENGTH_SHORT).show();
						}
					};
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
						Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();
					};
		}));
	}
	@Override
	public void onClick(View v) {
	}
}
