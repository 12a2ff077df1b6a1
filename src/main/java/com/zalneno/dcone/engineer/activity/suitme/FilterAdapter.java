/*
 * Binds a list of filter labels into a RecyclerView and, when a label is tapped, passes that label
 * and the list's tag to the FilterSelectListener taken from the fragment. setItems supplies the
 * list and tag; until then the adapter reports zero items.
 */
package com.zalneno.dcone.engineer.activity.suitme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;

import java.util.List;

/**
 * 筛选弹窗列表适配器
 */

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterItemHolder> {

    private Context context;
    private List<String> items;
    private FilterSelectListener listener;
    private String selectedTag;

    class FilterItemHolder extends RecyclerView.ViewHolder {

        TextView label;

        public FilterItemHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.item_view_pop_list_tv);
        }

    }

    public FilterAdapter(Context context,Fragment fragment) {
        this.context = context;
        // The listener is set only when the fragment implements FilterSelectListener; otherwise it
        // stays null.
        if (fragment instanceof FilterSelectListener) {
            this.listener = (FilterSelectListener) fragment;
        }
    }

    @Override
    public FilterItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_pop_list, parent, false);
        return new FilterItemHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterItemHolder holder, final int position) {
        holder.label.setText(items.get(position));

        holder.label.setOnClickListener(new View.OnClickListener() {

            String selected;

            @Override
            public void onClick(View v) {
                selected = items.get(position);
                // Sends the label at the bound position with the tag given in setItems, which the
                // fragment uses to tell its three popups apart.
                listener.onFilterSelected(selected,selectedTag);
            }

        });
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    public void setItems(List<String> items,String tag) {
        this.items = items;
        this.selectedTag = tag;
    }

}
