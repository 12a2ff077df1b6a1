/*
 * Binds certificate photo URLs to square grid cells, loading each one with Glide as a bitmap. When
 * a bitmap arrives it is written as a JPEG into the app cache directory, its path is stored in map
 * under the cell's position, and then it is shown in the cell. Tapping a cell opens
 * CheckViewActivity with that position-to-path map and the tapped position. setDatas replaces the
 * URL list and refreshes the whole grid.
 */
package com.zalneno.dcone.engineer.activity.mine.certificate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.abmain.CheckViewActivity;
import com.zalneno.dcone.engineer.utils.WindowMangers;
import com.hyphenate.easeui.utils.Picture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GcsIntelDetailAdapter extends RecyclerView.Adapter<GcsIntelDetailAdapter.ViewHolder> {

    /**
     * URLs given by setDatas; null until then, and getItemCount reports that as zero items.
     */
    private List<String> datas;
    private Context context;
    private List<byte[]> byteList;
    /**
     * Position-to-cached-file map, filled in as loads finish; it is a HashMap, so it can go into
     * the bundle as a Serializable.
     */
    private Map<Integer, String> map;

    public GcsIntelDetailAdapter(Context context) {
        this.context = context;
        byteList = new ArrayList<>();
        map = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A recycled holder may still have a load running for its old position; clearing it keeps
        // that result from landing in the reused cell.
        if (holder.target != null) {
            Glide.clear(holder.target);
        }
        holder.target = Glide.with(context)
                .load(new Picture(datas.get(position)))
                .asBitmap()
                .placeholder(R.mipmap.loading_in)//占位图
                .error(R.mipmap.loading_failed)//显示错误图片
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The viewer gets the photos as files: their bytes in the intent would pass its size limit.
                        File photo = new File(context.getCacheDir(), "gcsintel_" + datas.get(position).hashCode() + ".jpg");
                        try {
                            FileOutputStream out = new FileOutputStream(photo);
                            //将bitmap压缩到文件中
                            resource.compress(Bitmap.CompressFormat.JPEG, 60, out);
                            out.close();
                            // The path is recorded only after the write succeeds; on an
                            // IOException this position stays out of the map.
                            map.put(position, photo.getPath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        holder.photoImg.setImageBitmap(resource);
                        // Four cells share the screen width minus 50; for a width of 1080 that is
                        // (1080 - 50) / 4 = 257 by integer division, and it is used for both sides
                        // so every cell is square.
                        int width = (WindowMangers.getWindowWidth(context) - 50) / 4;//获取屏幕

                        ViewGroup.LayoutParams params = holder.photoImg.getLayoutParams();
                        params.width = width;
                        params.height = width;
                        holder.photoImg.setLayoutParams(params);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        holder.photoImg.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        holder.photoImg.setImageDrawable(errorDrawable);
                    }
                });
        holder.photoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckViewActivity.class);
                Bundle bundle = new Bundle();
                // The viewer gets the map as it stands at click time, so it holds only the
                // positions whose photos have loaded so far.
                bundle.putSerializable("bytelist", (Serializable) map);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gcsintelphoto, parent, false);
        return new ViewHolder(view);
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImg;
        /**
         * The cell's current Glide target, kept so that onBindViewHolder can clear it when the
         * holder is bound again.
         */
        SimpleTarget<Bitmap> target;

        public ViewHolder(View itemView) {
            super(itemView);
            photoImg = itemView.findViewById(R.id.item_gcsintelphoto_img);
        }
    }
}
