/*
 * Mutable holder for three int amounts, an invitation string and two flag-like strings, exposed
 * through direct getters and setters.
 */
package com.zalneno.dcone.engineer.Bean;

public class SharePrizeTwoBean {
    /**
     * The int fields default to 0 when unset, and nothing here relates friendIntegral, integral
     * and selfIntegral, so the class keeps no sum or consistency between them.
     */
    private int friendIntegral;
    private int integral;
    private String invitationNo;
    /**
     * isExchange and isLuck are Strings, not booleans, so callers must compare their text and
     * handle null when unset.
     */
    private String isExchange;
    private String isLuck;
    private int selfIntegral;

    public int getFriendIntegral() {
        return friendIntegral;
    }

    public int getIntegral() {
        return integral;
    }

    public String getInvitationNo() {
        return invitationNo;
    }

    public String getIsExchange() {
        return isExchange;
    }

    public String getIsLuck() {
        return isLuck;
    }

    public int getSelfIntegral() {
        return selfIntegral;
    }

    public void setFriendIntegral(int friendIntegral) {
        this.friendIntegral = friendIntegral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setInvitationNo(String invitationNo) {
        this.invitationNo = invitationNo;
    }

    public void setIsExchange(String isExchange) {
        this.isExchange = isExchange;
    }

    public void setIsLuck(String isLuck) {
        this.isLuck = isLuck;
    }

    public void setSelfIntegral(int selfIntegral) {
        this.selfIntegral = selfIntegral;
    }
}
