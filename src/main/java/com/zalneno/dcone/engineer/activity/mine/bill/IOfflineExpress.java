/*
 * Callback contract that hands one express tracking number string to its implementer.
 */
package com.zalneno.dcone.engineer.activity.mine.bill;

public interface IOfflineExpress {
    void setIofflineExpress(String expressNo);
}
