/*
 * Maps ActivityBean promotions onto InfoRowAdapter hooks: thumbnail URL, title and a date period.
 * It passes true to the base, as TeamApplyAdapter does, and both of them supply a thumbnail.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;

import com.valvalin.ibar.bean.ActivityBean;

import java.util.List;

/**
 * Promotion rows: thumbnail, title and period.
 */
public class promoAdapter extends InfoRowAdapter<ActivityBean> {

	public promoAdapter(Context context, List<ActivityBean> list) {
		super(context, list, true);
	}

	@Override
	String thumbnail(ActivityBean bean) {
		return bean.getThumbnail();
	}

	@Override
	String title(ActivityBean bean) {
		return s(bean.getTitle());
	}

	/**
	 * The period reads fromDate, a hyphen, then toDate.
	 */
	@Override
	String date(ActivityBean bean) {
		return s(bean.getFromDate()) + "-" + s(bean.getToDate());
	}
}
