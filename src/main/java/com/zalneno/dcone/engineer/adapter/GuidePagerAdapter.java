/*
 * Shows one full-page image per resource ID in a pager, with a text on the last page that ends the
 * guide. Clicking that text passes true and the key "isFirstShowThreeImage" to
 * ShareUtils.setBoolean, starts MainActivity and finishes the hosting activity, so the context
 * given to the constructor must be an Activity.
 */
package com.zalneno.dcone.engineer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    List<Integer> imageResIds;
    private Context context;

    public GuidePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Until this is called, getCount is 0 and no page is built; notifyDataSetChanged makes the
     * pager rebuild its pages from the new list.
     */
    public void setImageResIds(List<Integer> imageResIds) {
        this.imageResIds = imageResIds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageResIds==null?0:imageResIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View guideView = LayoutInflater.from(context).inflate(R.layout.item_guide, container, false);
        ImageView guideImage = guideView.findViewById(R.id.item_guide_img);
        TextView guideText = guideView.findViewById(R.id.item_guide_tv);

        // Only the last page shows the text: with three IDs, position 2 shows it and positions 0
        // and 1 hide it.
        if(position==imageResIds.size()-1){
            guideText.setVisibility(View.VISIBLE);
        }else{
            guideText.setVisibility(View.GONE);
        }

        guideImage.setImageResource(imageResIds.get(position));
        guideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,MainActivity.class);
                ShareUtils.setBoolean(context,true,"isFirstShowThreeImage");
                context.startActivity(intent);
                ((Activity)context).finish();

            }
        });
        container.addView(guideView);
        return guideView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
