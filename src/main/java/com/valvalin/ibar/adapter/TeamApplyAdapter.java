package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.TeamApplyBean;

import java.util.List;

/**
 * Join requests to my teams: thumbnail, title, team and whether the request was handled.
 */
public class TeamApplyAdapter extends InfoRowAdapter<TeamApplyBean> {

	public TeamApplyAdapter(Context context, List<TeamApplyBean> list) {
		super(context, list, true);
	}

	@Override
	String thumbnail(TeamApplyBean bean) {
		return bean.getThumbnailUrl();
	}

	@Override
	String title(TeamApplyBean bean) {
		return s(bean.getRequestTitle());
	}

	@Override
	String content(TeamApplyBean bean) {
		return s(bean.getTeamName());
	}

	@Override
	String state(TeamApplyBean bean) {
		// "1" 已同意，"0" 未通过，空串表示还没处理
		if ("1".equals(bean.getAccept())) {
			return "已同意";
		} else if ("0".equals(bean.getAccept())) {
			return "未通过";
		}
		return "";
	}
}
