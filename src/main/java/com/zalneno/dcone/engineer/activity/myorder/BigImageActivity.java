/*
 * Shows one image full screen in a zoomable photo view, with a button that closes the screen. The
 * image comes from a byte array extra if one is present, and otherwise from a path loaded through
 * Glide. Only a bitmap decoded from bytes is kept in a field and recycled when the screen is
 * destroyed.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.AbsBaseActivity;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;

/**
 * 描述：图片大图显示
 */
public class BigImageActivity extends AbsBaseActivity {

    private EasePhotoView photoView  = null;
    private TextView      finishButton = null;
    /**
     * Set only when the image comes from a byte array; stays null on the Glide path.
     */
    private Bitmap bitmap  = null;

    @Override
    protected int setLayout() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void initView() {
        photoView = byView(R.id.activity_big_image);
        finishButton = byView(R.id.activity_big_image_finish);
    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The extra under key "imageUrl" is read as raw image bytes. When present, it wins
                // over "imagePath".
                byte[] bytes = (byte[]) bundle.getSerializable("imageUrl");
                String imagePath = bundle.getString("imagePath");

                if (bytes != null) {
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    photoView.setImageBitmap(bitmap);
                } else if (imagePath != null) {
                    // Used only when no bytes were given; DiskCacheStrategy.ALL caches both the
                    // source and the resized image.
                    Glide.with(this)
                            .load(imagePath)
                            .asBitmap()
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(photoView);
                }
            }
        }

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling twice; Glide-loaded images never reach this
        // because the field stays null.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

}
