/*
 * Supplies a guide page that inflates the guide_c layout. When the guide area is tapped, it opens
 * MainActivity and closes the hosting activity.
 */
package com.valvalin.ibar.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvalin.ibar.MainActivity;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.TeamApplyAdapter;
import com.valvalin.ibar.bean.TeamApplyBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment") public class GuideCFragment extends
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
		v = inflater.inflate(R.layout.guide_c, container, false);
		LinearLayout guide = (LinearLayout) v.findViewById(R.id.guide);
		guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MainActivity.class));
				// Finishing the host removes the guide from the back stack, so Back from
				// MainActivity does not return to it.
				getActivity().finish();
			}
		});
      return v;
	} 
}
