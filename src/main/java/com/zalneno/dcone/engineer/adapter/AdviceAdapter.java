/*
 * Shows a conversation-style list of advice entries, each labelled as a service reply ('A') or the
 * user's own question ('Q'), with an optional photo. setItems swaps the list and empties the photo
 * cache, and RecyclerView then calls onCreateViewHolder and onBindViewHolder, which hands every
 * row to bindItem. For an entry with a photo hash, bindItem asks the server for a download URL
 * using the stored access token, loads that URL as a bitmap through Glide, and keeps a JPEG copy
 * of it in photoBytes under the row's position. Tapping the photo opens BigImageActivity with
 * those cached bytes.
 */
package com.zalneno.dcone.engineer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.zalneno.dcone.engineer.Bean.YourAdvicingBean;
import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.myorder.BigImageActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.hyphenate.easeui.utils.Picture;
import okhttp3.Call;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdviceAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<YourAdvicingBean.BodyBean.InfoListBean> items;
    /**
     * JPEG bytes of loaded photos, keyed by adapter position; filled asynchronously in
     * onResourceReady and read by the photo click handler, so a position has bytes only after its
     * image has finished loading.
     */
    private  Map<Integer,byte[]> photoBytes;

    public AdviceAdapter(Context context) {
        this.context = context;
        photoBytes=new HashMap<>();
    }

    /**
     * Clears photoBytes because the cached bytes are keyed by position, and a position in the new
     * list may hold a different entry; a null list is accepted and makes getItemCount return 0.
     */
    public void setItems(List<YourAdvicingBean.BodyBean.InfoListBean> items) {
        this.items = items;
        photoBytes.clear();
        notifyDataSetChanged();
    }

    @Override
    public AdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_youradvcing, parent, false);
        return new AdviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AdviceViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the row's four views so a reused row does not look them up again on each bind.
     */
    class AdviceViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView time;
        ImageView photo;

        public AdviceViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_youradvicing_titleTv);
            content = itemView.findViewById(R.id.item_youradvicing_contentTv);
            photo = itemView.findViewById(R.id.item_youradvicing_img);
            time = itemView.findViewById(R.id.item_youradvicing_timeTv);
        }
    }

    /**
     * The entry is stored as the itemView tag before the request starts, and both async callbacks
     * compare the tag with their captured entry and stop if the row has since been rebound, so a
     * slow response cannot paint a recycled row with another entry's image.
     */
    public void bindItem(final AdviceViewHolder holder, final int position) {
        if((items != null) && (items.get(position).getRequestType().equals("A"))) {
            holder.title.setText("青禾服务平台客服:");
            holder.title.setTextColor(ContextCompat.getColor(context,R.color.orange));
        }
        if ((items != null) && (items.get(position).getRequestType().equals("Q"))) {
            holder.title.setText("我");
            holder.title.setTextColor(ContextCompat.getColor(context,R.color.black));
        }

        holder.content.setText(items.get(position).getAdviceInfo());
        holder.time.setText(items.get(position).getRequestDate());

        //获取token值
        final String token = ShareUtils.getString(context, Global.ACCESS_TOKEN, null);
        final YourAdvicingBean.BodyBean.InfoListBean item = items.get(position);
        holder.itemView.setTag(item);
        // Clears the image left by the previous entry bound to this recycled row so it is not
        // shown while the new one loads.
        holder.photo.setImageDrawable(null);
        //图片获取
        if(items.get(position).getAdvicePhoto()!=null){
             holder.photo.setVisibility(View.VISIBLE);
             // Two-step load: the server maps the photo hash to a URL returned in the response
             // body, then Glide fetches the bitmap from that URL.
             OkHttpUtils.get().url(Global.SERVER_URL + "/server/picture/downloadUrl")
                    .addParams("hash", items.get(position).getAdvicePhoto())
                    .addHeader(Global.ACCESS_TOKEN, token)
                    .addHeader(Global.CONTENT_TYPE,Global.APPLICATION_JSON)
                    .build()
                    .execute(new StringCallback(){
                        @Override
                        public void onError(Call request, Exception e, int id) {
                            // The failure icon is set only while the row still shows the entry
                            // this request was made for.
                            if (holder.itemView.getTag() == item) {
                                holder.photo.setImageResource(R.mipmap.loading_failed);
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString(Global.RESULT);
                                // Only a result equal to Global.SUCCESS leads to an image load;
                                // any other result leaves the photo view empty.
                                if(result.equals(Global.SUCCESS)){
                                    String url=jsonObject.optString(Global.BODY);
                                    // Loading into a SimpleTarget instead of straight into the
                                    // ImageView lets the callback check the tag and capture the
                                    // bytes before showing the bitmap.
                                    com.bumptech.glide.Glide.with(context)
                                            .load(new Picture(url))
                                            .asBitmap()
                                            .placeholder(R.mipmap.loading_in)
                                            .error(R.mipmap.loading_failed)
                                            .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>(){
                                                @Override
                                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                                    if (holder.itemView.getTag() != item) {
                                                        return;
                                                    }
                                                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                                                    // Re-encodes at JPEG quality 60, so the bytes handed
                                                    // to the big-image screen are a compressed copy of
                                                    // the decoded bitmap, not the downloaded file.
                                                    resource.compress(Bitmap.CompressFormat.JPEG, 60, bo);
                                                    byte[] answerPhoto = bo.toByteArray();
                                                    // Keyed by the position captured when the row was
                                                    // bound.
                                                    photoBytes.put(position, answerPhoto);

                                                    holder.photo.setImageBitmap(resource);
                                                }
                                            });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                });

        }else if(items.get(position).getAdvicePhoto()==null){
            // Rows without a photo hash hide the image view entirely so it takes no space.
            holder.photo.setVisibility(View.GONE);
        }
        // A new listener is set on every bind; on click it reads photoBytes for this position,
        // which returns null if that photo has not finished loading.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BigImageActivity.class);
                Bundle bundle = new Bundle();
                // The value is the cached image byte array; the cast only satisfies
                // putSerializable, since a byte array is already Serializable.
                bundle.putSerializable("imageUrl",(Serializable)photoBytes.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

}
