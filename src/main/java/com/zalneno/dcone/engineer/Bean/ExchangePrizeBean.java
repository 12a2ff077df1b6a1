/*
 * Read-only view of the prize-exchange reply: result and message as text, and the payload in a
 * nested body object.
 */
package com.zalneno.dcone.engineer.Bean;

/**
 * 兑换奖品接口的返回：result、message 和 body
 */
public class ExchangePrizeBean {

    private String result;
    private String message;
    private Exchange2PrizeBean body;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public Exchange2PrizeBean getBody() {
        return body;
    }
}
