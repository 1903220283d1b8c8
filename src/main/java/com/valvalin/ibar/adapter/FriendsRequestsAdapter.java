/*
 * Shows incoming friend requests in rows of row_friends_requests and lets the user accept or
 * ignore a pending one. getView fills the nickname, message and avatar, and uses getAccept() to
 * show either a status label ("1" or "0") or the add button (any other value). Tapping the button
 * on a request whose accept value is empty opens a MyDialog, and either choice posts the login
 * member's access token and id, the request id and an op of "ignore" or "accept". A reply with
 * code "1" brings a toast and a FriendRefresh AnyEventType on the default EventBus, leaving the
 * reload of the list to that event's subscriber.
 */
package com.valvalin.ibar.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.allFriendsRequests;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.tool.MyDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsRequestsAdapter extends BaseAdapter {
    LinearLayout linearLayout = null;
    /**
     * The empty ArrayList is replaced by the constructor's argument, so the adapter reads the
     * caller's list directly.
     */
    List<allFriendsRequests> FriendsBeanlist = new ArrayList<>();
    final int VIEW_TYPE_COUNT = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    Context mContext;
    LayoutInflater inflater;
    /**
     * Maps each list index to a selection flag, all false after initDate.
     */
    private HashMap<Integer, Boolean> isSelected;

    private ImageLoader loader;
    private DisplayImageOptions options;
    /**
     * Request bound most recently by getView, copied into a final local before the button listener
     * captures it.
     */
    allFriendsRequests bean;
    private String state;

    /**
     * initDate needs FriendsBeanlist set first because it reads its size; a null list throws
     * there.
     */
    public FriendsRequestsAdapter(Context context, List<allFriendsRequests> friends_requests) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        FriendsBeanlist = friends_requests;
        isSelected = new HashMap<Integer, Boolean>();
        initDate();
        Image();
    }


    /**
     * Example: 2 requests leave isSelected as {0=false, 1=false}.
     */
    private void initDate() {
        for (int i = 0; i < FriendsBeanlist.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public List<allFriendsRequests> getlist() {
        return FriendsBeanlist;
    }

    /**
     * Only swaps the list; call updateIsSelected and notifyDataSetChanged so flags and rows follow
     * the new size.
     */
    public void setlist(List<allFriendsRequests> list) {
        this.FriendsBeanlist = list;
    }

    @Override
    public int getCount() {
        return FriendsBeanlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always TYPE_2; getView here inflates row_friends_requests without checking the type.
        return TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return FriendsBeanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder2 holder2;
        // New rows are inflated and get a ViewHolder2 in their tag; recycled rows reuse it and
        // skip findViewById.
        if (convertView == null) {
            //注意inflate方法中的第3个参数改为false
            convertView = inflater.inflate(R.layout.row_friends_requests, parent, false);
            holder2 = new ViewHolder2(convertView);
            convertView.setTag(holder2);

        } else {
            holder2 = (ViewHolder2) convertView.getTag();
        }

        //给listviewlayout 对象 布局赋值
        if (FriendsBeanlist != null) {
           bean = FriendsBeanlist.get(position);
            // String concatenation turns a null nickname into the text "null".
            holder2.tv_title.setText("" + bean.getNickname());
            holder2.msg.setText(bean.getMsg());
            // getAccept() must be non-null here. "1" shows the accepted label, "0" the refused
            // label, and any other value, including "", hides the label and shows the add button.
            if (bean.getAccept().equals("1")){
                holder2.unread_msg_number.setVisibility(View.VISIBLE);
                holder2.btn_add.setVisibility(View.GONE);
                holder2.unread_msg_number.setText("已同意");
            }
            else if (bean.getAccept().equals("0")){
                holder2.unread_msg_number.setVisibility(View.VISIBLE);
                holder2.btn_add.setVisibility(View.GONE);
                holder2.unread_msg_number.setText("已拒绝");
            }else {
                holder2.unread_msg_number.setVisibility(View.GONE);
                holder2.btn_add.setVisibility(View.VISIBLE);
            }
            // Reads the avatar URL from the list again; it is the same entry as bean.
            loader.displayImage(FriendsBeanlist.get(position).getAvatarUrl(),holder2.avatar,options);
        }

        holder2.btn_add.setTag(position);
        // 当前行的好友请求
        final allFriendsRequests request = bean;
        // The listener is replaced on every bind and captures this row's request, and it opens the
        // dialog only while that request's accept value is "", so settled requests do nothing.
        holder2.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (request.getAccept().equals("")) {
                    dialog(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Both buttons send the same four parameters and differ only in op; each looks up the request
     * again by position when pressed, so the list must still hold it at that index, and each
     * dismisses the dialog at once without waiting for the reply.
     */
    protected void dialog(final int position) {
        MyDialog.Builder myBuilder = new MyDialog.Builder(mContext);
        myBuilder.setTitle("好友");
        myBuilder.setMessage("添加好友？");
        myBuilder.setBackButton("拒 绝", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RequestParams param = new RequestParams();
                // Credentials come from the global Application.loginBean, turned into strings with
                // "" + before they are added.
                param.put("accessToken", "" +  Application.loginBean.getAccessToken());
                param.put("userId", "" +  Application.loginBean.getMemberId());
                param.put("requestId", "" + FriendsBeanlist.get(position).getRequestId());
                // "ignore" is sent for the refuse button.
                param.put("op", "ignore");
                postFriendsRequestsHandle(param);

                dialog.dismiss();
            }

        });
        myBuilder.setConfirmButton("确 定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RequestParams param = new RequestParams();
                param.put("accessToken", "" +  Application.loginBean.getAccessToken());
                param.put("userId", "" +  Application.loginBean.getMemberId());
                param.put("requestId", "" + FriendsBeanlist.get(position).getRequestId());
                // "accept" is sent for the confirm button.
                param.put("op", "accept");
                postFriendsRequestsHandle(param);

                dialog.dismiss();
            }
        });
        myBuilder.create().show();
    }

    /**
     * Posts param through RequstClient with a LoadCacheResponseHandler; only the success and
     * failure callbacks are handled here.
     */
    private void postFriendsRequestsHandle(RequestParams param) {
        RequstClient.post("https://api.service.example/v2/me/friends/requests/handle", param, new LoadCacheResponseHandler(mContext, new LoadDatahandler() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                try {
                    JSONObject jsons = new JSONObject(data);
                    // optString returns "" for a missing key, so a reply without code is treated
                    // as not handled.
                    String code = jsons.optString("code");
                    String msg = jsons.optString("msg");
                    // Only code "1" counts as handled; the row is not changed here, so its label
                    // updates only when a FriendRefresh subscriber reloads the data.
                    if (code.equals("1")) {
                        Toast.makeText(mContext, "已处理", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new AnyEventType("FriendRefresh"));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                // On failure the handler's message text is shown as a short toast.
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    class ViewHolder1
    {

    }
    /**
     * Caches the row's views; tv_title is bound to R.id.name, while the other fields use ids that
     * match their names.
     */
    class ViewHolder2
    {
        ImageView avatar;
        TextView tv_title;
        TextView msg;
        TextView unread_msg_number;
        TextView btn_add;
        public ViewHolder2(View convertView) {
            //初始化各个控件
            tv_title = (TextView) convertView.findViewById(R.id.name);
            unread_msg_number = (TextView) convertView.findViewById(R.id.unread_msg_number);
            msg = (TextView) convertView.findViewById(R.id.msg);
            avatar = (ImageView) convertView.findViewById(R.id.avatar);
            btn_add = (TextView) convertView.findViewById(R.id.btn_add);
        }

    }
    /**
     * Returns the live map, so edits by the caller affect this adapter.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    //刷新方法
    public void updateIsSelected() {
        // Resets every index of the current list to false.
        initDate();
    }

    /**
     * 图片
     */
    private void Image() {
        // Uses the library's shared loader and builds one option set reused for every avatar.
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();// 创建配置过得DisplayImageOption对象
    }
}
