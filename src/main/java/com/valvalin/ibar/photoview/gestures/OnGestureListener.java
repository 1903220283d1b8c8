package com.valvalin.ibar.photoview.gestures;

/**
 * Callback for drag, fling and scale gestures.
 */
public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	/**
	 * scaleFactor is applied around the focus point (focusX, focusY).
	 */
	void onScale(float scaleFactor, float focusX, float focusY);

}
