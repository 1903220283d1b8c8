/*
 * Shows the conversation-history layout with nothing loaded into it; the only wired control is the
 * back button, which finishes the activity.
 */
package com.easemob.chatui.activity;

import android.os.Bundle;
import android.view.View;

import com.valvalin.ibar.R;

/**
 * 环信会话记录：本机不保存环信会话，只显示空列表
 */
public class ChatAllHistoryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easemob_chat_all_history);
		findViewById(R.id.easemob_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
