package com.valvalin.ibar.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvalin.ibar.R;

/**
 * The share menu shown at the bottom of a page: share to the timeline (btnWord) or to a friend
 * (btnNight). Both buttons go to the given listener; a touch outside closes the menu.
 * It holds its PopupWindow rather than extending it, so that showAtLocation(findViewById(..), ..)
 * has one View overload to match.
 */
public class SelectPicPopupWindow {
	private final PopupWindow mWindow;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		View view = LayoutInflater.from(context).inflate(R.layout.share_popup, null);
		view.findViewById(R.id.btnWord).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btnNight).setOnClickListener(itemsOnClick);
		mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setOutsideTouchable(true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
