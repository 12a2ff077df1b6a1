/*
 * Holds one order summary whose identity is its ticketId alone. Both equals and hashCode read only
 * that field, so two beans with the same ticketId collapse into one entry in a HashSet or HashMap,
 * whatever their other fields hold. It is Serializable, and getTotalprice formats the stored price
 * as text on each call.
 */
package com.zalneno.dcone.engineer.Bean;

import java.io.Serializable;
import java.text.NumberFormat;

public class MyOrderBean implements Serializable{

    private String creatDate;
    private String serviceContent;
    private String serviceDate;
    private String serviceLocation;
    private String serviceName;
    private String serviceType;
    private String ticketId;
    private double totalprice;
    /**
     * Kept as a String and passed through unformatted, unlike totalprice.
     */
    private String revenue;
    private String ticketStatus;


    /**
     * Preconditions: obj must be a MyOrderBean and this.ticketId must be non-null, because the
     * cast and the equals call run with no checks. The ternary simply returns the boolean from
     * String.equals.
     */
    public boolean equals(Object obj) {
        MyOrderBean objItem=(MyOrderBean)obj;
        return this.ticketId.equals(objItem.ticketId)?true:false;
    }

    /**
     * Must agree with equals, so it hashes the same single field. Set ticketId before the bean
     * goes into a hash-based collection and leave it unchanged while the bean is there, or lookups
     * miss it.
     */
    public int hashCode() {
        return this.ticketId.hashCode();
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



    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public String getRevenue() {
        return revenue;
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



    public String getTicketId() {
        return ticketId;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    /**
     * Default-locale NumberFormat with grouping off and at most three fraction digits: 1234.5
     * reads "1234.5", 10.0 reads "10", and an unset price reads "0".
     */
    public String getTotalprice() {
        NumberFormat format=NumberFormat.getInstance();
        format.setGroupingUsed(false);
        return format.format(totalprice);
    }
}
