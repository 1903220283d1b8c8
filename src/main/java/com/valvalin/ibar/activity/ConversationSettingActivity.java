/*
 * Shows the settings screen for one chat conversation, whose target id and type path arrive as
 * intent extras. onCreate binds the views and listeners first, then init builds a local
 * Conversation. For a discussion, init asks the RongIM client for the member ids, sends them to
 * the server, and fills a grid with the returned members plus a trailing add-member tile. The
 * notification checkbox mirrors the conversation's notify status in both directions, the clear row
 * confirms and then wipes messages and draft, and the exit row quits the discussion and posts a
 * quit event. The member list field is shared by the load callback and the grid click handler.
 */
package com.valvalin.ibar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valvalin.ibar.R;
import com.valvalin.ibar.adapter.DiscussionMembersAdapter;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.DiscussionMembersBean;
import com.valvalin.ibar.data.AnyEventType;
import com.valvalin.ibar.http.LoadCacheResponseHandler;
import com.valvalin.ibar.http.LoadDatahandler;
import com.valvalin.ibar.http.RequstClient;
import com.valvalin.ibar.photoview.PopWinShare;
import com.valvalin.ibar.tool.MyDialog;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RLog;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.OperationCallback;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationSettingActivity extends BaseMainActivity {
    private CheckBox switch1;
    private String targetId;
    /**
     * Only gets a conversation type when the type extra matches one of the two paths in init; the
     * checkbox listener skips the client call while the type is null.
     */
    private Conversation conversation;// 会话对象
    // 讨论组成员数据
    private List<DiscussionMembersBean> DiscussionMembersList = new ArrayList<DiscussionMembersBean>();
    private Context mContext;
    private LinearLayout llt_clear, llt_exit, llt_newMsg;
    private GridView gv_userIdList;
    /**
     * Replaced with a new instance on every successful member load rather than updated in place.
     */
    private DiscussionMembersAdapter adapter;
    PopWinShare popWinShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.de_ac_setting);
        mContext = this;
        // initView has to run before init, because init touches llt_exit and its notification
        // callback sets switch1, and both are looked up only in initView.
        initHead();
        initView();
        init();
    }



    private void initHead() {
        ImageView image_back = (ImageView) findViewById(R.id.image_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        image_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("设置");

    }

    private void init() {
        Intent intent = getIntent();
        targetId = getIntent().getStringExtra("targetId");
        String type = (intent.getStringExtra("type"));
        conversation = new Conversation();
        // The type extra is a path string, and only these two values set a type. Only the
        // discussion path loads members and shows the exit row.
        if (type.equals("/conversation/private")) {
            conversation
                    .setConversationType(Conversation.ConversationType.PRIVATE);
        } else if (type.equals("/conversation/discussion")) {
            conversation
                    .setConversationType(Conversation.ConversationType.DISCUSSION);
            // Member ids come from the RongIM discussion record and go to the server as memberIds,
            // together with the login token and the current member id. A lookup error is ignored,
            // so the grid stays empty.
            RongIM.getInstance().getRongIMClient()
                    .getDiscussion(targetId, new ResultCallback<Discussion>() {
                        @Override
                        public void onSuccess(Discussion discussion) {
                            RequestParams param = new RequestParams();
                            param.put("accessToken", ""
                                    + Application.loginBean.getAccessToken());
                            param.put("userId", ""
                                    + Application.loginBean.getMemberId());
                            param.put("memberIds", discussion.getMemberIdList());
                            getDiscussionMembers(param);
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                        }
                    });
            // The exit row is shown as soon as the type is discussion, without waiting for the
            // member load to finish.
            llt_exit.setVisibility(View.VISIBLE);
            llt_exit.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // After a successful quit the screen finishes and an AnyEventType carrying
                    // quit is posted on the default EventBus for its subscribers. A failed quit
                    // does nothing and leaves the screen open.
                    RongIM.getInstance().getRongIMClient()
                            .quitDiscussion(targetId, new OperationCallback() {

                                @Override
                                public void onSuccess() {
                                    finish();
                                    EventBus.getDefault().post(
                                            new AnyEventType("quit"));
                                }

                                @Override
                                public void onError(ErrorCode errorCode) {

                                }

                            });

                }
            });

        }

        // The target id is set after the branch, so both conversation types share the status
        // lookup below.
        conversation.setTargetId(targetId);
        RongIM.getInstance()
                .getRongIMClient()
                .getConversationNotificationStatus(
                        conversation.getConversationType(),
                        conversation.getTargetId(),
                        new ResultCallback<Conversation.ConversationNotificationStatus>() {

                            @Override
                            public void onSuccess(
                                    Conversation.ConversationNotificationStatus conversationNotificationStatus) {

                                RLog.i(this,
                                        "SetConversationNotificationFragment",
                                        "onSuccess--");
                                // The status enum is compared through its string form. NOTIFY
                                // checks the box, and any other value, such as DO_NOT_DISTURB,
                                // clears it. A change in checked state here also fires the
                                // listener set in initView, which sends the same status back to
                                // the client.
                                String isNotDisturb = conversationNotificationStatus
                                        + "";
                                if (isNotDisturb.equals("NOTIFY")) {
                                    switch1.setChecked(true);
                                } else {
                                    switch1.setChecked(false);
                                }
                            }

                            @Override
                            public void onError(ErrorCode errorCode) {
                                Toast.makeText(
                                        mContext,
                                        getString(R.string.rc_setting_conversation_notify_fail),
                                        Toast.LENGTH_SHORT).show();
                            }

                        });

    }

    /**
     * GETs member profiles with the params appended as a query string. The response is a JSON
     * envelope of code, msg and data; code 1 means success, and data then holds a JSON array of
     * members.
     */
    private void getDiscussionMembers(RequestParams param) {
        RequstClient.get("https://api.ibar-host.example/v2/me/discussion/members?" + param.toString(),
                new LoadCacheResponseHandler(mContext, new LoadDatahandler() {

                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        try {
                            JSONObject jsons = new JSONObject(data);
                            String code = jsons.optString("code");
                            String msg = jsons.optString("msg");
                            String datas = jsons.optString("data");
                            if (code.equals("1")) {
                                Gson gson = new Gson();
                                // The parsed list replaces the field wholesale, so from here on
                                // the grid click handler indexes into this new list.
                                DiscussionMembersList = gson.fromJson(
                                        datas,
                                        new TypeToken<List<DiscussionMembersBean>>() {
                                        }.getType());

                                // 末尾追加的“添加成员”项
                                DiscussionMembersBean bean = new DiscussionMembersBean();
                                // A placeholder bean with an add icon and an empty nickname is
                                // appended last, and the grid click handler treats the last
                                // position as this tile. For example, three members give a list of
                                // four, and position 3 opens the add screen.
                                bean.setAvatarUrl("http://img.ibar-host.example/static/app/icon_addpic_focused.png");
                                bean.setNickname("");
                                DiscussionMembersList.add(bean);
                                // A fresh adapter is built over the new list and set on the grid.
                                // notifyDataSetInvalidated then makes the grid redraw its cells.
                                adapter = new DiscussionMembersAdapter(
                                        mContext, DiscussionMembersList);
                            gv_userIdList.setAdapter(adapter);
                             adapter.notifyDataSetInvalidated();
                            llt_exit.setVisibility(View.VISIBLE);
                            } else {
                                // Any code other than 1 shows the server's msg text and leaves the
                                // grid unchanged.
                                Toast.makeText(mContext, msg.toString(),
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // A malformed body is only logged, and the grid keeps whatever it
                            // showed before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
                                .show();
                    }
                }));
    }

    private void initView() {
        gv_userIdList = (GridView) findViewById(R.id.gv_userIdList);
        llt_clear = (LinearLayout) findViewById(R.id.llt_clear);
        llt_exit = (LinearLayout) findViewById(R.id.llt_exit);

        switch1 = (CheckBox) findViewById(R.id.switch1);
        llt_clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog();

            }
        });
        // Maps the checked state to NOTIFY or DO_NOT_DISTURB and pushes it to the client. The call
        // is skipped and an error is logged when the type is unset, the target id is empty or the
        // client is unavailable.
        switch1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                Conversation.ConversationNotificationStatus status;
                if (isChecked) {
                    status = Conversation.ConversationNotificationStatus.NOTIFY;
                } else {
                    status = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
                }

                if (conversation.getConversationType() != null
                        && !TextUtils.isEmpty(conversation.getTargetId())
                        && RongIM.getInstance() != null
                        && RongIM.getInstance().getRongIMClient() != null) {
                    RongIM.getInstance()
                            .getRongIMClient()
                            .setConversationNotificationStatus(
                                    conversation.getConversationType(),
                                    conversation.getTargetId(),
                                    status,
                                    new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                                        @Override
                                        public void onSuccess(
                                                Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                                            // Success is only logged. On failure a toast appears
                                            // and the checkbox keeps its new state.
                                            RLog.i(this,
                                                    "SetConversationNotificationFragment",
                                                    "onSuccess--");
                                        }

                                        @Override
                                        public void onError(
                                                ErrorCode errorCode) {
                                            Toast.makeText(
                                                    mContext,
                                                    getString(R.string.rc_setting_conversation_notify_fail),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    });
                } else {
                    RLog.e(this, "SetConversationNotificationFragment",
                            "Arguments is null");
                }

            }
        });
        gv_userIdList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The last cell is the add-member tile, which opens GroupMemberActivity with the
                // target id and the whole list, tile included, as a Serializable extra. Any other
                // cell opens that member's detail page, with memberId passed as a string.
                if (position == DiscussionMembersList.size() - 1) {
                    Intent i = new Intent();
                    i.setClass(mContext, GroupMemberActivity.class);
                    i.putExtra("targetId", targetId);
                    i.putExtra("DiscussionMembersList",
                            (Serializable) DiscussionMembersList);
                    startActivity(i);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PlayerDetailActivity.class);
                    intent.putExtra("memberId", DiscussionMembersList.get(
                            position).getMemberId()
                            + "");
                    startActivity(intent);
                }
            }
        });

    }

    // 清空
    protected void dialog() {
        // Builds a confirm dialog: the back button only dismisses it, and the confirm button
        // clears the conversation.
        MyDialog.Builder myBuilder = new MyDialog.Builder(mContext);
        myBuilder.setTitle("聊天记录");
        myBuilder.setMessage("清空聊天记录?");
        myBuilder.setBackButton("返 回", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        myBuilder.setConfirmButton("确 定", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Messages and the text draft are cleared for the same type and target id. The
                // draft call has no callback, so only the message clear reports success or
                // failure. The dialog is dismissed whether or not the client is available.
                if (RongIM.getInstance() != null
                        && RongIM.getInstance().getRongIMClient() != null) {
                    RongIM.getInstance()
                            .getRongIMClient()
                            .clearMessages(
                                    conversation.getConversationType(),
                                    conversation.getTargetId(),
                                    new ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            Toast.makeText(
                                                    mContext,
                                                    getString(R.string.rc_setting_clear_msg_success),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onError(ErrorCode e) {
                                            Toast.makeText(
                                                    mContext,
                                                    getString(R.string.rc_setting_clear_msg_fail),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                    RongIM.getInstance()
                            .getRongIMClient()
                            .clearTextMessageDraft(
                                    conversation.getConversationType(),
                                    conversation.getTargetId(), null);
                }
                dialog.dismiss();
            }
        });

        myBuilder.create().show();
    }

}
