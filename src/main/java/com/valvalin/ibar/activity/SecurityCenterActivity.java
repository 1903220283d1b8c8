/*
 * Security center menu with two rows: one opens the password screen, the other the phone number
 * screen. Each click also finishes this activity, so pressing back from the opened screen skips
 * this menu.
 */
package com.valvalin.ibar.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalin.ibar.R;

//安全中心
public class SecurityCenterActivity extends BaseMainActivity implements View.OnClickListener{
    private LinearLayout llt_updatePhone;
    private LinearLayout llt_updatePwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_center);
        // The translucent status bar and the visible view_title view apply only on API 20 and
        // above.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        // Both init methods only bind views and listeners, so their order here does not matter.
        initView();
        initHead();
    }

    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("安全中心");
    }

    private void initView() {
        llt_updatePhone = (LinearLayout) findViewById(R.id.llt_updatePhone);
        llt_updatePwd = (LinearLayout) findViewById(R.id.llt_updatePwd);
        llt_updatePwd.setOnClickListener(this);
        llt_updatePhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llt_updatePwd:
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                // finish() right after startActivity removes this menu from the back stack.
                finish();
                break;
            case R.id.llt_updatePhone:
                startActivity(new Intent(this,UpdatePhoneActivity.class));
                finish();
                break;
        }
    }
}
