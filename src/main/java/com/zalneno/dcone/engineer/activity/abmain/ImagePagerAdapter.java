/*
 * Shows a swipeable gallery of images read from local file paths, one zoomable photo view per
 * page. The hosting activity supplies the click target: the constructor casts it to
 * PhotoTapListener, and every tap on any page is forwarded to its onTap.
 */
package com.zalneno.dcone.engineer.activity.abmain;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalneno.dcone.engineer.R;
import com.hyphenate.easeui.widget.photoview.EasePhotoView;
import com.hyphenate.easeui.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 图片查看适配器
 */

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * File system paths, each decoded into one page; a null list means zero pages.
     */
    private ArrayList<String> images;
    private PhotoTapListener tapListener;
    private Context context;

    /**
     * The activity must implement PhotoTapListener, or the cast throws ClassCastException here.
     */
    public ImagePagerAdapter(Activity context){
        this.context = context;
        tapListener = (PhotoTapListener)this.context;
    }
    public void setImages(ArrayList<String> images) {
        this.images = images;
        // Replaces the list and asks the pager to rebuild its pages.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_checkview,container,false);
        EasePhotoView easePhotoView = view.findViewById(R.id.item_checkview_img);
        // Decodes the file on every instantiation; an undecodable path gives a null bitmap and a
        // blank page.
        easePhotoView.setImageBitmap(BitmapFactory.decodeFile(images.get(position)));
        easePhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                tapListener.onTap();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }
}
