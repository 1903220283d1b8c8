/*
 * Shows the events the signed-in member has joined in a grid, reloading them each time the
 * fragment resumes. getParticipations fetches the whole set in one request. The callback either
 * replaces the list field and shows the grid, or hides the grid and shows a toast when the data
 * array is empty or the code is not "1". Tapping a cell reads list by position and opens
 * RegistrationEventDetailActivity with that item's participation id.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.RegistrationEventDetailActivity;
import com.valvalin.ibar.adapter.OfficialEventAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.OfficialEventBean;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.InputStreams;
import com.valvalin.ibar.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OfficialEventFragment extends Fragment implements View.OnClickListener {
    private GridView lv_event;
    private Context mContext;
    private View v;
    private OfficialEventAdapter adapter;
    LinearLayout include;
    private String data;//省市
    /**
     * Events shown in the grid; replaced on each successful load and read by position when a cell
     * is tapped.
     */
    private List<OfficialEventBean> list = new ArrayList<OfficialEventBean>();
    private final String TAG = getClass().getSimpleName();
    PullToRefreshView mPullToRefreshView;
    boolean Refresh=false;
    private int pageIndex=2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        v=inflater.inflate(R.layout.activity_event_gridview, container, false);
        data = InputStreams.getString(getResources().openRawResource(R.raw.provinces));
        initView();

        lv_event.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.setClass(mContext, RegistrationEventDetailActivity.class);
                // position indexes list directly; the participation id is sent as a string extra.
                i.putExtra("participationId",list.get(position).getParticipationId()+"");
                startActivity(i);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        // Loading here rather than in onCreateView repeats the request every time the fragment
        // returns to the foreground, e.g. on coming back from the detail screen.
        super.onResume();
        if (Application.loginBean != null) {//先判断是否登录
            getParticipations(Application.loginBean.getAccessToken(), Application.loginBean.getMemberId() + "");
        }
    }
    private void initView() {
        lv_event = (GridView) v.findViewById(R.id.lv_event);

        // An empty adapter is bound first so the grid has one before any response arrives.
        adapter = new OfficialEventAdapter(mContext, list);
        lv_event.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //获取我参加的赛事列表
    private void getParticipations(String AccessToken, String userId) {
        RequstClient.get("https://api.clubapp.example/v2/me/participations?accessToken=" + AccessToken+"&userId=" + userId, new LoadCacheResponseHandler(
                mContext, new LoadDatahandler() {

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    String datas = jsons.optString("data");
                    // Here emptiness is tested against the literal "[]"; that text, or any code
                    // other than "1", hides the grid and shows a fixed no-events toast instead of
                    // the server msg.
                    if (code.equals("1") && !jsons.optString("data").equals("[]")) {
                        Gson gson = new Gson();
                            list = gson.fromJson(datas, new TypeToken<List<OfficialEventBean>>() {
                            }.getType());
                            adapter = new OfficialEventAdapter(mContext, list);
                            lv_event.setAdapter(adapter);
                            adapter.notifyDataSetInvalidated();
                            // The grid is made visible again because an earlier empty response may
                            // have hidden it.
                            lv_event.setVisibility(View.VISIBLE);
                    } else {
                        lv_event.setVisibility(View.GONE);
                        Toast.makeText(mContext, "暂时没有赛事", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Unparseable JSON is only logged; the list and the grid's visibility stay as
                    // they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                // Request failures show the handler's message and leave the grid unchanged.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}
