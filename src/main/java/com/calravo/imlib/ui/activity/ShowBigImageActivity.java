/*
 * Full-screen image viewer: onCreate makes a CustomImageView the whole content view, has
 * ImageLoader load the intent's URL into it with a chat-image placeholder, and closes the activity
 * when the view is tapped.
 */
package com.calravo.imlib.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calravo.core.imageloader.ImageLoader;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;

/**
 * Shows a chat image (extra "image_url") over the whole screen; a tap closes it.
 */
public class ShowBigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomImageView imageView = new CustomImageView(this);
        setContentView(imageView);
        // getStringExtra gives null when the extra is missing.
        ImageLoader.getInstance().displayImage(imageView, getIntent().getStringExtra("image_url"), R.drawable.im_bg_im_img);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
