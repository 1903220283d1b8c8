/*
 * Loads in-progress events page by page into a list, with pull-to-refresh deciding whether a
 * response replaces or extends it. Page 1 is requested when the view is created. A header pull
 * waits one second, resets to the first page and reloads it, while a footer pull asks for
 * pageIndex with Refresh set. The shared response callback in getEvents checks Refresh when it
 * runs, appends or replaces, and moves pageIndex forward only after an append. Tapping a row opens
 * EventDetailActivity for that row's event.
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

@SuppressLint("ValidFragment")
public class EventListFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private final String TAG = this.getClass().getSimpleName();
	private View v;
	private ListView lv_list;
	private ImageView image_fight;
	private Context mContext;
	private EventAdapter aAdapter;
	/**
	 * Rows the adapter shows, which item clicks read by position; the replace path swaps in a
	 * freshly parsed list.
	 */
	private List<EventsBean> list=new ArrayList<EventsBean>();
	
	PullToRefreshView mPullToRefreshView;
	private String state="";
	boolean Refresh = false;

	/**
	 * Page a footer pull requests next. Page 1 is fetched on creation, so this starts at 2; one
	 * successful append of page 2 moves it to 3, and a header pull resets it to 2.
	 */
	private int pageIndex=2;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		v = inflater.inflate(R.layout.activity_event_list, container, false);
		initHead();
		// Order matters: initView hides mPullToRefreshView, which initPull has to assign first.
		initPull();
		initView();
		getEvents(1);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent i = new Intent();
				i.setClass(mContext, EventDetailActivity.class);
				// The event id reaches the detail screen as a string extra named eventId.
				i.putExtra("eventId", ""
						+ list.get(position).getEventId());
				startActivity(i);
			}
		});
		return v;
	}
	private void initPull(){
		mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
	}
	private void initHead(){
		LinearLayout include=(LinearLayout) v.findViewById(R.id.include);
		include.setVisibility(View.GONE);
		ImageView image_back=(ImageView) v.findViewById(R.id.image_back);
		TextView tv_title=(TextView) v.findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		tv_title.setText("赛事");
		
	}

	private void initView(){
		lv_list=(ListView) v.findViewById(R.id.lv_list);
		image_fight=(ImageView) v.findViewById(R.id.image_fight);
		// The placeholder image shows while the list is hidden; the first successful response
		// reverses both.
		image_fight.setVisibility(View.VISIBLE);
		mPullToRefreshView.setVisibility(View.GONE);
	}
	private void getEvents(int page) {
		String url = "https://api.events.example/v2/events?state=inprogress&page="+page;
		RequstClient.get(url, new LoadCacheResponseHandler(mContext,new LoadDatahandler() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					JSONObject jsons = new JSONObject(data);
					String code = jsons.optString("code");
					jsons.optString("msg");
					String state=jsons.optString("state");
					String datas=jsons.optString("data");
					// Responses whose code is not 1, or whose data is an empty JSON array, change
					// nothing on screen.
					if(code.equals("1")&&!jsons.optString("data").equals("[]")){
						Gson gson=new Gson();
						if(Refresh){
							List<EventsBean> listAll=new ArrayList<EventsBean>();
							// Append path: earlier pages stay, the adapter is rebuilt over the
							// enlarged list, and pageIndex advances.
							listAll=gson.fromJson(datas, new TypeToken<List<EventsBean>>(){}.getType());
							list.addAll(listAll);
							aAdapter=new EventAdapter(mContext,list,state);
							lv_list.setAdapter(aAdapter);
							aAdapter.notifyDataSetChanged();
							mPullToRefreshView.setVisibility(View.VISIBLE);
							image_fight.setVisibility(View.GONE);
							pageIndex=pageIndex+1;
							lv_list.setSelection(lv_list.getBottom());
						}else{
							// Replace path for the initial load and for header pulls; the adapter
							// gets the state string read from this response.
							list=gson.fromJson(datas, new TypeToken<List<EventsBean>>(){}.getType());
							aAdapter=new EventAdapter(mContext,list,state);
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
				// The toast needs an attached activity; if the fragment is detached when the
				// failure arrives, nothing is shown.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				}
			}
		}));
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Refresh=true;
		getEvents(pageIndex);
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
			mPullToRefreshView.postDelayed(new Runnable() {
				@Override
				public void run() {
					Refresh=false;
					// the list restarts at page 1, so the next page to load is 2
					pageIndex=2;
					mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
					mPullToRefreshView.onHeaderRefreshComplete();
					getEvents(1);
				}
			}, 1000);
	

	}


	

}
