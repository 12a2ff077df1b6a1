/*
 * Shows picked images from file paths as thumbnails with a delete button, and opens a larger view
 * on tap. The hosting Activity must implement PositionClickListener; deleting a row removes its
 * path from the shared list and reports that path to the host. Each bind decodes its file again
 * through decodeSampledBitmap at bounds of 1080 by 720. The tap handler re-encodes that bitmap as
 * JPEG bytes for BigImageActivity. setImagePaths must be called before addImage.
 */
package com.zalneno.dcone.engineer.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.myorder.BigImageActivity;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class UploadImageAdapter extends RecyclerView.Adapter {
    private Context context;
    private PositionClickListener listener;


    public UploadImageAdapter(Activity context) {
        this.context = context;
        // The cast throws ClassCastException unless the Activity implements PositionClickListener.
        listener = (PositionClickListener)context;
    }

    /** Decodes the file downsampled so that its longer side roughly fits the given bounds. */
    public static Bitmap decodeSampledBitmap(String path, float width, float hight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the dimensions into outWidth and outHeight; the bitmap it
        // returns is null.
        options.inJustDecodeBounds = true;
        // RGB_565 uses two bytes per pixel and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int beWidth = 1;
        int beHeight = 1;
        // Only the longer side is scaled, with integer division. For example 4000x3000 with width
        // 1080 gives 4000/1080 = 3, so inSampleSize is 3. Square images are scaled by the width.
        if (w >= h && w > width) {
            beWidth = (int) (options.outWidth / width);
        } else if (w < h && h > hight) {
            beHeight = (int) (options.outHeight / hight);
        }
        options.inSampleSize = beWidth > beHeight ? beWidth : beHeight;
        // A result of zero or less is raised to 1, the smallest valid sample size.
        if (options.inSampleSize <= 0) {
            options.inSampleSize = 1;
        }
        // The second pass decodes the pixels and returns null if the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    public ImageHolder inflateItem(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_uploadgcsintel, parent, false);
        return new ImageHolder(view);
    }

    public void bindItem(ImageHolder holder,final int position) {

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if(listener != null){
                        String s = imagePaths.get(position);
                        // remove(Object) deletes the first entry equal to this path, which is
                        // another row's if the same path appears earlier in the list.
                        imagePaths.remove(s);
                        // The host is told which path was removed, and the full redraw rebinds
                        // every row so the captured positions match the shortened list.
                        listener.setPositionClick(s);
                        notifyDataSetChanged();
                    }
                }
        });


        // Decoded on the main thread on every bind; the result is also kept for the tap handler.
        final Bitmap b = decodeSampledBitmap(imagePaths.get(position),1080,720);
        holder.image.setImageBitmap(b);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file that could not be decoded opens no large view.
                if (b == null) {
                    return;
                }
                Intent intent = new Intent(context, BigImageActivity.class);
                Bundle bundle = new Bundle();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Quality-60 JPEG bytes go into the bundle under "imageUrl", which is passed as
                // the extras and again as the startActivity options.
                b.compress(Bitmap.CompressFormat.JPEG,60,stream);
                bundle.putSerializable("imageUrl",stream.toByteArray());
                intent.putExtras(bundle);
                context.startActivity(intent,bundle);
            }
        });
    }

    /**
     * The reference from setImagePaths, so addImage and delete change the caller's list.
     */
    private List<String> imagePaths;

    public void addImage(String imagePath) {
        // Throws NullPointerException if setImagePaths has not supplied a list.
        imagePaths.add(imagePath);
        notifyDataSetChanged();
    }

    public void setImagePaths(List<String> imagePaths) {
        // Unlike addImage, this requests no redraw.
        this.imagePaths = imagePaths;
    }


    @Override
    public int getItemCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ImageHolder.
        bindItem((ImageHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent,viewType);
    }


    class ImageHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView deleteButton;


        public ImageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.addimg);
            deleteButton = view.findViewById(R.id.deleteimg);
        }
    }

}
