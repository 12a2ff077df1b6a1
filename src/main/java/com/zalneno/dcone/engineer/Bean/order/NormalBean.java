/*
 * Holds one service ticket: its ids, status, service details, a nested ConsumerBean, status
 * history records and a total price. Almost every field is a String passed through unchanged. The
 * exception is totalprice, which is stored as a double and returned as formatted text. plan and
 * supplementJson stay as raw Strings, so any structure inside them has to be parsed by whoever
 * reads them. isAllot can be read but has no setter here.
 */
package com.zalneno.dcone.engineer.Bean.order;

import com.zalneno.dcone.engineer.Bean.StatusRecordsListBean;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

public class NormalBean implements Serializable{

    /**
     * Nested object, so getConsumer().getNickName() works only when this is non-null.
     */
    private ConsumerBean consumer;
    private String creatDate;
    private String fullAddress;
    private String isEmergent;
    private String orderPhoto;
    private String plan;
    private String revenue;
    private String serviceContent;
    private String serviceDate;
    private String serviceLocation;
    private String serviceName;
    private String serviceType;
    /**
     * Returned as the same list reference, so callers that change it change this bean's contents
     * too.
     */
    private List<StatusRecordsListBean> statusRecordsList;
    private String supplementJson;
    private String ticketId;
    private String ticketNo;
    private String ticketStatus;
    /**
     * Kept numeric here, while getTotalprice returns a String, so the getter and setter types do
     * not match.
     */
    private double totalprice;
    private String isAllot;

    public ConsumerBean getConsumer() {
        return consumer;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getIsAllot() {
        return isAllot;
    }

    public String getIsEmergent() {
        return isEmergent;
    }

    public String getOrderPhoto() {
        return orderPhoto;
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

    public List<StatusRecordsListBean> getStatusRecordsList() {
        return statusRecordsList;
    }

    /**
     * Returned as raw text with no parsing, so an invalid or empty value shows up only where it is
     * parsed.
     */
    public String getSupplementJson(){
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
     * Builds a fresh default-locale NumberFormat on each call, so no formatter state is shared
     * between calls. Grouping is turned off. The default settings keep at most three fraction
     * digits and drop trailing zeros, rounding half-even. For example, 12345.5 gives "12345.5"
     * rather than "12,345.5", 80.0 gives "80", and 1.23456 gives "1.235". The decimal separator
     * follows the device locale.
     */
    public String getTotalprice() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        return nf.format(totalprice);
    }

    public void setConsumer(ConsumerBean consumer) {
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

    public void setOrderPhoto(String orderPhoto) {
        this.orderPhoto = orderPhoto;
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

    public void setStatusRecordsList(List<StatusRecordsListBean> statusRecordsList) {
        this.statusRecordsList = statusRecordsList;
    }

    public void setSupplementJson(String supplementJson){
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

    public void setTotalprice(double totalprice) { this.totalprice = totalprice; }
}
