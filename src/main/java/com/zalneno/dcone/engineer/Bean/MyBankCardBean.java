/*
 * Holds one bank-card record as plain strings, with each setter storing its value unchanged and
 * each getter returning it. Nothing is validated, trimmed or masked, so values come back exactly
 * as stored.
 */
package com.zalneno.dcone.engineer.Bean;

public class MyBankCardBean {

    private String userId;
    private String departmentId;
    private String fullName;
    private String subbranchBank;
    private String bankName;
    /**
     * Kept as a String rather than a number, so leading zeros and long digit runs survive
     * unchanged.
     */
    private String cardId;
    /**
     * Also a String, so formatting such as spaces or a leading plus sign is preserved as stored.
     */
    private String phonenumber;
    private String cardUserName;

    public String getUserId() {
        return userId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getFullName() {
        return fullName;
    }

    public String getSubbranchBank() {
        return subbranchBank;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardId() {
        return cardId;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getCardUserName() {
        return cardUserName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setSubbranchBank(String subbranchBank) {
        this.subbranchBank = subbranchBank;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
