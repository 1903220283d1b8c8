/*
 * Shows the current member's photos in a grid, built from the member record held statically on
 * Application. onCreateView inflates the layout, registers with EventBus until onDestroyView, and
 * wires the grid and the button in initView. onResume rebuilds the grid from the cached member
 * record each time the fragment comes back to the foreground. A "photo" event fetches the member
 * record from the server, replaces the cached copy and rebuilds the grid the same way.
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
import android.widget.Toast;

import com.google.gson.Gson;
import com.valvalin.ibar.R;
import com.valvalin.ibar.activity.ImageMainActivity;
import com.valvalin.ibar.activity.PhotoActivity;
import com.valvalin.ibar.adapter.UserPhotoListAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.bean.PhotoBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class UserAlbumDetailFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private GridView grid_mlist;
    private View v;
    private UserPhotoListAdapter playerAdapter;
    /**
     * Backing list for the grid adapter; onResume and getMembers swap in a new ArrayList rather
     * than clearing this one, which is why each rebuild also builds a new adapter.
     */
    List<PhotoBean> list = new ArrayList<PhotoBean>();
    private Button btn_button;
    /**
     * Holds the last member record parsed in getMembers; it is also stored on Application, and the
     * grid rebuilds read it back from there.
     */
    private MemberIdBean bean;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Unregistering first keeps the fragment registered at most once, even if onCreateView
        // runs again for the same instance.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        v = inflater.inflate(R.layout.activity_player_grid, container, false);
        initView();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so events stop once this fragment's views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

	

	@Override
    public void onResume() {
        super.onResume();
        if (Application.getMemberIdBean() != null) {
            // All image URLs go into a single PhotoBean, so the list always has one element; a
            // member with 3 images gives one entry whose urls array has length 3.
            list = new ArrayList<PhotoBean>();
            if (Application.getMemberIdBean() != null) {
                PhotoBean bean = new PhotoBean();
                // The array is sized from the image count, so a member with no images still yields
                // one PhotoBean, with an empty urls array.
                bean.urls = new String[Application.getMemberIdBean().getData().getImgs().size()];
                for (int i = 0; i < Application.getMemberIdBean().getData().getImgs().size(); i++) {
                    bean.urls[i] = Application.getMemberIdBean().getData().getImgs().get(i).getImgUrl();
                }
                list.add(bean);
                // list now refers to a different ArrayList than the one given to the previous
                // adapter, so a new adapter is attached.
                playerAdapter = new UserPhotoListAdapter(mContext, list);
                grid_mlist.setAdapter(playerAdapter);
                playerAdapter.notifyDataSetChanged();
            }
        }
    }

	public void onEventMainThread(AnyEventType event) {
		String msg = event.getMsg();
		// Any other message is ignored here; only "photo" triggers a refetch.
		if (msg.equals("photo")) {
			if (Application.getMemberIdBean() != null) {
				// Concatenating with "" turns the member id into the path segment, whatever its
				// numeric type.
				getMembers(Application.getMemberIdBean().getData().getMemberId()+ "");
			}
		}
	}
    
    private void getMembers(String id) {
        // Looks up the member by id; the outcome comes back through onSuccess or onFailure below.
        RequstClient.get("https://api.games.example/v2/members/" + id, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    // optString returns "" for a missing key, so a body without code or data goes
                    // to the else branch, which may then show an empty toast.
                    if (code.equals("1") && !jsons.optString("data").equals("")) {
                        Gson gson = new Gson();
                        // Gson maps the whole response body, not just the data field, onto
                        // MemberIdBean.
                        bean = gson.fromJson(data, MemberIdBean.class);
                        // Replacing the cached record means later onResume calls, here and in
                        // UserGameDetailFragment, read the refreshed data.
                        Application.setMemberIdBean(bean);
                        list = new ArrayList<PhotoBean>();
                        if (Application.getMemberIdBean() != null) {
                            // This local PhotoBean shadows the MemberIdBean field of the same name
                            // inside this block.
                            PhotoBean bean = new PhotoBean();
                            bean.urls = new String[Application.getMemberIdBean().getData().getImgs().size()];
                            for (int i = 0; i < Application.getMemberIdBean().getData().getImgs().size(); i++) {
                                bean.urls[i] = Application.getMemberIdBean().getData().getImgs().get(i).getImgUrl();
                            }

                            list.add(bean);
                            playerAdapter = new UserPhotoListAdapter(mContext, list);
                            grid_mlist.setAdapter(playerAdapter);
                            playerAdapter.notifyDataSetChanged();
                        }

                    }else{
                    	// Shows the server's msg text when code is not "1" or data is empty.
                    	Toast.makeText(mContext,msg.toString(),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached when the body cannot be parsed as a JSON object; a fixed toast is
                    // shown and the grid keeps its contents.
                    Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                // Transport or handler failure: only the handler's message is shown, and the
                // cached data is left as it was.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }


    private void initView() {

    	grid_mlist = (GridView) v.findViewById(R.id.grid_mlist);
        // On first creation list is still the empty field value, so the grid starts empty until
        // onResume fills it.
        playerAdapter = new UserPhotoListAdapter(mContext, list);
        btn_button = (Button) v.findViewById(R.id.btn_button);
        btn_button.setVisibility(View.VISIBLE);
        grid_mlist.setAdapter(playerAdapter);
        playerAdapter.notifyDataSetChanged();
        grid_mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, ImageMainActivity.class);
                // The clicked position is not used; every cell opens the same activity.
                getActivity().startActivity(intent);
            }
        });

        btn_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, PhotoActivity.class);
                // Sends the extra "user" with value "user" along with the launch.
                i.putExtra("user","user");
                startActivity(i);

            }
        });
    }

   
}
