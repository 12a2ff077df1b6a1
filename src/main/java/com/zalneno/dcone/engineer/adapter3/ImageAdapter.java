/*
 * Shows a grid of order images that are given as hashes. Each bind asks the server's
 * picture/downloadUrl endpoint for the image, then loads the returned body through Glide and
 * displays it. Each loaded bitmap is also recompressed to JPEG and kept in imageCache under its
 * adapter position, and a tap on the image opens BigImageActivity with those bytes. Callbacks
 * check the holder's current position before touching the view, because a holder may be rebound to
 * another row while a request is in flight. Until setImageUrls is called, getItemCount returns 0
 * and no rows appear.
 */
package com.zalneno.dcone.engineer.adapter3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.myorder.BigImageActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.hyphenate.easeui.utils.Picture;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @订单管理,图片列表适配器
 */

public class ImageAdapter extends RecyclerView.Adapter {
    private Context context;

    /**
     * Keyed by adapter position, not by hash; an entry is added on each successful load and is
     * read only by the click handler.
     */
    private Map<Integer,byte []> imageCache;
    /**
     * Each entry is sent as the "hash" parameter of the lookup request and is not loaded directly.
     */
    private List<String> imageUrls;

    public ImageAdapter(Context context) {
        this.context = context;
        imageCache = new HashMap<>();
    }

    // 创建ViewHolder
    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_detail_new_img, parent, false);
        return new ImageViewHolder(view);
    }

    // 绑定ViewHolder 数据源
    public void bindHolder(final ImageViewHolder holder, final int position) {
        // Read on every bind, so each request carries the token currently stored.
        String accessToken = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        // A new lookup and load runs on each bind, including rebinds while scrolling; the cache
        // serves only clicks and is not used to skip this request.
        com.zhy.http.okhttp.OkHttpUtils.get().url(Global.SERVER_URL + "/server/picture/downloadUrl") //查询图片地址
                .addParams("hash", imageUrls.get(position))
                .addHeader(Global.ACCESS_TOKEN, accessToken)
                .addHeader(Global.CONTENT_TYPE, Global.APPLICATION_JSON)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString(Global.RESULT);
                    final String body = jsonObject.optString(Global.BODY);
                    // Only on success is the body string wrapped in Picture and handed to Glide;
                    // otherwise the view is left as it is.
                    if (result.equals(Global.SUCCESS)) {

                        com.bumptech.glide.Glide.with(context)
                                .load(new Picture(body))
                                .asBitmap()
                                .placeholder(R.mipmap.loading_in)
                                .error(R.mipmap.loading_failed)
                                .into(new SimpleTarget() {
                                    public void handleBitmap(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                        // The holder has been recycled to another row, so this
                                        // bitmap belongs to a row no longer shown here; it is
                                        // dropped without caching.
                                        if (holder.getAdapterPosition() != position) {
                                            return;
                                        }
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // The cached copy is a quality-40 JPEG, so the full-screen
                                        // view receives this smaller re-encoding, not the
                                        // downloaded bitmap.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                                        byte[] bytes = baos.toByteArray();
                                        imageCache.put(position,bytes);
                                        holder.imageView.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
                                        handleBitmap((Bitmap) resource, transition);
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure shows the failure image, but only if the holder still shows
                    // this position.
                    if (holder.getAdapterPosition() == position) {
                        holder.imageView.setImageResource(R.mipmap.loading_failed);
                    }
                }
            }

            @Override
            public void onError(okhttp3.Call request, Exception e, int id) {
                e.printStackTrace();
                if (holder.getAdapterPosition() == position) {
                    holder.imageView.setImageResource(R.mipmap.loading_failed);
                }

            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the bitmap has arrived, or after a failed load, does nothing
                // because no bytes are cached for that position.
                if (imageCache.get(position) == null) {
                    return;
                }
                Intent intent = new Intent(context,BigImageActivity.class);
                Bundle bundle = new Bundle();//传递被点击图片的Logo
                // byte[] is Serializable, so the array travels in the bundle under the "imageUrl"
                // key even though it holds image data.
                bundle.putSerializable("imageUrl",(Serializable)imageCache.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        // The full refresh rebinds every visible row, which starts a new lookup for each.
        notifyDataSetChanged();
    }

    // 总的条目数目
    @Override
    public int getItemCount() {
        return this.imageUrls==null?0:this.imageUrls.size();
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ImageViewHolder) viewHolder, position);
    }

    // 创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int poistion) {
        return createHolder(viewGroup, poistion);
    }



    /**
     * Holds the single ImageView of item_order_detail_new_img.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_order_detail_new_addimg);
        }
    }
}
