/*
 * Lists locally held bitmaps, each with a delete button and a tap-to-enlarge action. The list
 * comes from setBitmaps and is kept by reference, so addBitmap and deletions change the caller's
 * own list. The hosting Activity must implement ItemRemoveListener; it is told the index of each
 * deleted photo so it can drop its matching entry.
 */
package com.zalneno.dcone.engineer.adapter3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class PhotoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Bitmap> bitmaps;
    private ItemRemoveListener listener;

    public PhotoAdapter(Activity context) {
        this.context = context;
        // The cast throws ClassCastException at construction if the Activity does not implement
        // ItemRemoveListener.
        listener = (ItemRemoveListener)context;

    }



    // 创建ViewHolder
    public PhotoViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_go_in_take_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    public void addBitmap(Bitmap bitmap){
        // Requires setBitmaps to have been called first, since bitmaps starts as null.
        bitmaps.add(bitmap);
        notifyDataSetChanged();
    }
    // 绑定ViewHolder 数据源
    public void bindHolder(PhotoViewHolder photoHolder, final int position) {

        photoHolder.addImageView.setImageBitmap(bitmaps.get(position));

        photoHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured at bind time; the full refresh below rebinds every row, so
                // later clicks use the shifted indices.
                bitmaps.remove(position);//从集合中移除
                // Called with the same index after the removal, so the host's list must be ordered
                // like this one.
                listener.onItemRemoved(position);//通知图片地址集合移除对应的图片url
                notifyDataSetChanged();
            }
        });

        photoHolder.addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap = bitmaps.get(position);
                Intent intent = new Intent(context,BigImageActivity.class);
                Bundle bundle = new Bundle();//传递被点击图片的Logo
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encoded at quality 90 on each tap and sent as the "imageUrl" byte array.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                byte[] bytes = baos.toByteArray();
                bundle.putSerializable("imageUrl",bytes);
                intent.putExtras(bundle);
                context.startActivity(intent,bundle);
            }
        });

    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        notifyDataSetChanged();
    }

    // 总的条目数目
    @Override
    public int getItemCount() {
        return this.bitmaps==null?0:this.bitmaps.size();
    }

    // 绑定ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((PhotoViewHolder) viewHolder, position);
    }

    // 创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int poistion) {
        return createHolder(viewGroup, poistion);
    }



    class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView addImageView;
        ImageView deleteImageView;
        public PhotoViewHolder(View itemView) {
            super(itemView);
            addImageView = itemView.findViewById(R.id.item_goin_addimg);
            deleteImageView = itemView.findViewById(R.id.item_goin_deleteimg);

        }
    }
}
