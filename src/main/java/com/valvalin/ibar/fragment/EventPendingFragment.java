/*
 * Shows a pull-to-refresh list of pending events, fetched page by page from a remote API, and
 * opens a detail screen for a tapped event. onCreateView wires the header, the pull view and the
 * list, then requests page 1. Until a non-empty page arrives, the pull view stays hidden and a
 * placeholder image shows instead. getEvents either replaces the shared list (Refresh false) or
 * appends to it (Refresh true), and rebuilds the adapter over it. Footer pulls set Refresh and
 * request pageIndex, while header pulls reset both and reload page 1 after a one-second delay.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.EventDetailActivity;
import com.valvalin.ibar.adapter.EventAdapter;
import com.valvalin.ibar.bean.EventsBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ValidFragment") public class EventPendingFragment extends
		Fragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener{
	private final String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private View v;
	private ListView lv_list;
	private ImageView image_fight;
	private EventAdapter aAdapter;
	private List<EventsBean> list = new ArrayList<EventsBean>();
	private String state = "";
	PullToRefreshView mPullToRefreshView;
	boolean Refresh = false;
	/**
	 * Next page for a footer load. It starts at 2 because onCreateView already loads page 1, and
	 * it rises by one after each appended page: 2, then 3, and so on.
	 */
	private int pageIndex = 2;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mContext = getActivity();
		v = inflater.inflate(R.layout.activity_event_list, container, false);
		initHead();
		// initPull must run before initView, because initView hides mPullToRefreshView and would
		// otherwise hit a null field.
		initPull();
		initView();
			getEvents(1);
		   lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
	          @Override  
	          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
				    Intent i = new Intent();
					i.setClass(mContext, EventDetailActivity.class);
					// The position indexes the same list the adapter was built over, so it matches
					// the tapped row; the event id is passed as a string extra.
					i.putExtra("eventId",""+list.get(position).getEventId());
					startActivity(i);
	          }  
	      }); 
		   
           return v;
	} 
	
	private void initPull() {
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated((new Date()).toLocaleString());
	}
	private void initHead() {
		LinearLayout include = (LinearLayout) v.findViewById(R.id.include);
		include.setVisibility(View.GONE);
		ImageView image_back = (ImageView) v.findViewById(R.id.image_back);
		TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		tv_title.setText("赛事");
	}
	private void initView() {
		lv_list = (ListView) v.findViewById(R.id.lv_list);
		image_fight = (ImageView) v.findViewById(R.id.image_fight);
		image_fight.setVisibility(View.VISIBLE);
		mPullToRefreshView.setVisibility(View.GONE);
	}
	
	private void getEvents(int page){
		//state=pending
		String url = "https://api.eventhost.example/v2/events?state=pending&page="+page;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					String msg = jsons.optString("msg");
					String state = jsons.optString("state");
					String datas = jsons.optString("data");
					// Only a code of "1" with a non-empty data array changes the list. Any other
					// response leaves the list and the placeholder as they are, and parse errors
					// are only printed.
					if(code.equals("1")&&!jsons.optString("data").equals("[]")){
						Gson gson = new Gson();
						// Append mode: the new page is added to the existing list, the adapter is
						// rebuilt over it, pageIndex advances and the list scrolls toward the end.
						if(Refresh){ 
							List<EventsBean> listAll = new ArrayList<EventsBean>();
							listAll = gson.fromJson(datas, new TypeToken<List<EventsBean>>(){}.getType());
							list.addAll(listAll);
							aAdapter = new EventAdapter(mContext, list, state);
							lv_list.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged(); 
							mPullToRefreshView.setVisibility(View.VISIBLE);
							image_fight.setVisibility(View.GONE);
							pageIndex +=1;
							lv_list.setSelection(lv_list.getBottom());
						}else{
							// Replace mode: the parsed page becomes the whole list, as on the
							// first load or after a header pull.
							list = gson.fromJson(datas, new TypeToken<List<EventsBean>>(){}.getType());
							aAdapter = new EventAdapter(mContext, list, state);
							lv_list.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged(); 
							mPullToRefreshView.setVisibility(View.VISIBLE);
							image_fight.setVisibility(View.GONE);
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
 
			}
			 
			@Override
			public void onFailure(String error, String message) {
				super.onFailure(error, message);
				// getActivity() returns null once the fragment is detached, so the toast is
				// skipped when a late failure arrives.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				}
			}
		}));
	} 
	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Refresh stays true until a header pull resets it, so later responses keep appending. The
		// footer indicator is dismissed right after the request is sent, not when the reply
		// arrives.
		Refresh = true;
		getEvents(pageIndex);
		mPullToRefreshView.onFooterRefreshComplete();
	}
 
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(final PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Resetting to replace mode and page 2 before loading page 1 makes the next footer
				// pull continue from page 2.
				Refresh = false;
				pageIndex = 2;
				mPullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ (new Date()).toLocaleString());
				mPullToRefreshView.onHeaderRefreshComplete();
				getEvents(1);
			}
		}, 1000);
	}
}
