/*
 * Loads members ordered by creation date around the stored longitude and latitude, one page per
 * request, into a ListView. Tapping a row opens PlayerDetailActivity with that member's id. The
 * Refresh flag decides how the shared success handler in getMembBers treats a response: false
 * replaces the list with page 1, true appends the next page and advances pageIndex. Pulling the
 * footer sets Refresh and requests pageIndex. Pulling the header waits one second, clears Refresh,
 * resets pageIndex to 2 and reloads page 1. In both cases the logged-in member's own entry is
 * removed from the parsed results.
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
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.PlayerDetailActivity;
import com.valvalin.ibar.adapter.PlayerAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MembersBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class PlayerCreateDateFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private final String TAG = getClass().getSimpleName();

    private View v;

    private ListView lv_mlist;
    private PlayerAdapter playerAdapter;
    private Context mContext;

    private ArrayList<MembersBean> list = new ArrayList<MembersBean>();

    private int page = 1;
    public PlayerCreateDateFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        v = inflater.inflate(R.layout.activity_player, container, false);

        initView();

        getMembBers(1);

        initPull();

        return v;

    }

    PullToRefreshView mPullToRefreshView;
    /**
     * Read inside the success callback when a response arrives, not when the request is sent, so
     * the value current at arrival decides between append and replace.
     */
    boolean Refresh = false;
    private void initPull(){
        mPullToRefreshView = (PullToRefreshView) v
                .findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // Sets the initial "last updated" label shown before any header refresh has run.
        mPullToRefreshView.setLastUpdated(new Date()
                .toLocaleString());
    }

    private void initView() {


        lv_mlist = (ListView) v.findViewById(R.id.lv_mlist);
        // Bound to the empty list at first; each successful load swaps in a new adapter over the
        // current list.
        playerAdapter = new PlayerAdapter(mContext, list);
        lv_mlist.setAdapter(playerAdapter);
        playerAdapter.notifyDataSetChanged();
        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, PlayerDetailActivity.class);
                // The list field is reassigned on every load and each new adapter is built over
                // it, so position indexes the same data the rows were drawn from.
                intent.putExtra("memberId", list.get(position).getMemberId());
                startActivity(intent);
            }
        });
    }

    private void getMembBers(int page){

        // The page argument is the only part that varies between calls. Longitude and latitude are
        // read from Application each time the URL is built.
        String url = "https://api.service.example/v2/members?order=createDate&lon=" + Application.getLongitude() + "&lat=" + Application.getLatitude() + "&page=" + page;
        RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);

                try {

                    // A null or empty body is treated as a request error and only shows a toast,
                    // leaving the current list unchanged.
                    if( data != null && !data.equals("")){

                        // Refresh: a further page is appended; otherwise the first page replaces the list
                        if( Refresh ){
                            Gson gson = new Gson();
                            ArrayList<MembersBean> listAll = new ArrayList<MembersBean>();
                            listAll = gson.fromJson(data, new TypeToken<List<MembersBean>>() {}.getType());

                            // Only the first entry whose memberId string equals the logged-in
                            // member's id is removed, and the loop stops right after the removal,
                            // so index shifting does not matter.
                            if( Application.loginBean != null ){
                                for( int j = 0; j < listAll.size() ; j++ ){
                                    if( listAll.get(j).getMemberId().equals("" + Application.loginBean.getMemberId()) ){
                                        listAll.remove(j);
                                        break;
                                    }
                                }
                            }

                            // The new page is added to the end of the existing list, so earlier
                            // pages stay in place.
                            list.addAll(listAll);
                            playerAdapter = new PlayerAdapter(mContext, list);
                            lv_mlist.setAdapter(playerAdapter);
                            playerAdapter.notifyDataSetChanged();
                            // Advances even when the page came back empty. For example, after page
                            // 2 is appended, the next footer pull requests page 3.
                            pageIndex++;
                            lv_mlist.setSelection(lv_mlist.getBottom());
                        }else{
                            Gson gson = new Gson();
                            // The first page replaces the list object entirely rather than being
                            // merged into it.
                            list = gson.fromJson(data, new TypeToken<List<MembersBean>>() {}.getType());

                            if( Application.loginBean != null ){
                                for( int j = 0; j < list.size() ; j++ ){
                                    if( list.get(j).getMemberId().equals("" + Application.loginBean.getMemberId()) ){
                                        list.remove(j);
                                        break;
                                    }
                                }
                            }

                            playerAdapter = new PlayerAdapter(mContext, list);
                            lv_mlist.setAdapter(playerAdapter);
                            playerAdapter.notifyDataSetChanged();
                        }

                        // The list is only ever made visible here, and only when it has at least
                        // one member. It is never hidden.
                        if( list.size() != 0 )	lv_mlist.setVisibility(View.VISIBLE);
                    }else{
                        Toast.makeText(mContext, " 网络请求错误", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                // The response may arrive after the fragment has been detached, in which case
                // getActivity() returns null and the toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }

        }));
    }


    /**
     * Starts at 2 because page 1 is loaded in onCreateView, and a header refresh sets it back to 2.
     */
    private int pageIndex = 2;
    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        Refresh = true;
        getMembBers(pageIndex);
        // The footer spinner is closed right away, before the request's response comes back.
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // The reset and reload run one second after the pull, on the view's handler.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh = false;
                // Going back to page 1 means the next footer pull must request page 2 again.
                pageIndex = 2;
                mPullToRefreshView.onHeaderRefreshComplete("更新于:"
                        + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();

                getMembBers(1);
            }
        }, 1000);
    }

}
