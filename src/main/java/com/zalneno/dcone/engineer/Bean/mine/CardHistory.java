/*
 * Holds one stored invoice-info and delivery record: title, tax number, bank account, contact,
 * consignee and address strings, plus an isDeleteVisible flag. Every text field has only a getter,
 * so its value must be assigned from outside these methods; the flag alone has a setter.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.io.Serializable;

/**
 * Implements Serializable with no serialVersionUID declared, so the JVM derives one from the class
 * shape and adding or removing a field changes it.
 */
public class CardHistory implements Serializable{
    private String invoiceInfoId;
    private String invoiceTitle;
    private String taxNo;
    private String contactInformation;
    private String bankAccountName;
    private String bankAccountNumber;
    private String userId;
    private String invoiceConsigneeId;
    private String destinationAddress;
    private String consignee;
    private String consigneeNumber;
    private String createDate;
    /**
     * Defaults to false; with accessors isDeleteVisible and setDeleteVisible, the JavaBeans
     * property is named deleteVisible, not isDeleteVisible.
     */
    private boolean isDeleteVisible;

    public String getBankAccountName() {
        return bankAccountName;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigneeNumber() {
        return consigneeNumber;
    }

    public String getContactInformation() {
        return contactInformation;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getInvoiceConsigneeId() {
        return invoiceConsigneeId;
    }

    public String getInvoiceInfoId() {
        return invoiceInfoId;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isDeleteVisible() {
        return isDeleteVisible;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        isDeleteVisible = deleteVisible;
    }
}
