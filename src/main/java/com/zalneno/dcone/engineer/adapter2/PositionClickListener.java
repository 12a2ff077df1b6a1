/*
 * Callback that receives a brands string when a position is clicked.
 */
package com.zalneno.dcone.engineer.adapter2;

public interface PositionClickListener {
    void setPositionClick(String brands);
}
