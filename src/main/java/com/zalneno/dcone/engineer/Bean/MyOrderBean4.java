/*
 * Holds one order with its customer as a nested MyOrderConsumerBean, plus address parts, plan
 * text, and both ticketId and ticketNo. Identity rests on ticketId only, because equals and
 * hashCode read nothing else. It is Serializable, and because MyOrderConsumerBean is too, a
 * serialized order carries its customer along. The price is kept as a double and handed out as
 * formatted text.
 */
package com.zalneno.dcone.engineer.Bean;

import java.io.Serializable;
import java.text.NumberFormat;

public class MyOrderBean4 implements Serializable{

    /**
     * Held by reference; getConsumer returns the same object that setConsumer stored.
     */
    private MyOrderConsumerBean consumer;
    private String creatDate;
    private String fullAddress;
    private String isEmergent;
    private String plan;
    private String revenue;
    private String serviceContent;
    private String serviceDate;
    private String serviceLocation;
    private String serviceName;
    private String serviceType;
    private String street;
    private String supplementJson;
    private String ticketId;
    private String ticketNo;
    private String ticketStatus;
    /**
     * Only setTotalprice takes the number; getTotalprice returns text, so the getter and setter
     * types differ.
     */
    private double totalprice;


    /**
     * Requires obj to be a MyOrderBean4 and ticketId to be non-null, since the cast and the
     * String.equals call are unguarded. ticketNo takes no part, so beans with equal ticketNo but
     * different ticketId are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        MyOrderBean4 objItem=(MyOrderBean4)obj;
        return this.ticketId.equals(objItem.ticketId);
    }

    /**
     * Matches equals by hashing ticketId alone. Set ticketId before adding the bean to a
     * hash-based collection, and do not change it while the bean is there.
     */
    @Override
    public int hashCode() {
        return this.ticketId.hashCode();
    }

    public MyOrderConsumerBean getConsumer() {
        return consumer;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getIsEmergent() {
        return isEmergent;
    }

    public String getPlan() {
        return plan;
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

    public String getStreet() {
        return street;
    }

    public String getSupplementJson() {
        return supplementJson;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    /**
     * Creates a fresh default-locale NumberFormat on each call, with grouping off and up to three
     * fraction digits rounded half-even. For example, 15000.0 reads "15000" and 88.5 reads "88.5".
     */
    public String getTotalprice() {
        NumberFormat format=NumberFormat.getInstance();
        format.setGroupingUsed(false);
        return format.format(totalprice);
    }

    public void setConsumer(MyOrderConsumerBean consumer) {
        this.consumer = consumer;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setIsEmergent(String isEmergent) {
        this.isEmergent = isEmergent;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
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

    public void setStreet(String street) {
        this.street = street;
    }

    public void setSupplementJson(String supplementJson) {
        this.supplementJson = supplementJson;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }

}
