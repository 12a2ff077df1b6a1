/*
 * Base adapter for list views in which a subclass only has to fill in rows. getView gets a
 * ViewHolder for the row, either recycled from convertView's tag or built around a newly inflated
 * layoutId view, then calls convert with the item and position. The holder caches child views by
 * id, so binding a recycled row again skips the search through the view tree.
 */
package com.zalneno.dcone.engineer.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Listview类ViewHandler统一化
 * @param <T>
 */
public abstract class GenericListAdapter<T> extends BaseAdapter{

    protected Context context;
    protected List<T> items;
    protected int layoutId;

    public GenericListAdapter(Context context, List<T> items, int layoutId)
    {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so getView, which indexes items without a null check, is
        // not reached for it.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = ViewHolder.obtain(context, convertView, layoutId);
        convert(holder, items.get(position), position);
        return holder.getRootView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public static class ViewHolder
    {
        private SparseArray<View> views;
        private View itemView;

        private ViewHolder(View itemView)
        {
            this.views = new SparseArray<View>();
            this.itemView = itemView;
            itemView.setTag(this);
        }

        private View getRootView()
        {
            return itemView;
        }

        public static ViewHolder obtain(Context context, View convertView, int layoutId)
        {
            ViewHolder holder = null;
            // The constructor tags each new view with its holder, so a recycled convertView must
            // carry a ViewHolder set there, or the cast below fails.
            if (convertView == null)
            {
                View itemView = LayoutInflater.from(context).inflate(layoutId, null);
                holder = new ViewHolder(itemView);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            return holder;
        }

        public <T extends View> T findViewById(int id)
        {
            // The first lookup of an id searches the row's tree and caches the view it finds; the
            // returned type is an unchecked cast to whatever type the caller assigns it to.
            View v = views.get(id);
            if (v == null)
            {
                v = itemView.findViewById(id);
                views.append(id, v);
            }
            return (T) v;
        }
    }

}
