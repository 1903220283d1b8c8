package com.easemob.chatui.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 环信页面的基类
 */
public class BaseActivity extends FragmentActivity {
}
