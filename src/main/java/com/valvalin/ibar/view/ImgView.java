package com.valvalin.ibar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture at the top of the profile, club and event pages.
 */
public class ImgView extends ImageView {

	public ImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
