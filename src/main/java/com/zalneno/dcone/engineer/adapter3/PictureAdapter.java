/*
 * Displays images from a GenericListAdapter list of URL strings and lets a tap open
 * BigImageActivity with the picture. Glide loads each URL at its original size. When a bitmap is
 * ready it is shown, and a quality-40 JPEG copy is stored in imageCache under the row position,
 * which the click handler looks up.
 */
package com.zalneno.dcone.engineer.adapter3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.myorder.BigImageActivity;
import com.zalneno.dcone.engineer.adapter.GenericListAdapter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureAdapter extends GenericListAdapter<String> {

    /**
     * Holds only the most recent encoding; the cache map keeps each one.
     */
    private byte[] lastImageBytes; //最后一个被加入缓存之中的图片, 依次赋值给map
    /**
     * One Bundle shared by all rows; each click overwrites its "imageUrl" entry before starting
     * the activity.
     */
    private Bundle bundle; //bundle传值
    private Map<Integer, byte[]> imageCache; //图片缓存Map(int:该图片在数据源中的下标; byte[]: 被缓存的图片)

    public PictureAdapter(Context context, List<String> objs, int layoutId) {
        super(context, objs, layoutId);
        bundle = new Bundle();
        imageCache = new HashMap<>();
    }

    @Override
    public void convert(ViewHolder helper, String item, final int position) {
        final ImageView imageView = helper.findViewById(R.id.picture_image);
        //下载网络图片
        com.bumptech.glide.Glide.with(context)
                .load(item)
                .asBitmap()
                .placeholder(R.mipmap.loading_in)
                .error(R.mipmap.loading_failed)
                .override(BitmapImageViewTarget.SIZE_ORIGINAL, BitmapImageViewTarget.SIZE_ORIGINAL)
                .into(new BitmapImageViewTarget(imageView) {
                    public void handleBitmap(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                        lastImageBytes = baos.toByteArray();
                        imageCache.put(position, lastImageBytes);
                        // Needed because this override does not call the superclass, which would
                        // otherwise set the bitmap.
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                        handleBitmap(resource, transition);
                    }
                });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] bytes = imageCache.get(position);
                // A click before the image has loaded finds no entry and is ignored.
                if (bytes != null) {
                    bundle.putSerializable("imageUrl", imageCache.get(position));
                    Intent intent = new Intent(context, BigImageActivity.class);
                    intent.putExtras(bundle); //传递对应的图片
                    context.startActivity(intent);
                }
            }
        });
    }

}
