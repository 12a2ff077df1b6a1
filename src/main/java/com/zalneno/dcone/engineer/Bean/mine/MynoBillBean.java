/*
 * Maps a response envelope whose body is a list of service-ticket entries, each with a service
 * name, revenue, ticket id, service date, address, type, category and an added-price string.
 * Envelope and entry fields are mutable, each with a getter and setter, except invoiceAmount,
 * which has only a getter. Only the entry class is Serializable, so single entries can be
 * serialized while the envelope cannot.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.io.Serializable;
import java.util.List;

public class MynoBillBean {

    private String code;
    private String message;
    private String result;
    /**
     * Null until setBody runs, so check before iterating.
     */
    private List<BodyBean> body;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Serializable with no serialVersionUID declared, so the JVM derives one from the class shape
     * and any field change alters it.
     */
    public static class BodyBean implements Serializable{

        private String serviceName;
        /**
         * Primitive double, so an unassigned revenue reads as 0.0.
         */
        private double revenue;
        private String ticketId;
        private String serviceDate;
        private String detailAddress;
        private String serviceType;
        private String serviceCategory;
        /**
         * A String while revenue is a double, so adding the two needs parsing addPrice first, and
         * that can fail on empty or non-numeric text.
         */
        private String addPrice;


        public String getServiceName() {
            return serviceName;
        }

        public double getRevenue() {
            return revenue;
        }

        public String getTicketId() {
            return ticketId;
        }

        public String getServiceDate() {
            return serviceDate;
        }

        public String getDetailAddress() {
            return detailAddress;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getServiceCategory() {
            return serviceCategory;
        }

        public String getAddPrice() {
            return addPrice;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setRevenue(double revenue) {
            this.revenue = revenue;
        }

        public void setTicketId(String ticketId) {
            this.ticketId = ticketId;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public void setDetailAddress(String detailAddress) {
            this.detailAddress = detailAddress;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setServiceCategory(String serviceCategory) {
            this.serviceCategory = serviceCategory;
        }

        public void setAddPrice(String addPrice) {
            this.addPrice = addPrice;
        }

        /**
         * Returns a field that no method in this class assigns, so within this code it keeps the
         * Java default of 0.0.
         */
        public double getInvoiceAmount() {
            return invoiceAmount;
        }

        private double invoiceAmount;
    }
}
