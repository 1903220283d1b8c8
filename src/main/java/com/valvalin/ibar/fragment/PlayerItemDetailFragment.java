/*
 * Shows the player profile held by Application.getMemberIdBean: nickname, description, QQ,
 * address, and the number of accounts and of pictures. The views are filled on each onResume and
 * again when an AnyEventType whose message is "刷" arrives on the main thread, so other code
 * refreshes the screen by storing a new bean and posting that event. The fragment is subscribed to
 * EventBus only between onCreateView and onDestroyView.
 */
package com.valvalin.ibar.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.MemberIdBean;
import com.valvalin.ibar.data.AnyEventType;

import de.greenrobot.event.EventBus;

/**
 * 玩家资料
 */
public class PlayerItemDetailFragment extends Fragment {
    private TextView tv_nickname, tv_description, tv_qq, tv_address, tv_accounts, tv_imgs;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unregistering first means a second onCreateView on the same fragment does not register
        // the same subscriber twice.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        View v = inflater.inflate(R.layout.fragment_player_item_detail, container, false);
        tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
        tv_description = (TextView) v.findViewById(R.id.tv_description);
        tv_qq = (TextView) v.findViewById(R.id.tv_qq);
        tv_address = (TextView) v.findViewById(R.id.tv_address);
        tv_accounts = (TextView) v.findViewById(R.id.tv_accounts);
        tv_imgs = (TextView) v.findViewById(R.id.tv_imgs);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the bean on every return to the screen, so a bean replaced while the fragment
        // was hidden is shown.
        show();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the UI thread, which lets show() touch the views directly.
     */
    public void onEventMainThread(AnyEventType event) {
        if (event.getMsg().equals("刷")) {
            show();
        }
    }

    private void show() {
        MemberIdBean bean = Application.getMemberIdBean();
        // Nothing is shown until a bean has been stored; the views keep their layout text.
        if (bean == null) {
            return;
        }
        tv_nickname.setText("" + bean.getData().getNickname());
        tv_description.setText(bean.getData().getDescription());
        tv_qq.setText(bean.getData().getQq());
        // The three parts are joined with no separator.
        tv_address.setText(bean.getData().getProvince() + bean.getData().getCity() + bean.getData().getDistrict());
        // Only the sizes of the accounts and picture lists are shown, not their contents.
        tv_accounts.setText("" + bean.getData().getAccounts().size());
        tv_imgs.setText("" + bean.getData().getImgs().size());
    }
}
