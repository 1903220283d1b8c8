/*
 * Shows a list of games fetched from the server and routes the user's pick one of two ways.
 * onCreate reads the "CreateGame" extra, wires the click handler and header, then starts the
 * fetch, and getgames fills teamBeanlist and the adapter when it succeeds. With "CreateGame"
 * present, a game that has servers opens SelectGamesServersActivity, and a game without servers is
 * reported at once as a GameEventType on the EventBus. Without that extra the pick goes to
 * CreateTeamActivity. Each branch then closes this screen.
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
import com.valvalin.ibar.adapter.SelectGameAdapter;
import com.valvalin.ibar.bean.teamBean;
import com.valvalin.ibar.data.GameEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//选择游戏类
public class SelectGamesActivity extends BaseMainActivity {
    Context mContext;
    private LinearLayout llt_create;
    /**
     * Starts empty and is replaced wholesale by the parsed list in getgames. Click positions index
     * into it, and they line up with the rows only because the adapter is built from this same
     * list object.
     */
    private List<teamBean> teamBeanlist = new ArrayList<teamBean>();
    private ListView lv_provinces;
    private SelectGameAdapter Adapter;
    /**
     * Only tested for null: any non-null value switches the click handler to game-selection mode.
     */
    private String createGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_games_activity);
        //如果当前设备版本大于等于20加入顶行的半透明高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        mContext = this;
        createGame=getIntent().getStringExtra("CreateGame");
        initView();
        initHead();
        getgames();//获取数据
    }
    //初始化view
    private void initView() {
        lv_provinces = (ListView) findViewById(R.id.lv_provinces);
        lv_provinces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Game-selection mode: the pick is reported back, either by way of the server
                // screen or directly through the EventBus.
                if(createGame!=null){
                    // getServers() must be non-null here. An empty list means the game has no
                    // servers, so the selection completes immediately.
                    if(teamBeanlist.get(position).getServers().size()!=0){
                        Intent i=new Intent();
                        i.setClass(mContext,SelectGamesServersActivity.class);
                        // Cast to Serializable so the list can travel in the Intent. This relies
                        // on the runtime list type being serializable, such as the ArrayList Gson
                        // builds.
                        i.putExtra("servers", (Serializable)teamBeanlist.get(position).getServers());
                        // The ""+ prefix turns a null name or id into the text "null" rather than
                        // a null extra.
                        i.putExtra("gamename", ""+teamBeanlist.get(position).getGameName());
                        i.putExtra("gameID", ""+teamBeanlist.get(position).getGameId());
                        startActivity(i);
                        finish();
                    }else{
                        // Empty server name and id mark a game-only selection, and "games" is the
                        // event tag the receiver sees.
                        EventBus.getDefault().post(new GameEventType("games",""+teamBeanlist.get(position).getGameName(),
                                ""+teamBeanlist.get(position).getGameId(),"",""));
                        finish();
                    }
                }else{
                    Intent it = new Intent();
                    it.setClass(SelectGamesActivity.this,
                            CreateTeamActivity.class);
                    it.putExtra("GameId", ""+teamBeanlist.get(position).getGameId());
                    it.putExtra("GameName", ""+teamBeanlist.get(position).getGameName());
                    startActivity(it);
                    finish();
                }

            }
        });
    }

    //初始化head
    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_zc = (TextView) findViewById(R.id.tv_zc);
        llt_create = (LinearLayout) findViewById(R.id.llt_create);

        image_back.setVisibility(View.VISIBLE);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // "CREATE" is a separate extra from "CreateGame". It only changes the title and shows the
        // create bar, not what a click does.
        String CREATE=getIntent().getStringExtra("CREATE");
        if (CREATE != null) {
            tv_title.setText("创建战队");
            llt_create.setVisibility(View.VISIBLE);
        } else {
            tv_title.setText("选择游戏");
        }
    }
    private void getgames() {
        String url = "https://api.game-service.example/v2/games";

        Log.d("url",url);
        RequstClient.get(url, new LoadCacheResponseHandler(
                mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Log.d("data", data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // The code and msg values are read and discarded, so success is judged only by
                    // a non-empty "data" field.
                    jsons.optString("code");
                    jsons.optString("msg");
                    String datas = jsons.optString("data");

                    // optString yields an empty string when "data" is absent, which lands in the
                    // error toast branch.
                    if (datas != null && !datas.equals("")) {
                        Gson gson = new Gson();
                        // Gson maps the JSON array onto teamBean objects. The field is reassigned,
                        // so later clicks read the new list.
                        teamBeanlist = gson.fromJson(datas,
                                new TypeToken<List<teamBean>>() {
                                }.getType());
                        Adapter = new SelectGameAdapter(
                                mContext, teamBeanlist);
                        lv_provinces.setAdapter(Adapter);
                        Adapter.notifyDataSetChanged();


                    } else {
                        Toast.makeText(mContext, " 网络请求错误", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        })
        );
    }

}
