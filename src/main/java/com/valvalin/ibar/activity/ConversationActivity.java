/*
 * Chat screen driven by the data URI of the launching intent: its "title" query parameter becomes
 * the heading. The user icon opens ConversationSettingActivity, passing the URI path as "type" and
 * the "targetId" parameter. The activity is registered with EventBus from onCreate to onDestroy,
 * so an AnyEventType with message "quit" posted elsewhere closes it.
 */
package com.valvalin.ibar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.data.AnyEventType;

import de.greenrobot.event.EventBus;

/**
 *
 * 会话界面。
 */
public class ConversationActivity extends FragmentActivity{

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conversation_activity);
        EventBus.getDefault().register(this);
        initHead();

    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops events from reaching the activity once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView tv_zc = (ImageView) findViewById(R.id.tv_zc);
        tv_zc.setVisibility(View.VISIBLE);
        tv_zc.setImageResource(R.mipmap.user);
        tv_zc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path and target id are read from the intent's data URI at tap time, so the
                // intent must carry a URI.
                String type=getIntent().getData().getPath().toString();
                String targetId=getIntent().getData().getQueryParameter("targetId");

                Intent i=new Intent();
                i.setClass(ConversationActivity.this,ConversationSettingActivity.class);
                i.putExtra("type",type);
                i.putExtra("targetId",targetId);
                startActivity(i);

            }
        });
        image_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText(getIntent().getData().getQueryParameter("title"));
    }

    /**
     * The onEventMainThread name makes greenrobot EventBus deliver this on the main thread; any
     * message other than "quit" is ignored.
     */
    public void onEventMainThread(AnyEventType event) {
        if (event.getMsg().equals("quit")) {
            finish();
        }
    }

}
