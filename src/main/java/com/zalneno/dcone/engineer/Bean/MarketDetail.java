/*
 * Holds the detail of one listing as strings plus a price, with ticketId and ticketNo kept as two
 * separate identifiers. Getters return the stored values, except getTotalprice, which formats the
 * price on each call. Fields are filled only through the setters, so any that are not set stay
 * null, and the price stays 0.
 */
package com.zalneno.dcone.engineer.Bean;

import java.text.NumberFormat;

public class MarketDetail {

    private String creatDate;
    private String isEmergent;
    private String isSignedForMe;
    private String orderPhoto;
    private String plan;
    private String serviceContent;
    private String serviceDate;
    private String serviceLocation;
    private String serviceName;
    private String serviceType;
    private String ticketStatus;

    /**
     * Stored as a number but read back only as text through getTotalprice, so callers never see
     * the raw double.
     */
    private double totalprice;
    /**
     * Kept as an opaque string; nothing here parses or checks it.
     */
    private String supplementJson;

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    /**
     * ticketId and ticketNo are independent; setting one leaves the other untouched.
     */
    private String ticketId;
    private String ticketNo;

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public void setIsEmergent(String isEmergent) {
        this.isEmergent = isEmergent;
    }

    public void setIsSignedForMe(String isSignedForMe) {
        this.isSignedForMe = isSignedForMe;
    }

    public void setOrderPhoto(String orderPhoto) {
        this.orderPhoto = orderPhoto;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public void setSupplementJson(String supplementJson) {
        this.supplementJson = supplementJson;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public String getIsEmergent() {
        return isEmergent;
    }

    public String getIsSignedForMe() {
        return isSignedForMe;
    }

    public String getOrderPhoto() {
        return orderPhoto;
    }

    public String getPlan() {
        return plan;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    /**
     * Uses the same formatting as the list beans: a new default-locale NumberFormat per call,
     * grouping off, and at most three fraction digits with half-even rounding. So 2500.0 reads
     * "2500", 99.99 reads "99.99", and an unset price reads "0".
     */
    public String getTotalprice() {
        NumberFormat format=NumberFormat.getInstance();
        // Stops thousands separators; 2500.0 would otherwise show as "2,500" in many locales.
        format.setGroupingUsed(false);
        return format.format(totalprice);
    }

    public String getSupplementJson() {
        return supplementJson;
    }


}
