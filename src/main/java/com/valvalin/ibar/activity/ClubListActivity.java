/*
 * Lists clubs near the user, fetched page by page from the local-clubs endpoint with a province
 * filter and a sort order. Provinces come from a raw JSON resource and the three sort choices from
 * an inline JSON array. Tapping the address or sort bar toggles that bar's dropdown and closes the
 * other; the check and check2 flags track which is open. Picking an item stores its index in a
 * static bean field, updates the bar text and reloads page 1. Pull-down reloads page 1 after one
 * second, pull-up requests the next page, and the Refresh flag tells the response handler whether
 * to append or replace.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.ClublistAdapter;
import com.valvalin.ibar.adapter.ConstraintAdapter;
import com.valvalin.ibar.adapter.ProvincesAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.ConstraintBean;
import com.valvalin.ibar.bean.LocalBean;
import com.valvalin.ibar.bean.ProvincesBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.InputStreams;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ClubListActivity extends BaseMainActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private Context mContext;
    private ClublistAdapter accountsAdapter;
    private ProvincesAdapter provincesAdapter;
    private ListView lv_provinces,lv_constraint;
    private ConstraintAdapter constraintAdapter;
    private ImageView image_all,image_array;

    private LinearLayout llt_address, llt_distance,llt_Refresh,llt_mes;
    /**
     * Raw JSON text of the provinces resource, read once in onCreate and parsed again each time
     * the address dropdown opens.
     */
    private String data;
    private TextView tv_distance, tv_address;
    /**
     * Clubs shown in lv_club; a page-1 response replaces it and a later page is appended to it.
     */
    private List<LocalBean> list = new ArrayList<LocalBean>();
    private List<ProvincesBean> Provinceslist = new ArrayList<ProvincesBean>();
    /**
     * Sort options, where index 0, 1 and 2 map to the orderBy values distance, popular and
     * recommended.
     */
    private List<ConstraintBean> constraint = new ArrayList<ConstraintBean>();
    private String Latitude, Longitude,orderBy="distance";
    PullToRefreshView mPullToRefreshView;
    private ListView lv_club;
    /**
     * Next page to ask for on pull-up: reset to 2 after every page-1 load and raised by one after
     * each appended page, so two pull-ups in a row request pages 2 and then 3.
     */
    private int pageIndex = 2;
    /**
     * Set true by pull-up and false by pull-down; only true together with a page above 1 makes the
     * response append. Dropdown picks and the refresh button leave it unchanged, but they send
     * page 1, so their results still replace the list.
     */
    boolean Refresh = false;
    /**
     * 1 means the province dropdown is closed (down arrow), 0 means it is open; check2 holds the
     * same state for the sort dropdown.
     */
    private int check = 1;
    private int check2 = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_list);
        int currentapiVersion = Build.VERSION.SDK_INT;
        //状态栏透明化
        if (currentapiVersion >= 20) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view_title = findViewById(R.id.view_title);
            view_title.setVisibility(View.VISIBLE);
        }
        mContext = this;
        data = InputStreams.getString(getResources().openRawResource(R.raw.provinces));
        initHead();
        initView();
        // Without a known latitude, no first request is made and only a toast is shown; Latitude
        // and Longitude stay null, and later URLs concatenate them as the text null.
        if (Application.getLatitude()!=null){
            Latitude=Application.getLatitude();
            Longitude=Application.getLongitude();
            Gson gson=new Gson();
            Provinceslist =gson.fromJson(data,new TypeToken<List<ProvincesBean>>() {}.getType());
            // The sort options are parsed only in this branch, so with no location the sort
            // dropdown has no rows to show.
            String constraintdata="[{\"name\":\"按距离\"},{\"name\":\"按热度\"},{\"name\":\"按推荐\"}]";
            constraint=gson.fromJson(constraintdata,new TypeToken<List<ConstraintBean>>() {}.getType());
            tv_address.setText(""+ Application.getCity());
            // ConstraintBean's index is read through the class, so the sort picked earlier in the
            // process is shown and reused when this screen opens again.
            tv_distance.setText(constraint.get(ConstraintBean.getIndex()).getName());
            if (ConstraintBean.getIndex()==0){
                orderBy="distance";
            }else if (ConstraintBean.getIndex()==1){
                orderBy="popular";
            }else {
                orderBy="recommended";
            }
            // The first load filters by the city held in Application and asks for page 1.
            getclubsAround(""+ Application.getCity(), orderBy, Latitude, Longitude,1);
        }else {
            Toast.makeText(mContext,"未获取到当前位置，请打开定位服务",Toast.LENGTH_SHORT).show();
        }

        lv_club.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i=new Intent();
                i.setClass(mContext,ClubDetailActivity.class);
                // The club id is passed on as a string extra to the detail screen.
                i.putExtra("ClubId",""+((LocalBean) parent.getItemAtPosition(position)).getClubId());
                startActivity(i);
            }
        });
    }

    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        ImageView iv_new_contact = (ImageView) findViewById(R.id.iv_new_contact);
        iv_new_contact.setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        image_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("俱乐部");
    }

    private void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());

        image_all=(ImageView)findViewById(R.id.image_all);
        image_array=(ImageView)findViewById(R.id.image_array);

        llt_Refresh=(LinearLayout)findViewById(R.id.llt_Refresh);
        llt_mes=(LinearLayout)findViewById(R.id.llt_mes);
        lv_club = (ListView) findViewById(R.id.lv_event);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_address = (TextView) findViewById(R.id.tv_address);
        llt_distance = (LinearLayout) findViewById(R.id.llt_distance);
        llt_address = (LinearLayout) findViewById(R.id.llt_address);
        lv_provinces=(ListView)findViewById(R.id.lv_provinces);
        lv_constraint=(ListView)findViewById(R.id.lv_constraint);
        llt_address.setOnClickListener(this);
        llt_distance.setOnClickListener(this);
        findViewById(R.id.rlt_select).setVisibility(View.VISIBLE);
        findViewById(R.id.rlt_select).setOnClickListener(this);

        llt_mes.setVisibility(View.GONE);
        llt_Refresh.setVisibility(View.VISIBLE);
        // The adapter starts over the empty list; each response installs a new adapter.
        accountsAdapter = new ClublistAdapter(mContext,list);
        lv_club.setAdapter(accountsAdapter);
        accountsAdapter.notifyDataSetChanged();

        lv_provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The page-1 response below replaces this list again, so the reset here only
                // clears the old rows until that response arrives.
                list=new ArrayList<LocalBean>();
                ProvincesBean.setIndex(position);
                lv_provinces.setVisibility(View.GONE);
                // The dropdown was opened with check set to 0, so a pick normally takes the else
                // branch: the down arrow returns and check goes back to 1.
                if (check==1){
                    image_all.setImageResource(R.mipmap.triangle_up);
                    check=0;
                }else {
                    image_all.setImageResource(R.mipmap.triangle_down);
                    check=1;
                }
                // The bar text set here is read back as the province for this request and for
                // later pull-to-refresh requests.
                tv_address.setText(Provinceslist.get(position).getName());
                if (ConstraintBean.getIndex()==0){
                    orderBy="distance";
                }else if (ConstraintBean.getIndex()==1){
                    orderBy="popular";
                }else {
                    orderBy="recommended";
                }
                getclubsAround(tv_address.getText().toString().trim(), orderBy, Latitude, Longitude,1);
            }
        });

        lv_constraint.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list=new ArrayList<LocalBean>();
                ConstraintBean.setIndex(position);
                lv_constraint.setVisibility(View.GONE);
                tv_distance.setText(constraint.get(position).getName());
                if (check2==1){
                    image_array.setImageResource(R.mipmap.triangle_up);
                    check2=0;
                }else {
                    image_array.setImageResource(R.mipmap.triangle_down);
                    check2=1;
                }
                // Same index-to-orderBy mapping as in onCreate, taken here from the tapped row.
                if (position==0){
                    orderBy="distance";
                }else if (position==1){
                    orderBy="popular";
                }else {
                    orderBy="recommended";
                }
                getclubsAround(tv_address.getText().toString().trim(), orderBy, Latitude, Longitude,1);
            }
        });

        llt_Refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button filters by Application's city, not by the province shown in the
                // bar.
                getclubsAround(""+ Application.getCity(), orderBy, Latitude, Longitude,1);
            }
        });

    }

    private void getclubsAround(String province, String orderBy, String Latitude, String Longitude,int page) {
        // Query values are concatenated into the URL exactly as given, with no encoding.
        String url = "https://api.service.example/v2/clubs/local?province=" + province + "&orderBy=" + orderBy + "&lon=" + Longitude + "&lat=" + Latitude + "&page="+page;
        Log.d("url",url);
        RequstClient.get(url, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Log.d("data",data);
                // An empty or null body counts as an error: a toast is shown and the list and
                // retry views keep their current visibility.
                if (data!=null&&!data.equals("")){
                    // Any non-empty response shows the list area and hides the retry button before
                    // parsing.
                    llt_mes.setVisibility(View.VISIBLE);
                    llt_Refresh.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // Example: after page 1, pageIndex is 2; a pull-up sets Refresh and asks for
                    // page 2, which is appended here and raises pageIndex to 3. A later pull-down
                    // clears Refresh, so its page-1 result takes the else branch.
                    if (Refresh && page > 1){
                        List<LocalBean> listAll = new ArrayList<>();
                        listAll = gson.fromJson(data, new TypeToken<List<LocalBean>>() {}.getType());
                        list.addAll(listAll);
                        accountsAdapter= new ClublistAdapter(mContext,list);
                        lv_club.setAdapter(accountsAdapter);
                        accountsAdapter.notifyDataSetInvalidated();
                        pageIndex++;
                        lv_club.setSelection(lv_club.getBottom());
                    }
                    else {
                        list = gson.fromJson(data, new TypeToken<List<LocalBean>>() {}.getType());
                        accountsAdapter= new ClublistAdapter(mContext,list);
                        lv_club.setAdapter(accountsAdapter);
                        accountsAdapter.notifyDataSetInvalidated();
                        // A fresh first page means the next pull-up must ask for page 2.
                        pageIndex=2;
                    }

                }else {
                    Toast.makeText(mContext," 网络请求错误",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                // On failure the list area is hidden and the retry button shown, so the user can
                // request page 1 again.
                llt_mes.setVisibility(View.GONE);
                llt_Refresh.setVisibility(View.VISIBLE);
                Toast.makeText(mContext,message,Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        Gson gson=new Gson();
        switch (v.getId()) {
            case R.id.llt_address:
                // Opening the address bar first resets the sort bar to closed, so at most one
                // dropdown is open.
                image_array.setImageResource(R.mipmap.triangle_down);
                check2=1;

                if (check==1){
                    image_all.setImageResource(R.mipmap.triangle_up);
                    check=0;
                    // Provinces are re-parsed from the raw text on every opening, and a new
                    // adapter is built each time.
                    Provinceslist =gson.fromJson(data,new TypeToken<List<ProvincesBean>>() {}.getType());
                    provincesAdapter=new ProvincesAdapter(mContext, Provinceslist);
                    lv_provinces.setAdapter(provincesAdapter);
                    lv_provinces.setVisibility(View.VISIBLE);
                    lv_constraint.setVisibility(View.GONE);
                }else {
                    image_all.setImageResource(R.mipmap.triangle_down);
                    check=1;
                    lv_provinces.setVisibility(View.GONE);
                    lv_constraint.setVisibility(View.GONE);

                }

                break;
            case R.id.llt_distance:
                // Mirror of the address case: the province bar is reset to closed before the sort
                // dropdown is toggled.
                image_all.setImageResource(R.mipmap.triangle_down);
                check=1;
                if (check2==1){
                    constraintAdapter=new ConstraintAdapter(mContext, constraint);
                    lv_constraint.setAdapter(constraintAdapter);
                    constraintAdapter.notifyDataSetChanged();
                    lv_constraint.setVisibility(View.VISIBLE);
                    lv_provinces.setVisibility(View.GONE);
                    image_array.setImageResource(R.mipmap.triangle_up);
                    check2=0;
                }else {
                    image_array.setImageResource(R.mipmap.triangle_down);
                    check2=1;
                    lv_constraint.setVisibility(View.GONE);
                    lv_provinces.setVisibility(View.GONE);
                }
                break;
            case R.id.rlt_select:
                startActivity(new Intent(mContext, SelectClubActivity.class));
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Marks the next response as an append of page pageIndex, filtered by the province in the
        // bar.
        Refresh=true;
        getclubsAround(""+tv_address.getText().toString().trim(), orderBy, Latitude, Longitude,pageIndex);
        // The footer is completed right after the request is issued, without waiting for the
        // response.
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reload runs one second after the pull, on the view's handler; Refresh is cleared so
        // the page-1 result replaces the list.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Refresh=false;
                mPullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
                getclubsAround(""+tv_address.getText().toString().trim(), orderBy, Latitude, Longitude,1);
            }
        }, 1000);
    }

}
