package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.SysMsgBean;

import java.util.List;

/**
 * System messages: title and the first line of the body.
 */
public class SysMsgAdapter extends InfoRowAdapter<SysMsgBean> {

	public SysMsgAdapter(Context context, List<SysMsgBean> list) {
		super(context, list, false);
	}

	@Override
	String title(SysMsgBean bean) {
		return s(bean.getMsgTitle());
	}

	@Override
	String content(SysMsgBean bean) {
		return s(bean.getMsgBody());
	}
}
