/*
 * Shows the current member's photos in a grid by packing every image URL from the member data held
 * by Application into one PhotoBean and binding a single-item list to a PhotoListAdapter. All
 * setup runs once from onCreateView through initView, so the grid reflects the member data present
 * when the view is created. Tapping a cell opens ImageMainActivity with no extras. The layout's
 * button is hidden.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.ImageMainActivity;
import com.valvalin.ibar.activity.PhotoActivity;
import com.valvalin.ibar.adapter.PhotoListAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class PlayerAlbumDetailFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();

    private View v;

    private GridView grid_mlist;
    private PhotoListAdapter playerAdapter;
    private Context mContext;


    private Button btn_button;

    List<PhotoBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        v = inflater.inflate(R.layout.activity_player_grid, container, false);

        initView();

        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        grid_mlist = (GridView) v.findViewById(R.id.grid_mlist);
        // The grid is first bound to the still-empty list, so it has an adapter even when no
        // member data exists and the block below is skipped.
        playerAdapter = new PhotoListAdapter(mContext, list);
        btn_button = (Button) v.findViewById(R.id.btn_button);
        btn_button.setVisibility(View.GONE);
        grid_mlist.setAdapter(playerAdapter);
        playerAdapter.notifyDataSetChanged();
        grid_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, ImageMainActivity.class);
                getActivity().startActivity(intent);
            }
        });

        btn_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, PhotoActivity.class);
                startActivity(i);
            }
        });


        // The list field is replaced with a fresh object. The adapter created above still holds
        // the old empty list, which is why a new adapter is built and set once data is added.
        list = new ArrayList<>();

        // With no member data the grid stays bound to the empty list and shows nothing.
        if (Application.getMemberIdBean() != null) {
            PhotoBean bean = new PhotoBean();
            // The array is sized from the image list. For a member with 3 images, urls gets length
            // 3 and the grid receives one bean carrying all three URLs.
            bean.urls= new  String[Application.getMemberIdBean().getData().getImgs().size()];
            for (int i = 0; i < Application.getMemberIdBean().getData().getImgs().size(); i++) {
                bean.urls[i] = Application.getMemberIdBean().getData().getImgs().get(i).getImgUrl();
            }
            list.add(bean);
            playerAdapter = new PhotoListAdapter(mContext, list);
            grid_mlist.setAdapter(playerAdapter);
            playerAdapter.notifyDataSetChanged();
        }
    }

}
