/*
 * Shows a club introduction screen filled from the extras of the launching intent: name, member
 * count, avatar, and either a text description or a picture. onCreate sets the layout, adjusts the
 * status bar on newer devices, wires the title bar, and builds the image loader before it binds
 * any view. Image() must run before the first displayImage call because it assigns both loader and
 * options.
 */
package com.valvalin.ibar.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvalin.ibar.R;

/**
 * 俱乐部介绍
 *
 */
public class twoDActivity extends BaseMainActivity {
    private ImageView image;
    private TextView tv_name;
    private TextView tv_members;
    private ImageView image_avatar;
    private TextView tv_content;
    private ImageLoader loader;
    private DisplayImageOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twod);

        // From API 20 on, the status bar becomes translucent so content draws beneath it, and
        // view_title is made visible only in that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            findViewById(R.id.view_title).setVisibility(View.VISIBLE);
        }
        initHead();
        Image();
        image = (ImageView) findViewById(R.id.image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_members = (TextView) findViewById(R.id.tv_members);
        image_avatar = (ImageView) findViewById(R.id.avatar);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Each extra is read by its exact key, "deatil" included; an extra that was not put into
        // the intent comes back as null.
        String content = getIntent().getStringExtra("deatil");
        String imageUrl = getIntent().getStringExtra("image");
        String name = getIntent().getStringExtra("name");
        String Members = getIntent().getStringExtra("Members");
        String avatar = getIntent().getStringExtra("avatar");
        tv_members.setText(""+Members);
        tv_name.setText(""+name);
        if (avatar!=null){
            loader.displayImage(avatar, image_avatar, options);
        }

        // When a description is present the picture view is hidden, so the screen shows either
        // text or image.
        if (content!=null){
            tv_content.setText(""+content);
            image.setVisibility(View.GONE);
        }
        // The check is on the view, not on imageUrl; a null URL still reaches the loader, which
        // then shows icon_empty as configured in Image().
        if (image!=null){
            loader.displayImage(imageUrl, image, options);
        }

    }
    private void initHead() {
        ImageView imageView=(ImageView)findViewById(R.id.image_back);
        TextView textView=(TextView)findViewById(R.id.tv_title);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setText("俱乐部介绍");
    }
    /**
     * Assigns the shared ImageLoader singleton and the display options used by both displayImage
     * calls in onCreate; calling displayImage before this runs would hit a null loader.
     */
    private void Image() {
        loader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .build();
    }
}
