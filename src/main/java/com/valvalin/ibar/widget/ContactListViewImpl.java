package com.valvalin.ibar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The alphabetical list of ContactItemInterface rows. The fast-scroll index is only offered for
 * the full list, not while search results are shown.
 */
public class ContactListViewImpl extends ListView {
	private boolean inSearchMode;
	private boolean fastScroll;

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		fastScroll = enabled;
		super.setFastScrollEnabled(enabled && !inSearchMode);
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
		super.setFastScrollEnabled(fastScroll && !inSearchMode);
	}
}
