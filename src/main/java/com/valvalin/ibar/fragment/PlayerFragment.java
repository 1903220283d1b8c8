/*
 * Hosts three child fragments in a ViewPager under a "玩家" title: the player list, points and
 * creation-date pages. Three tab labels and an animated underline mark the current page. currIndex
 * is seeded from Application.getIndex() and is updated by tab clicks and page selection.
 * showivBottomLine reads currIndex to position the underline. initAll's order matters: InitWidth
 * must compute offset and position_one before showivBottomLine places the line, and the pager is
 * built last so setCurrentItem(currIndex) opens the matching page.
 */
package com.valvalin.ibar.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.PagerAdapter;
import com.valvalin.ibar.app.Application;

import java.util.ArrayList;
import java.util.List;

public class PlayerFragment extends Fragment {

    private Resources resources;
    private Context mContext;
    private View v;
    ViewPager myViewPager;
    private ImageView ivBottomLine;
    private int currIndex = 0;
    private int bottomLineWidth;
    private int offset = 0;
    private int position_one;

    private TextView tv_tab_1;
    private TextView tv_tab_2;
    private TextView tv_tab_3;
    PagerAdapter mAdapter;
    List<Fragment> fragmentList = new ArrayList<Fragment>();

    private ButOnClick butOnClick;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        v = inflater.inflate(R.layout.activity_tab, container, false);

        // The title bar view is made visible only on API level 20 (KITKAT_WATCH) and above.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ){
            View view_title =  v.findViewById(R.id.view_title);
            view_title.setVisibility(View.VISIBLE);
        }

        initAll();
        initHead();
        return v;
    }

    private void initHead(){
        ImageView image_back = (ImageView) v.findViewById(R.id.image_back);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        image_back.setVisibility(View.GONE);
        tv_title.setText("玩家");
    }

    private void initAll() {
        currIndex = Application.getIndex();
        resources = getResources();
        mContext = getActivity();
        butOnClick = new ButOnClick();

        initCurrIndex();
        InitWidth();
        InitTextView();
        showivBottomLine(currIndex);
        InitViewPager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }
    /**
     * Static, so other classes can read it. It is true between this fragment's onResume and
     * onPause.
     */
    public static boolean isForeground = false;
    public <T> void gotoActivity(Context context, Class<T> toActivity) {
        Intent intent = new Intent(context, toActivity);
        startActivity(intent);
    }

    /**
     * When the hosting activity's intent has no "nowFragment" extra, or it is empty, currIndex is
     * reloaded from Application.getIndex(). Otherwise it keeps the value set in initAll.
     */
    private void initCurrIndex() {
        String fragment = getActivity().getIntent().getStringExtra("nowFragment");
        if (fragment == null || fragment.equals("")) {
            currIndex = Application.getIndex();
        }
    }

    private void InitViewPager() {
        myViewPager = (ViewPager) v.findViewById(R.id.myviewpager);
        // Clearing first keeps the list at exactly three pages if this method runs again on the
        // same instance.
        fragmentList.clear();
        fragmentList.add(new PlayerListFragment());
        fragmentList.add(new PlayerPointsFragment());
        fragmentList.add(new PlayerCreateDateFragment());

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mAdapter = new PagerAdapter(getChildFragmentManager(), fragmentList);

        myViewPager.setAdapter(mAdapter);
        myViewPager.setCurrentItem(currIndex);
        myViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void InitTextView() {
        tv_tab_1 = (TextView) v.findViewById(R.id.tv_tab_1);
        tv_tab_2 = (TextView) v.findViewById(R.id.tv_tab_2);
        tv_tab_3 = (TextView) v.findViewById(R.id.tv_tab_3);

        // Each listener carries the page index for its label: tab 1 maps to page 0, tab 2 to page
        // 1 and tab 3 to page 2.
        tv_tab_2.setOnClickListener(new MyOnClickListener(1));
        tv_tab_1.setOnClickListener(new MyOnClickListener(0));
        tv_tab_3.setOnClickListener(new MyOnClickListener(2));
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int tabIndex) {
            index = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // Setting the page fires onPageSelected, which also updates currIndex and moves the
            // underline.
            currIndex = index;
            myViewPager.setCurrentItem(index);
        }
    }

    // Centers the tab indicator line within one third of the screen width
    private void InitWidth() {
        ivBottomLine = (ImageView) v.findViewById(R.id.iv_bottom_line);
        // The bitmap is decoded only to read its width, which is used in the offset math below.
        bottomLineWidth = (BitmapFactory.decodeResource(getResources(), R.mipmap.xian)).getWidth();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;

        // Example: with a 1080 px screen and a 120 px line, a third is 360, and (360 − 120) / 2 =
        // 120 px of margin on each side.
        offset = ((screenW / 3) - bottomLineWidth) / 2;

        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        ivBottomLine.setImageMatrix(matrix);
        // One tab step. In the example above, 120 * 2 + 120 = 360 px, exactly a third of the
        // screen.
        position_one = offset * 2 + bottomLineWidth;

    }

    private void showivBottomLine(int index) {
        Animation animation;
        switch (index) {
            default:
                // The translation starts at position_one * currIndex. Since onPageSelected assigns
                // currIndex before calling here, both ends are position_one * index, which places
                // the line under the selected tab.
                animation = new TranslateAnimation(position_one * currIndex, position_one * index, 0, 0);
                currIndex = index;
        }
        // Keeps the line at its end position after the 300 ms animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(300);
        ivBottomLine.startAnimation(animation);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int position) {
            currIndex = position;
            showivBottomLine(position);
        }
    }

    public class ButOnClick implements View.OnClickListener, AdapterView.OnItemClickListener {

        public void onClick(View v) {
            int id = v.getId();
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        }

    }


}
