/*
 * Hosts the load_fragment1 layout in an activity with no title bar.
 */
package com.valvalin.ibar.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.valvalin.ibar.R;

public class LoadConversationListFragment2 extends FragmentActivity {

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // This call must come before setContentView, because requesting a window feature after
        // content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.load_fragment1);
    }

}
