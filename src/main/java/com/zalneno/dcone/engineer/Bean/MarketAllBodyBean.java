/*
 * Carries one listing entry as strings plus a sign-up count and a price. Each setter stores its
 * value and each getter returns it unchanged, except getTotalprice, which turns the stored double
 * into text on every call.
 */
package com.zalneno.dcone.engineer.Bean;

import java.text.NumberFormat;

public class MarketAllBodyBean  {

    private String creatDate;
    private String serviceContent;
    private String serviceDate;
    private String serviceLocation;
    private String serviceName;
    private String serviceType;
    /**
     * A primitive, so it reads 0 until setSignUpNumber is called, unlike the string fields, which
     * stay null.
     */
    private int signUpNumber;
    private String ticketId;
    /**
     * Kept as a double, but only the setter takes the number; the getter hands back formatted
     * text.
     */
    private double totalprice;
    private String isEmergent;
    private String isSignedForMe;//是否已报名
    private String ticketStatus;

    public String getCreatDate() {
        return creatDate;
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

    public int getSignUpNumber() {
        return signUpNumber;
    }

    public String getTicketId() {
        return ticketId;
    }

    /**
     * Builds a fresh default-locale NumberFormat on each call, turns grouping off, and formats
     * with that format's default of at most three fraction digits, rounded half-even. For example,
     * 12345.6789 gives "12345.679" and 1200.0 gives "1200" with no trailing ".0". The decimal
     * separator follows the default locale.
     */
    public String getTotalprice() {
        NumberFormat format=NumberFormat.getInstance();
        // Without this, 12345.0 would come out as "12,345" in locales that group by thousands.
        format.setGroupingUsed(false);
        return format.format(totalprice);
    }

    public String getIsEmergent() {
        return isEmergent;
    }

    public String getIsSignedForMe() {
        return isSignedForMe;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }


    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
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

    public void setSignUpNumber(int signUpNumber) {
        this.signUpNumber = signUpNumber;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public void setIsEmergent(String isEmergent) {
        this.isEmergent = isEmergent;
    }

    public void setIsSignedForMe(String isSignedForMe) {
        this.isSignedForMe = isSignedForMe;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }




}
