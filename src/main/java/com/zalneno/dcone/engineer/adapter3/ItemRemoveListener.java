/*
 * Callback through which PhotoAdapter reports the index of a photo the user deleted.
 */
package com.zalneno.dcone.engineer.adapter3;

public interface ItemRemoveListener {
    public void onItemRemoved(int position);
}
