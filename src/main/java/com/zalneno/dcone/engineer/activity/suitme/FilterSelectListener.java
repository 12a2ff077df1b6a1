/*
 * Callback a filter list uses to report the chosen label and tag.
 */
package com.zalneno.dcone.engineer.activity.suitme;

/**
 * 筛选弹窗条目选中回调
 */

public interface FilterSelectListener {

    public void onFilterSelected(String item,String tag);

}
