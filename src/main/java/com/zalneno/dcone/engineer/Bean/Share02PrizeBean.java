/*
 * Plain mutable record of five prize values, three strings and two ints, each read or written
 * directly by its getter and setter with no validation.
 */
package com.zalneno.dcone.engineer.Bean;

public class Share02PrizeBean {
    private String prizeId;
    private String prizeImageUrl;
    private String prizeName;
    /**
     * prizeNum and prizePrice are primitive ints that start at 0, so an unset count or price
     * cannot be told apart from a real zero.
     */
    private int prizeNum;
    private int prizePrice;

    public String getPrizeId() {
        return prizeId;
    }

    public String getPrizeImageUrl() {
        return prizeImageUrl;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public int getPrizeNum() {
        return prizeNum;
    }

    public int getPrizePrice() {
        return prizePrice;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public void setPrizeImageUrl(String prizeImageUrl) {
        this.prizeImageUrl = prizeImageUrl;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNum(int prizeNum) {
        this.prizeNum = prizeNum;
    }

    public void setPrizePrice(int prizePrice) {
        this.prizePrice = prizePrice;
    }
}
