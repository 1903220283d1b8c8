/*
 * Maps each TeamDetailBean.matches entry onto InfoRowAdapter's title, content, date and state
 * hooks: event name, opponent behind a fixed label, match date and result.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.TeamDetailBean;

import java.util.List;

/**
 * A team's matches: event, opponent, date and result.
 */
public class WarInformationAdapter extends InfoRowAdapter<TeamDetailBean.matches> {

	/**
	 * Passes false to the base, as SysMsgAdapter does, which also supplies no thumbnail hook.
	 */
	public WarInformationAdapter(Context context, List<TeamDetailBean.matches> list) {
		super(context, list, false);
	}

	@Override
	String title(TeamDetailBean.matches bean) {
		return s(bean.getEventName());
	}

	@Override
	String content(TeamDetailBean.matches bean) {
		return "对手：" + s(bean.getOpponent());
	}

	@Override
	String date(TeamDetailBean.matches bean) {
		return s(bean.getMatchDate());
	}

	@Override
	String state(TeamDetailBean.matches bean) {
		return s(bean.getResult());
	}
}
