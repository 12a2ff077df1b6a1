/*
 * One prize with a name and an image path, both text; the sample path begins with a slash rather
 * than being a full address.
 */
package com.zalneno.dcone.engineer.Bean;

public class Exchange3PrizeBean {
    /**
     * prizeImageUrl : /defaultprizeimg/默认.png
     * prizeName : 恭喜发财小鸡毛
     */

    private String prizeImageUrl;
    private String prizeName;

    public String getPrizeImageUrl() {
        return prizeImageUrl;
    }

    public void setPrizeImageUrl(String prizeImageUrl) {
        this.prizeImageUrl = prizeImageUrl;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }
}
