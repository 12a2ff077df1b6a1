/*
 * Sets a ListView's or GridView's layout height to the total height of all its adapter items, so
 * every row shows without inner scrolling. Each item is created fresh from the adapter and
 * measured. The result goes back through the view's existing layout params, which must already be
 * set. numColumns must be above zero.
 */
package com.zalneno.dcone.engineer.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 里的 ListView / GridView 按全部内容撑开高度
 */
public class MeasureListViewHeight {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = listView.getWidth();
        // Uses the laid-out width as a ceiling when it is known. Before the first layout the width
        // is 0, and items are then measured with no width limit.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between items, so there are count minus one of them. Three 100 px
        // items, a 2 px divider and 10 px padding top and bottom give 300 + 4 + 20 = 324. An empty
        // adapter leaves only the padding.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /** numColumns 列的 GridView：每行取最高的一项 */
    public static void calGridViewWidthAndHeigh(int numColumns, GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        gridView.setNumColumns(numColumns);
        int totalHeight = 0;
        int rowHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, gridView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            // A row closes when it fills numColumns or at the last item. With 2 columns and
            // heights 50, 70, 60, 40, 80, the rows are 70, 60 and 80, a total of 210, and rows =
            // (5 + 1) / 2 = 3, the ceiling.
            if ((i + 1) % numColumns == 0 || i == adapter.getCount() - 1) {
                totalHeight += rowHeight;
                rowHeight = 0;
            }
        }
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(0, rows - 1)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
