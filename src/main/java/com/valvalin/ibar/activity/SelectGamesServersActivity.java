/*
 * Shows the servers of one game, handed over by SelectGamesActivity, and reports the server the
 * user picks. onCreate reads the "servers", "gamename" and "gameID" extras before initHead and
 * initView, because initView builds the adapter and the header text from them. The click listener
 * is attached after initView, since lv_list is looked up there. A click posts a GameEventType
 * carrying both the game and the server name and id on the EventBus, then closes the screen.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.SelectGServiceAdapter;
import com.valvalin.ibar.bean.teamBean;
import com.valvalin.ibar.data.GameEventType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

//选择服务器类
public class SelectGamesServersActivity extends BaseMainActivity {
    private Context mContext;
    private ListView lv_list;
    private TextView tv_gameName;
    private SelectGServiceAdapter adapter;
    private List<teamBean.servers> list = new ArrayList<teamBean.servers>();
    private String gamename;
    private String gameID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_list);
        //如果当前设备版本大于等于20加入顶行的半透明高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        mContext = this;
        // The cast relies on the sender having passed an ArrayList of servers.
        list= (ArrayList<teamBean.servers>)getIntent().getSerializableExtra("servers");
        // Both string extras must be present, because calling toString on a missing one throws a
        // NullPointerException before the screen is built.
        gamename=getIntent().getStringExtra("gamename").toString();
        gameID=getIntent().getStringExtra("gameID").toString();
        initHead();
        initView();
        // Must come after initView, since lv_list is still null before it runs.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same event shape as the game-only selection in SelectGamesActivity, but with the
                // server name and id filled from the clicked row.
                EventBus.getDefault().post(new GameEventType("games",""+gamename,""+gameID,""+list.get(position).getServerName(),""+list.get(position).getServerId()));
               finish();
            }
        });
    }
    //初始化Head
    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("选择服务器");
    }
    //初始化方法
    private void initView() {
        lv_list = (ListView) findViewById(R.id.lv_list);
        tv_gameName = (TextView) findViewById(R.id.tv_gameName);
        // The adapter receives the very list read from the Intent, so row positions match indexes
        // into list.
        adapter=new SelectGServiceAdapter(mContext,list);

        tv_gameName.setVisibility(View.VISIBLE);
        lv_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // For example, gamename "Dota" is displayed as " · Dota".
        tv_gameName.setText(" · "+gamename);
    }
}
