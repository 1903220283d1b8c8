/*
 * Shows the contact list screen: it inflates the layout, sets up pull-to-refresh, and listens on
 * the default EventBus for string-tagged AnyEventType messages. onCreateView registers the
 * fragment and keeps the indicator image, and onResume then wires the refresh view, which needs
 * the inflated view to exist. A long press opens a confirm dialog. Confirming removes the contact
 * from the chat server, the local UserDao table and the helper's in-memory contact map, then posts
 * "deleteAdapter", which this fragment receives and uses to invalidate its adapter. getFriends
 * posts the token and user id and caches the friend list, both as raw JSON in shared preferences
 * and as a parsed list in a static on Application.
 */
package com.easemob.chatui.activity;

import android.Constants;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMContactManager;
import com.easemob.chatui.DemoHXSDKHelper;
import com.easemob.chatui.adapter.ContactAdapter;
import com.easemob.chatui.db.UserDao;
import com.easemob.chatui.domain.User;
import com.easemob.chatui.widget.Sidebar;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.SaveFriendsBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.MyDialog;
import com.valvalin.ibar.tool.SharedPreferencesUtil;
import com.valvalin.ibar.view.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * 好友
 *
 */
public class ContactlistFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	public static final String TAG = "ContactlistFragment";
	private ContactAdapter adapter;
	private List<User> contactList;
	private ListView listView;
	/**
	 * Stays false unless something else sets it, so each onResume runs initPull.
	 */
	private boolean hidden;
	private InputMethodManager inputMethodManager;
	private List<String> blackList;
	ImageButton clearSearch;
	EditText query;
	Handler handler = new Handler();
	private User toBeProcessUser;
	private String toBeProcessUsername;
	private Sidebar sidebar;
	private LinearLayout linearLayout2,linearLayout3,linearLayout4;
	/**
	 * Indicator image kept from onCreateView; onEventMainThread shows it on "messageHYSQ" and
	 * hides it on "messageHYSQc".
	 */
	private ImageView hywd;
	View progressBar;
	/**
	 * Assigned only in initPull; both refresh callbacks dereference it, so they rely on onResume
	 * having run first.
	 */
	PullToRefreshView mPullToRefreshView;
	
	 @Override
	    public void onHeaderRefresh(PullToRefreshView view) {
	        // No data is reloaded; the header just finishes after a fixed 1000 ms delay, labelled
	        // with the current local time.
	        mPullToRefreshView.postDelayed(new Runnable() {
	            @Override
	            public void run() {

	                mPullToRefreshView.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
	                mPullToRefreshView.onHeaderRefreshComplete();
	            }
	        }, 1000);
	    }
	    @Override
	    public void onFooterRefresh(PullToRefreshView view) {
	    	// Completes at once; the footer view is hidden by initPull anyway.
	    	mPullToRefreshView.onFooterRefreshComplete();
	    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    // greenrobot EventBus throws if an already registered subscriber registers again, so
	    // unregistering first lets onCreateView run again when the view is recreated.
	    EventBus.getDefault().unregister(this);
	    EventBus.getDefault().register(this);
	    // Sent right after registering; this fragment's own handler ignores that tag.
	    EventBus.getDefault().post(new AnyEventType("messageHXc"));
	    View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
	    hywd = (ImageView) view.findViewById(R.id.hywd);
	    return view;
	}
	
	//初始化上下拉刷新功能
	private void initPull(){
		// getView() is non-null only after onCreateView has returned, which is why this runs from
		// onResume.
		mPullToRefreshView = (PullToRefreshView)getView().findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setLastUpdated(new Date().toLocaleString());
		RelativeLayout footer = (RelativeLayout)getView().findViewById(R.id.pull_to_refresh_footer);
		footer.setVisibility(View.GONE);
	}

	
	/**
	 * greenrobot calls this on the main thread because of the method name. The three tags are
	 * checked independently, and any other tag is ignored.
	 */
	public void onEventMainThread(AnyEventType event) {
		String msg = event.getMsg();
		// The adapter may not be set yet, so the invalidation is skipped when it is null.
		if(msg.equals("deleteAdapter") && adapter != null){
			adapter.notifyDataSetInvalidated();
		}
		if(msg.equals("messageHYSQ")){
			hywd.setVisibility(View.VISIBLE);
		}
		if(msg.equals("messageHYSQc")){
			hywd.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreateContextMenu(android.view.ContextMenu menu, View v,
			final android.view.ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MyDialog.Builder myBuilder = new MyDialog.Builder(getActivity());
		myBuilder.setTitle("删除好友");
		myBuilder.setMessage("确定删除好友?");
		myBuilder.setBackButton("返 回", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 dialog.dismiss();
			}
		});
		myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The row comes from the menu info's position, so this works only for a
					// context menu opened on an AdapterView row. If the server call throws
					// EaseMobException, the database and memory removals are skipped and the
					// dialog stays open.
					EMContactManager.getInstance().deleteContact(adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position).getUsername());
					UserDao dao = new UserDao(getActivity());
					dao.deleteContact(adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position).getUsername());
	                ((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().remove(adapter.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position).getUsername());
	                // Goes back through onEventMainThread here, which invalidates the adapter so
	                // the row disappears.
	                EventBus.getDefault().post(new AnyEventType("deleteAdapter"));
	                dialog.dismiss();
	            } catch (EaseMobException e) {
	                e.printStackTrace();
	            } 
			}
		});
		myBuilder.create().show();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(!hidden){
			initPull();
		}
	}
	
	/**
	 * 获得当前用户的好友列表，并缓存到本地
	 * */
	private void getFriends(String accessToken,String userId) {
		// On success the raw JSON is saved under SAVEFRIENDS before parsing. A parse failure is
		// caught, so the raw copy is still stored. Nothing is saved while Application.loginBean is
		// null.
		String url = "https://api.sample.example/v2/me/friends";
		RequestParams param = new RequestParams();
		param.put("accessToken", accessToken);
		param.put("userId", userId);
		RequstClient.post(url, param,
				new LoadCacheResponseHandler(getActivity(),
						new LoadDatahandler() {
							@Override
							public void onSuccess(String data) {
								super.onSuccess(data);
								if(data!=null){
									try {
										//缓存所有好友
										Gson gson = new Gson();
										//判断登录对象是否为空，防止程序出错
										if(Application.loginBean!=null){
											SharedPreferencesUtil.getInstance(getActivity())
											.setValue(Constants.SAVEFRIENDS, data);
											Application.FriendsBeanlist = gson.fromJson(
													data, new TypeToken<List<SaveFriendsBean>>() {
													}.getType());
										}
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
								// Shows the server-supplied message as a short toast.
								Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
							}

						}));
	}
}
