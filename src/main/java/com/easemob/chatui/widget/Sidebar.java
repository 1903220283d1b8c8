/*
 * A bare View subclass that only passes its XML constructor through to View.
 */
package com.easemob.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 联系人列表旁的字母索引条
 */
public class Sidebar extends View {

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
