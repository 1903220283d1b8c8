/*
 * Lists messages in rows of msg_list_item, each with a title, content, thumbnail and a status
 * shown either by the isOK view or by the tv_isOK label. getView reuses ViewHolder2 from the row's
 * tag and derives the status display from getIsOK(): an empty value shows isOK, "0" and "1" set
 * the label text, and "read" hides the label and the thumbnail. Every row shows a right panel
 * sized to mRightWidth. The constructor seeds isSelected with false for each index and builds one
 * DisplayImageOptions set shared by all rows.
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
import com.valvalin.ibar.bean.MessageBean;

import java.util.HashMap;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {
    LinearLayout linearLayout = null;
    private List<MessageBean> list;
    final int VIEW_TYPE_COUNT = 2;
    final int TYPE_1 = 0;
    final int TYPE_2 = 1;
    Context mContext;
    LayoutInflater inflater;
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Width given to each row's right panel on every bind.
     */
    private int mRightWidth = 0;
    private onRightItemClickListener mListener = null;
    /**
     * Message bound most recently by getView, read again by the status steps after the list check.
     */
    MessageBean bean;
    private String isCaptain;
    private ImageLoader loader;
    private DisplayImageOptions options;

    /**
     * initDate needs list set first because it reads its size; a null list throws there.
     */
    public MsgListAdapter(Context context, List<MessageBean> list, int mRightWidth) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.list = list;
        isSelected = new HashMap<Integer, Boolean>();
        this.mRightWidth = mRightWidth;
        initDate();
        Image();
    }


    /**
     * Example: 4 messages leave isSelected as {0=false, 1=false, 2=false, 3=false}.
     */
    private void initDate() {
        for (int i = 0; i < list.size(); i++) {
            getIsSelected().put(i, false);
        }
    }

    public List<MessageBean> getlist() {
        return list;
    }

    /**
     * Only swaps the list; call updateIsSelected and notifyDataSetChanged so flags and rows follow
     * the new size.
     */
    public void setlist(List<MessageBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always TYPE_2, so every recycled row carries a ViewHolder2 tag.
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
                // New rows are inflated and get a ViewHolder2 in their tag; recycled rows reuse it
                // and skip findViewById.
                if (convertView == null) {
                    //注意inflate方法中的第3个参数改为false
                    convertView = inflater.inflate(R.layout.msg_list_item, parent, false);
                    holder2 = new ViewHolder2(convertView);
                    convertView.setTag(holder2);

                } else {

                    holder2 = (ViewHolder2) convertView.getTag();
                }

                //给listviewlayout 对象 布局赋值
                if (list != null) {
                    bean = list.get(position);
                    // A null title or content sets no text, so the view keeps what the recycled
                    // row showed.
                    if (bean.getTitle() != null) {
                        holder2.name.setText("" + bean.getTitle());
                    }
                    if (bean.getContent() != null) {
                        holder2.tv_content.setText("" + bean.getContent());
                    }
                    // A null thumbnail URL shows the empty-URI image in place of the recycled
                    // row's one.
                    loader.displayImage(bean.getThumbnailUrl(), holder2.avator, options);

                    // getIsOK() must be non-null; "" shows the isOK view and hides the label, and
                    // any other value hides isOK and shows the label.
                    if (bean.getIsOK().equals("")){
                        holder2.isOK.setVisibility(View.VISIBLE);
                        holder2.tv_isOK.setVisibility(View.GONE);
                    }else {
                        holder2.isOK.setVisibility(View.GONE);
                        holder2.tv_isOK.setVisibility(View.VISIBLE);
                    }

                }
                // Only "0" and "1" set the label text, to the not-passed and agreed texts; any
                // other value keeps the text the recycled label held.
                if (bean.getIsOK().equals("0")) {
                    holder2.tv_isOK.setText("未通过");
                }else if (bean.getIsOK().equals("1")){
                    holder2.tv_isOK.setText("已同意");
                }

                // "read" hides both the status label and the thumbnail; any other status shows
                // the thumbnail.
                if (bean.getIsOK().equals("read")){
                    // For "read" the earlier step hid isOK and showed the label, and this step
                    // hides the label again, so no status view stays visible.
                    holder2.tv_isOK.setVisibility(View.GONE);
                    holder2.avator.setVisibility(View.GONE);
                } else {
                    holder2.avator.setVisibility(View.VISIBLE);
                }
                // Width is reset to mRightWidth on each bind, and the panel is shown in every row.
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                holder2.item_right.setLayoutParams(lp2);
                holder2.item_right.setVisibility(View.VISIBLE);
                holder2.item_delete.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                    }
                });


                break;
            default:
                break;
        }

        return convertView;
    }



    /**
     * Caches the row's views; avator is the thumbnail bound to R.id.avator.
     */
    class ViewHolder2
    {
        ImageView avator;
        TextView name;
        ImageView avatar;
        TextView tv_content;
        TextView tv_isOK;
        TextView isOK;
        RelativeLayout item_right;
        TextView item_delete;
        public ViewHolder2(View convertView) {
            //初始化各个控件
            avator = (ImageView) convertView.findViewById(R.id.avator);
            name = (TextView) convertView.findViewById(R.id.name);
            tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            isOK = (TextView) convertView.findViewById(R.id.isOK);
            item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            item_delete = (TextView) convertView.findViewById(R.id.item_delete);
            tv_isOK = (TextView) convertView.findViewById(R.id.tv_isOK);

    }

}
    class ViewHolder1
    {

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
        // Uses the library's shared loader and builds one option set reused for every thumbnail.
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
