/*
 * Lists the current member's game accounts, taken from the member record held statically on
 * Application, and shows image_club as a placeholder when there are no accounts to show.
 * onCreateView inflates the layout, registers with EventBus and shows the placeholder. onResume
 * then checks the cached accounts and either fills lv_mlist and hides the placeholder, or leaves
 * it shown. One event message reapplies the cached accounts without a request, and "addgames"
 * fetches the member record by id, caches it and reloads the list.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.AddGames;
import com.valvalin.ibar.adapter.PlayerGameDeatilAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class UserGameDetailFragment extends Fragment {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private ListView lv_mlist;
    private View v;
    private Button btn_button;
    private MemberIdBean bean;
    private PlayerGameDeatilAdapter playerAdapter;
    /**
     * Rows for the list adapter; it is replaced by the accounts list from the member record rather
     * than copied into.
     */
    private List<MemberIdBean.accounts> list=new ArrayList<MemberIdBean.accounts>();
    private ImageView image_club;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
            // Unregistering before registering keeps at most one registration, even if
            // onCreateView runs again before onDestroyView.
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().register(this);
        v = inflater.inflate(R.layout.activity_playergame_list, container, false);
        initView();
        // The placeholder starts visible; onResume decides whether it stays.
        image_club.setVisibility(View.VISIBLE);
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
        if (Application.getMemberIdBean()!=null){
            // An empty accounts list keeps the placeholder and leaves lv_mlist with whatever
            // adapter it already had.
            if (Application.getMemberIdBean().getData().getAccounts().size()!=0){
                // The condition goes through the getter, while the rows are read from the static
                // MemberIdBean field directly.
                list=Application.MemberIdBean.getData().getAccounts();
                playerAdapter = new PlayerGameDeatilAdapter(mContext, list);
                lv_mlist.setAdapter(playerAdapter);
                playerAdapter.notifyDataSetChanged();
                image_club.setVisibility(View.GONE);
            }else{
                image_club.setVisibility(View.VISIBLE);
            }

        }else{
            image_club.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(AnyEventType event) {
        String msg = event.getMsg();
            // This message repeats the onResume logic from the cached data, with no network
            // request.
            if (msg.equals("刷")){
                if (Application.getMemberIdBean()!=null){
                    if (Application.getMemberIdBean().getData().getAccounts().size()!=0){
                        list=Application.MemberIdBean.getData().getAccounts();
                        playerAdapter = new PlayerGameDeatilAdapter(mContext, list);
                        lv_mlist.setAdapter(playerAdapter);
                        playerAdapter.notifyDataSetChanged();
                        image_club.setVisibility(View.GONE);
                    }else{
                        image_club.setVisibility(View.VISIBLE);
                    }

                }else{
                    image_club.setVisibility(View.VISIBLE);
                }
            }else if (msg.equals("addgames")){
                // The member id comes from the cached record, so this path expects member data to
                // be cached already.
                getMembers(Application.getMemberIdBean().getData().getMemberId()+"");
            }
    }

   
    private void initView() {

    	image_club = (ImageView) v.findViewById(R.id.image_club);
        lv_mlist = (ListView) v.findViewById(R.id.lv_mlist);

        btn_button = (Button) v.findViewById(R.id.btn_button);
        btn_button.setVisibility(View.VISIBLE);
        lv_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        btn_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, AddGames.class);
                // Opens AddGames.
                startActivity(i);

            }
        });
    }

    private void getMembers(String id) {
        // Fetches the member record by id; results arrive in onSuccess or onFailure below.
        RequstClient.get("https://api.games.example/v2/members/" + id, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    // optString gives "" for missing keys, so an absent code or data value goes to
                    // the else branch.
                    if (code.equals("1") && !jsons.optString("data").equals("")) {
                        Gson gson = new Gson();
                        // The whole response body is mapped onto MemberIdBean and then cached on
                        // Application for onResume and other readers.
                        bean = gson.fromJson(data, MemberIdBean.class);
                        	Application.setMemberIdBean(bean);
                            // Rows are taken straight from the parsed accounts, with no empty
                            // check here.
                            list=bean.getData().getAccounts();
                            playerAdapter = new PlayerGameDeatilAdapter(mContext, list);
                            lv_mlist.setAdapter(playerAdapter);
                            playerAdapter.notifyDataSetChanged();
                        // The placeholder is hidden on every successful parse.
                        image_club.setVisibility(View.GONE);
                    }else {
                        // A rejected response shows the placeholder along with the server's msg
                        // text.
                        image_club.setVisibility(View.VISIBLE);
                        Toast.makeText(mContext,msg.toString(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON shows the placeholder and a fixed toast.
                    image_club.setVisibility(View.VISIBLE);
                    Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                // A request failure only shows a toast; the list and the placeholder keep their
                // state.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }));

    }
   
}
