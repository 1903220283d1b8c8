/*
 * Takes touch events, reports whether a scale is in progress, and notifies a gesture listener.
 */
package com.valvalin.ibar.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
