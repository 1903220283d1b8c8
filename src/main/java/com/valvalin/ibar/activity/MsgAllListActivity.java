/*
 * Menu of five message categories, each opening another screen with a "type" extra that names the
 * category. The teamApply, teamInvite and system rows open MsgListActivity, which uses that string
 * to choose what to load. The blue and event rows start ActivityFragment with their own type
 * values. A back arrow in the header closes the screen.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.fragment.ActivityFragment;

public class MsgAllListActivity extends BaseMainActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tv_title;
    /**
     * Category rows, each wired to this activity's onClick in initView.
     */
    private LinearLayout llt_teamApply, llt_teamInvite, llt_system, llt_blue, llt_event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_all_list);
        // From API 20 up, the status bar is made translucent and view_title is shown.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        mContext = this;
        initHead();
        initView();
    }

    private void initView() {
        llt_teamApply = (LinearLayout) findViewById(R.id.llt_teamApply);
        llt_teamInvite = (LinearLayout) findViewById(R.id.llt_teamInvite);
        llt_system = (LinearLayout) findViewById(R.id.llt_system);
        llt_blue = (LinearLayout) findViewById(R.id.llt_blue);
        llt_event = (LinearLayout) findViewById(R.id.llt_event);

        // The activity is the single listener for all five rows, and onClick tells them apart by
        // view id.
        llt_teamApply.setOnClickListener(this);
        llt_teamInvite.setOnClickListener(this);
        llt_system.setOnClickListener(this);
        llt_blue.setOnClickListener(this);
        llt_event.setOnClickListener(this);

    }

    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("消息列表");
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any view id without a case does nothing.
        switch (v.getId()) {
            case R.id.llt_teamApply:
                // The type strings must equal those MsgListActivity.intValue compares against, or
                // that screen loads nothing.
                startActivity(new Intent(this, MsgListActivity.class).putExtra("type", "teamApply"));
                break;
            case R.id.llt_teamInvite:
                startActivity(new Intent(this, MsgListActivity.class).putExtra("type", "teamInvite"));
                break;
            case R.id.llt_system:
                startActivity(new Intent(this, MsgListActivity.class).putExtra("type", "system"));

                break;
            case R.id.llt_blue:
                // Same "type" extra key as the rows above, with values "blue" or "event".
                startActivity(new Intent(this, ActivityFragment.class).putExtra("type", "blue"));
                break;
            case R.id.llt_event:
                startActivity(new Intent(this, ActivityFragment.class).putExtra("type", "event"));
                break;
        }
    }
}
