/*
 * Binds a list of team members to rows of layout_friend_item, each with a right-side action panel
 * of fixed width that holds delete and set-captain actions. The constructor seeds isSelected with
 * false for each index and builds one image option set shared by all rows. getView reuses each
 * row's ViewHolder2 through the view tag, then refills the name, game icons, age, description,
 * gender background and avatar, and decides whether the panel shows. Taps on the panel do not
 * change the list here; they post a MemberType event carrying the row member's id on the default
 * EventBus for a subscriber to act on.
 */
package com.valvalin.ibar.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;
import com.valvalin.ibar.app.Application;
import com.valvalin.ibar.bean.memberBean;
import com.valvalin.ibar.data.MemberType;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class CorpsMemberCaptainAdapter extends BaseAdapter {
    LinearLayout linearLayout = null;
    private List<memberBean.members> list;
    /**
     * getViewTypeCount reports two types, but getItemViewType returns TYPE_2 for every position,
     * so only the TYPE_2 branch of getView builds rows.
     */
    final int VIEW_TYPE_COUNT = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    Context mContext;
    LayoutInflater inflater;
    /**
     * Maps each list index to a selection flag; initDate only writes keys 0 to size-1, so keys
     * left over from a longer earlier list stay in the map.
     */
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Width given to each row's right panel through LinearLayout.LayoutParams on every bind, so
     * the caller sets the panel size once here.
     */
    private int mRightWidth = 0;
    private onRightItemClickListener mListener = null;
    /**
     * Member bound most recently by getView; it changes on every call, so the click listeners copy
     * it into a final local instead of reading this field when tapped.
     */
    memberBean.members bean;
    private String isCaptain;
    private ImageLoader loader;
    private DisplayImageOptions options;

    /**
     * The list is kept by reference, and initDate must run after it is assigned because it reads
     * list.size(); a null list throws there.
     */
    public CorpsMemberCaptainAdapter(Context context, List<memberBean.members> list, int mRightWidth, String Captain) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
        isSelected = new HashMap<Integer, Boolean>();
        this.mRightWidth = mRightWidth;
        this.isCaptain = Captain;
        initDate();
        Image();
    }


    /**
     * Example: a list of 3 members leaves isSelected as {0=false, 1=false, 2=false}.
     */
    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public List<memberBean.members> getlist() {
        return list;
    }

    /**
     * Only swaps the backing list; isSelected keeps its old keys until updateIsSelected runs, and
     * the ListView redraws only once notifyDataSetChanged is called.
     */
    public void setlist(List<memberBean.members> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_2;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        //没有convertView，必须重新加载布局并且初始化ViewHolder
        switch (type) {
            case TYPE_1:
                break;
            case TYPE_2:

                final ViewHolder2 holder2;
                // A recycled row already carries its ViewHolder2 in its tag, so findViewById runs
                // only when a new row is inflated.
                if (convertView == null) {
                    //注意inflate方法中的第3个参数改为false
                    convertView = inflater.inflate(R.layout.layout_friend_item, parent, false);
                    holder2 = new ViewHolder2(convertView);
                    convertView.setTag(holder2);

                } else {

                    holder2 = (ViewHolder2) convertView.getTag();
                }

                //给listviewlayout 对象 布局赋值
                if (list != null) {
                    bean = list.get(position);
                    if (bean.getNickname() != null) {
                        holder2.name.setText("" + bean.getNickname());
                    } else {
                        // Clearing the text keeps a recycled row from showing the previous
                        // member's nickname.
                        holder2.name.setText("");
                    }
                    // The icon strip is rebuilt on each bind: old icons are removed, then one
                    // image_player view is inflated per game item and its ImageView is found by
                    // the tag "image_icon". Example: a member with 2 items gets exactly 2 icons
                    // even if the recycled row held 5.
                    holder2.llt_image.removeAllViews();
                    for (int i = 0; i < bean.getGameItems().size(); i++) {
                        View views = inflater.inflate(R.layout.image_player, null);
                        holder2.llt_image.addView(views);
                        ImageView image_icon = (ImageView) views.findViewWithTag("image_icon");
                        loader.displayImage("" + bean.getGameItems().get(i), image_icon, options);
                    }

                    // Width is reset on every bind to mRightWidth, with the panel as tall as the
                    // row.
                    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    holder2.item_right.setLayoutParams(lp2);
                    holder2.age.setText("" + bean.getAge());
                    // The points view is hidden in every row of this list.
                    holder2.points.setVisibility(View.GONE);
                    DecimalFormat fnum = new DecimalFormat("######0.00");
                    holder2.signature.setText("" + bean.getDesc());
                    holder2.time.setText("");
                }
                // The right panel is shown only for a getIsCaptain() of "0" and is hidden for the
                // logged-in member's own row and for every other value.
                if (bean.getIsCaptain().equals("0")){
                    holder2.item_right.setVisibility(View.VISIBLE);
                    // Member ids are compared as strings, so the login id is turned into one with
                    // "" + first.
                    String MemberId = "" + Application.loginBean.getMemberId();
                    if (bean.getMemberId().equals(MemberId)) {
                        holder2.item_right.setVisibility(View.GONE);
                    }
                } else {
                    holder2.item_right.setVisibility(View.GONE);
                }
                // A null gender sets no background and the row keeps whatever it had; "f" selects
                // the woman drawable and any other non-null value the man drawable.
                if (bean.getGender() != null) {
                    if (bean.getGender().equals("f")) {
                        holder2.llt_gender.setBackground(mContext.getResources().getDrawable(R.mipmap.woman));
                    } else {
                        holder2.llt_gender.setBackground(mContext.getResources().getDrawable(R.mipmap.man));
                    }
                }
                // The avatar is loaded on each bind with the shared options, so a recycled row
                // gets this member's image or a placeholder.
                loader.displayImage(bean.getAvatar(), holder2.avatar, options);

                // 当前行的成员
                final memberBean.members member = bean;
                // Listeners are replaced on each bind, so a recycled row's buttons act on the
                // member captured for this position.
                holder2.item_delete.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Posts the type "DELETE_MEMBER" with the member id as a string; this
                        // adapter does not remove the item itself.
                        EventBus.getDefault().post(new MemberType("DELETE_MEMBER", ""+member.getMemberId()));
                    }
                });

                holder2.item_isCaptain.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // Posts the type "SETCAPTAIN" with the member id as a string, leaving the
                        // change of captain to the event's subscriber.
                        EventBus.getDefault().post(new MemberType("SETCAPTAIN", ""+member.getMemberId()));
                    }
                });
                break;
            default:
                break;
        }

        return convertView;
    }


    class ViewHolder1
    {

    }
    class ViewHolder2
    {
        View view;
        LinearLayout llt_image;
        TextView time;
        TextView age;
        TextView points;
        TextView signature;
        ImageView item_image;
        TextView name;
        LinearLayout llt_gender;
        ImageView avatar;
        RelativeLayout item_right;
        TextView item_delete;
        TextView item_isCaptain;
        public ViewHolder2(View convertView) {
            //初始化各个控件
            item_isCaptain = (TextView) convertView.findViewById(R.id.item_isCaptain);
            item_delete = (TextView) convertView.findViewById(R.id.item_delete);
            name = (TextView) convertView.findViewById(R.id.name);
            time = (TextView) convertView.findViewById(R.id.time);
            age = (TextView) convertView.findViewById(R.id.age);
            points = (TextView) convertView.findViewById(R.id.points);
            avatar = (ImageView) convertView.findViewById(R.id.avatar);
            llt_gender = (LinearLayout) convertView.findViewById(R.id.llt_gender);
            signature = (TextView) convertView.findViewById(R.id.signature);
            llt_image = (LinearLayout) convertView.findViewById(R.id.llt_image);
            item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
        }

    }
    /**
     * Returns the live map, so changes made by the caller are seen by this adapter.
     */
    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    //刷新方法
    public void updateIsSelected() {
        // Resets every index of the current list to false; calling it after setlist makes the map
        // cover the new size.
        initDate();
    }

    /**
     * 图片
     */
    private void Image() {
        // getInstance returns the library's shared loader; the options built here are created once
        // and reused for every image this adapter shows.
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();// 创建配置过得DisplayImageOption对象
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }
}
