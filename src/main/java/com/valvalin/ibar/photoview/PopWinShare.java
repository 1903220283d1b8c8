package com.valvalin.ibar.photoview;

import android.widget.PopupWindow;

/**
 * A share popup; ConversationSettingActivity only declares a field of this type.
 */
public class PopWinShare extends PopupWindow {
}
