/*
 * Process-wide static state: a number starting at 9 and a shared Activity list.
 */
package com.valvalin.ibar.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
    public static int num = 9;
    public static List<Activity> activityList = new ArrayList<Activity>();
}
