/*
 * Shows a fast-scrolling list of cities that is filtered as the user types, and on a tap stores
 * the chosen city through Application.setCity, posts a MessageType event and closes. Each text
 * change cancels any unfinished SearchListTask and starts a new one. The task collects matches in
 * the background, and its onPostExecute swaps filterList, inSearchMode and a freshly built adapter
 * onto the list together. The item click handler reads inSearchMode to decide which list a clicked
 * position refers to, so those fields must always change along with the adapter.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.MainCityAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.CityItem;
import com.valvalin.ibar.data.CityData;
import com.valvalin.ibar.data.MessageType;
import com.valvalin.ibar.widget.ContactItemInterface;
import com.valvalin.ibar.widget.ContactListViewImpl;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MainCityListActivity extends BaseMainActivity implements TextWatcher{
	/**
	 * Holds this activity; every MainCityAdapter built here and in the search task gets it as its
	 * context.
	 */
	private Context context_ = this;
	
	private static final String TAG = "MainActivity2";
	private ContactListViewImpl listview;
	
	private EditText searchBox;
	private String searchString;
	
	/**
	 * Taken only by onPostExecute in this class, around the swap of the search state and the
	 * adapter.
	 */
	private Object searchLock = new Object();	
	
	List<ContactItemInterface> contactList;
	List<ContactItemInterface> filterList;		
	/**
	 * True while the list shows filterList; the click handler uses it to pick the list that
	 * positions index into.
	 */
	boolean inSearchMode = false;
	
	/**
	 * Latest search started, kept so the next keystroke can cancel it if it is still running.
	 */
	private SearchListTask curSearchTask = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
		// From API 20 up, the status bar is made translucent and view_title is made visible; below
		// that, view_title keeps its layout visibility.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			findViewById(R.id.view_title).setVisibility(View.VISIBLE);
		}
		
		initHead();
		
		filterList = new ArrayList<>();
		// Full city list: every search scans it, and a blank query restores it as the adapter's
		// data.
		contactList = CityData.getSampleContactList();
		
		
		MainCityAdapter adapter = new MainCityAdapter(context_, R.layout.city_item, contactList);
		
		listview = (ContactListViewImpl) this.findViewById(R.id.listview);
		listview.setFastScrollEnabled(true);
		listview.setAdapter(adapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView parent, View view, 
					 int position, long id) {
				
				// The position belongs to the adapter currently set, e.g. with two matches for
				// "BEI" shown, position 1 is the second match and not the second city of
				// contactList.
				List<ContactItemInterface> curlist = inSearchMode?filterList:contactList;
				// Appending "" makes a String even when getDisplayInfo returns null, which gives
				// "null".
				String selectedFromList = curlist.get(position).getDisplayInfo()+"";
				Application.setCity(selectedFromList);	
				EventBus.getDefault().post(new MessageType("MainFragment",0));
				finish();
			}
			
		});
		
		searchBox = (EditText) this.findViewById(R.id.input_search_query);
		// Only afterTextChanged does work; the other two TextWatcher methods are empty.
		searchBox.addTextChangedListener(this);
		
		
	}
	private void initHead() {
		ImageView image_back = (ImageView) findViewById(R.id.image_back);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		image_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_title.setText("城市选择");
	}
	@Override
	public void afterTextChanged(Editable searchText) {
		// Trimmed and upper-cased, so " bei " becomes "BEI"; an all-space entry becomes "".
		searchString = searchBox.getText().toString().trim().toUpperCase();
		
		// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so an older
		// search cannot replace the newer result.
		if(curSearchTask!=null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED)
		{
		    try{
		    	curSearchTask.cancel(true);
		    }
		    catch(Exception e){
		    	Log.i(TAG,"Fail to cancel running search task");
		    }
		    
		}
		
		// A fresh task is needed each time because an AsyncTask instance can be executed only
		// once.
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}
	
	private class SearchListTask extends AsyncTask<String, Void, String>
	{
		// Built off the UI thread and handed to filterList and inSearchMode only in onPostExecute,
		// together with the adapter that shows them.
		private List<ContactItemInterface> found = new ArrayList<>();
		private boolean searching;

		@Override
		protected String doInBackground(String... params) {
			String keyword = params[0];
			// An empty keyword skips the scan and leaves found empty, so onPostExecute switches
			// back to the full list.
			searching = (keyword.length() > 0);
			
			if(searching)
			{
				
				for(ContactItemInterface item: contactList)
				{
					// Requires each contactList entry to be a CityItem; any other
					// ContactItemInterface would throw ClassCastException here.
					CityItem contact = (CityItem)item;
					boolean isNameMatched = contact.getFullName().toUpperCase().indexOf(keyword)>-1;
					// The nick name is not upper-cased, so it matches only where its stored text
					// contains the upper-cased keyword; an item matching both ways is still added
					// once.
					boolean isPinyinMatched = contact.getNickName().indexOf(keyword)>-1;
					
					if(isNameMatched||isPinyinMatched)
					{
						found.add(item);
					}
				}
				
				
			}
			
			// The result is unused; onPostExecute reads found and searching from the task's fields
			// instead.
			return null;
		}
		
		@Override
	    protected void onPostExecute(String result) {
			synchronized (searchLock){				
				// onPostExecute runs on the UI thread, so these fields and the list view change
				// there.
				filterList = found;
				inSearchMode = searching;
			
				if(inSearchMode)
				{
					// A new adapter is built instead of refilling the old one, and both the
					// adapter and the list view are told the mode.
					MainCityAdapter m_adapter = new MainCityAdapter(context_, R.layout.city_item, filterList);
					m_adapter.setInSearchMode(true);
					listview.setInSearchMode(true);
					listview.setAdapter(m_adapter);
				}
				else{
					MainCityAdapter m_adapter = new MainCityAdapter(context_, R.layout.city_item, contactList);
					m_adapter.setInSearchMode(false);
					listview.setInSearchMode(false);
					listview.setAdapter(m_adapter);
				}
				
			}
			
		}
		
	}

}
