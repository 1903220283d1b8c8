package com.valvalin.ibar.activity;

import android.support.v4.app.FragmentActivity;

/**
 * 所有页面的父类
 */
public class BaseMainActivity extends FragmentActivity {
}
