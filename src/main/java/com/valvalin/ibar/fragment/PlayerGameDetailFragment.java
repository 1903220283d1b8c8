/*
 * Lists the game accounts from the member data cached in Application, showing image_club instead
 * when there is no member data or the account list is empty. The list is rebuilt in onResume and
 * again whenever an EventBus AnyEventType with message "刷" arrives on the main thread. Both paths
 * run the same check: they read getMemberIdBean() for the test and the static field MemberIdBean
 * for the accounts. EventBus registration is made in onCreateView and removed in onDestroyView, so
 * events are handled only while the view exists.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PlayerGameDeatilAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.data.AnyEventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情
 */
@SuppressLint("ValidFragment")
public class PlayerGameDetailFragment extends Fragment {

	private final String TAG = getClass().getSimpleName();

	private View v;

	private ListView lv_mlist;
	private PlayerGameDeatilAdapter playerAdapter;
	private Context mContext;

	private Button btn_button;
	
	private ImageView image_club;

	/**
	 * Replaced by the accounts list from the member data each time a refresh finds accounts.
	 */
	private List<MemberIdBean.accounts> list = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// Unregistering first keeps a second onCreateView on the same instance from registering it
		// twice with EventBus.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);
		v = inflater.inflate(R.layout.activity_playergame_list, container, false);

		initView();

		return v;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onResume() {
        super.onResume();
		// onResume runs after onCreateView, so lv_mlist and image_club are already looked up here.
		if(Application.getMemberIdBean() != null){
			if (Application.getMemberIdBean().getData().getAccounts().size() != 0) {
				list = Application.MemberIdBean.getData().getAccounts();
				playerAdapter = new PlayerGameDeatilAdapter(mContext, list);
				lv_mlist.setAdapter(playerAdapter);
				playerAdapter.notifyDataSetChanged();
				image_club.setVisibility(View.GONE);
			} else {
				image_club.setVisibility(View.VISIBLE);
			}
		}else {
			image_club.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * By the EventBus naming convention, this handler is invoked on the UI thread, so it can touch
	 * views directly. Any message other than "刷" is ignored.
	 */
	public void onEventMainThread(AnyEventType event) {
		if (event.getMsg().equals("刷")) {
			if (Application.getMemberIdBean() != null) {
				if (Application.getMemberIdBean().getData().getAccounts().size() != 0) {
					list = Application.MemberIdBean.getData().getAccounts();
					// A new adapter is created over the fetched list on every refresh instead of
					// updating the old one.
					playerAdapter = new PlayerGameDeatilAdapter(mContext, list);
					lv_mlist.setAdapter(playerAdapter);
					playerAdapter.notifyDataSetChanged();
					image_club.setVisibility(View.GONE);
				} else {
					image_club.setVisibility(View.VISIBLE);
				}
			} else {
				image_club.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initView() {

		image_club = (ImageView) v.findViewById(R.id.image_club);

		lv_mlist = (ListView) v.findViewById(R.id.lv_mlist);

		btn_button = (Button) v.findViewById(R.id.btn_button);

		lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

}
