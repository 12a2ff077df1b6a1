/*
 * Prize exchange result: a list of draw id strings and a list of Exchange3PrizeBean prizes; the
 * sample shows an empty id list and three prizes.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class Exchange2PrizeBean {
    /**
     * luckDrawIdArray : []
     * prizeList : [{"prizeImageUrl":"/defaultprizeimg/默认.png","prizeName":"恭喜发财小鸡毛"},{"prizeImageUrl":"/defaultprizeimg/默认.png","prizeName":"恭喜发财小鸡毛"},{"prizeImageUrl":"/defaultprizeimg/默认.png","prizeName":"lucky"}]
     */

    private List<String> luckDrawIdArray;
    private List<Exchange3PrizeBean> prizeList;

    /**
     * Returns the stored list as is; it is null if never set, which differs from the empty list in
     * the sample.
     */
    public List<String> getLuckDrawIdArray() {
        return luckDrawIdArray;
    }

    public void setLuckDrawIdArray(List<String> luckDrawIdArray) {
        this.luckDrawIdArray = luckDrawIdArray;
    }

    public List<Exchange3PrizeBean> getPrizeList() {
        return prizeList;
    }

    public void setPrizeList(List<Exchange3PrizeBean> prizeList) {
        this.prizeList = prizeList;
    }

}
