/*
 * Holds the full detail of one order: customer, engineer score, status record list, address,
 * timing and status strings, and two prices. It is Serializable, but unlike MyOrderBean and
 * MyOrderBean4 it does not override equals or hashCode, so instances compare by reference. Both
 * prices are stored as doubles and handed out only as formatted text, through getOfferPrice and
 * getTotalprice. Every other getter returns its field as is, and object fields read null until
 * set.
 */
package com.zalneno.dcone.engineer.Bean;

import java.io.Serializable;
import java.text.NumberFormat;
import java.util.List;

public class MyOrderDetailBean implements Serializable {

    /**
     * Same MyOrderConsumerBean type that MyOrderBean4 nests, so getNickName is available on the
     * detail view too.
     */
    private MyOrderConsumerBean consumer;
    private String creatDate;
    private String describe;
    private String employeeStatus;
    /**
     * Held by reference; this bean neither copies nor inspects the score object.
     */
    private AchieThreeBean engineerScore;
    private String evaluateStatus;
    /**
     * Dates and times such as creatDate, finishDate, implementTime and signTime are kept as
     * Strings, so no parsing or time-zone handling happens here.
     */
    private String finishDate;
    private String fullAddress;
    private String implementButtonStatus;
    private String implementTime;
    private String isAllot;
    private String isEmergent;
    private String isInsideOrder;
    /**
     * A second price alongside totalprice. Both are doubles with the same formatting on read, and
     * nothing here relates one to the other.
     */
    private double offerPrice;
    private String orderPhoto;
    private String plan;
    private String revenue;
    private String serviceContent;
    private String serviceDate;
    private String serviceLocation;
    private String serviceName;
    private String serviceType;
    private String signTime;
    private String street;
    /**
     * Opaque text, stored and returned as is; this class does no parsing of it.
     */
    private String supplementJson;
    private double totalprice;
    /**
     * ticketId and ticketNo are separate fields; setting one does not change the other.
     */
    private String ticketId;
    private String ticketNo;
    /**
     * Stored as given, with no check against any fixed set of values.
     */
    private String ticketStatus;


    /**
     * Returns the stored list itself, so callers that modify it also modify this bean's state.
     */
    public List<StatusRecordsListBean> getStatusRecordsList() {
        return statusRecordsList;
    }

    public void setStatusRecordsList(List<StatusRecordsListBean> statusRecordsList) {
        this.statusRecordsList = statusRecordsList;
    }

    /**
     * Starts null and stays null until setStatusRecordsList runs.
     */
    private List<StatusRecordsListBean> statusRecordsList;

    public MyOrderConsumerBean getConsumer() {
        return consumer;
    }

    public void setConsumer(MyOrderConsumerBean consumer) {
        this.consumer = consumer;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getEmployeeStatus() {
        return employeeStatus;
    }

    public AchieThreeBean getEngineerScore() {
        return engineerScore;
    }

    public void setEngineerScore(AchieThreeBean engineerScore) {
        this.engineerScore = engineerScore;
    }

    public String getEvaluateStatus() {
        return evaluateStatus;
    }

    public void setEvaluateStatus(String evaluateStatus) {
        this.evaluateStatus = evaluateStatus;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public String getImplementButtonStatus() {
        return implementButtonStatus;
    }

    public void setImplementButtonStatus(String implementButtonStatus) {
        this.implementButtonStatus = implementButtonStatus;
    }

    public String getImplementTime() {
        return implementTime;
    }

    public void setImplementTime(String implementTime) {
        this.implementTime = implementTime;
    }

    public String getIsAllot() {
        return isAllot;
    }

    public String getIsEmergent() {
        return isEmergent;
    }

    public void setIsEmergent(String isEmergent) {
        this.isEmergent = isEmergent;
    }

    public String getIsInsideOrder() {
        return isInsideOrder;
    }

    public void setIsInsideOrder(String isInsideOrder) {
        this.isInsideOrder = isInsideOrder;
    }

    /**
     * Builds a default-locale NumberFormat on each call with grouping off, so 12000.0 reads
     * "12000" rather than "12,000". At most three fraction digits survive, rounded half-even, so
     * 0.12345 reads "0.123". The decimal separator follows the default locale.
     */
    public String getOfferPrice() {
        NumberFormat format=NumberFormat.getInstance();
        format.setGroupingUsed(false);
        return format.format(offerPrice);
    }

    /**
     * Zero is a valid stored value and reads back as "0".
     */
    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOrderPhoto() {
        return orderPhoto;
    }

    public void setOrderPhoto(String orderPhoto) {
        this.orderPhoto = orderPhoto;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServiceLocation() {
        return serviceLocation;
    }

    public void setServiceLocation(String serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSupplementJson() {
        return supplementJson;
    }

    public void setSupplementJson(String supplementJson) {
        this.supplementJson = supplementJson;
    }

    /**
     * Applies the same formatting as getOfferPrice to totalprice: 350.25 reads "350.25", and an
     * unset price reads "0".
     */
    public String getTotalprice() {
        NumberFormat format=NumberFormat.getInstance();
        format.setGroupingUsed(false);
        return format.format(totalprice);
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }


    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }


    //等待时间
    private String waitingTime;

    /**
     * Plain pass-through; the value is kept as a String, so no unit or format is imposed here.
     */
    public String getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(String waitingTime) {
        this.waitingTime = waitingTime;
    }


}
