/*
 * Shows a titled screen whose heading text comes from the "title" intent extra and whose back
 * arrow closes it; when that title equals the club-activity label, the empty-state image is
 * replaced by the activity-specific picture. On API level 20 and above the status bar is made
 * translucent and the view_title spacer is shown.
 */
package com.valvalin.ibar.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;

public class ClubEventActivity extends BaseMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_event);
        int currentapiVersion = Build.VERSION.SDK_INT;
        //状态栏透明化
        if (currentapiVersion >= 20) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The spacer is made visible only in this branch, so it appears only when the status
            // bar is translucent.
            View view_title = findViewById(R.id.view_title);
            view_title.setVisibility(View.VISIBLE);
        }
        initHead();
    }


    private void initHead() {
        String title = getIntent().getStringExtra("title");
        ImageView no_data = (ImageView) findViewById(R.id.no_data);
        // Any other title keeps the layout's default empty-state image.
        if (title.equals("俱乐部活动")) {
            no_data.setImageResource(R.mipmap.empty_activity);
        }
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        image_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("" + title);
    }

}
