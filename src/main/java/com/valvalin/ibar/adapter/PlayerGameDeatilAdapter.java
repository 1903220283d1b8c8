/*
 * Feeds each game account into the info row: game icon URL, game name, and the server and account
 * lines.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.MemberIdBean;

import java.util.List;

/**
 * A player's game accounts: game icon and name, server and account name.
 */
public class PlayerGameDeatilAdapter extends InfoRowAdapter<MemberIdBean.accounts> {

	public PlayerGameDeatilAdapter(Context context, List<MemberIdBean.accounts> list) {
		super(context, list, true);
	}

	@Override
	String thumbnail(MemberIdBean.accounts bean) {
		return bean.getThumbnailUrl();
	}

	@Override
	String title(MemberIdBean.accounts bean) {
		return s(bean.getGameName());
	}

	@Override
	String content(MemberIdBean.accounts bean) {
		// The label is always prefixed, so this line is never hidden, and a null server name shows
		// as 区服： alone. state() keeps its null default, which hides that view.
		return "区服：" + s(bean.getServerName());
	}

	@Override
	String date(MemberIdBean.accounts bean) {
		return "账号：" + s(bean.getAccountName());
	}
}
