/*
 * Supplies one static page of a guide sequence by inflating the guide_b layout, with no listeners
 * or data loading.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.TeamApplyAdapter;
import com.valvalin.ibar.bean.TeamApplyBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment") public class GuideBFragment extends
		Fragment {
	private final String TAG = this.getClass().getSimpleName();
	private Context mContext;
	private View v;
	private ListView lv_list;
	private ImageView image_fight;
	private TeamApplyAdapter aAdapter;
	private List<TeamApplyBean> list = new ArrayList<TeamApplyBean>();
	private String state = "";
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		mContext = getActivity();
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		v = inflater.inflate(R.layout.guide_b, container, false);
       return v;
	} 
}
