/*
 * Maps a response envelope (code, message, result) whose body is a list of ticket records, each
 * with enterprise, service, address, category, date and money fields. Every outer and nested field
 * has a getter and a setter, except invoiceAmount, which has only a getter. Nothing is computed or
 * checked, so whatever each field holds is passed on to callers unchanged.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.util.List;

public class BillTicketDetailBean {

    private String code;
    private String message;
    private String result;
    /**
     * Never initialized, so getBody returns null, not an empty list, until setBody runs; check for
     * null before iterating.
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
     * One ticket entry in the body list; being static, it can be created without an enclosing
     * BillTicketDetailBean.
     */
    public static class BodyBean {

        private String enterpriseName;
        private String serviceName;
        /**
         * Primitive double, so an unassigned revenue reads as 0.0 and cannot be told apart from a
         * real zero amount.
         */
        private double revenue;
        private String ticketId;
        /**
         * Kept as a String, so sorting or comparing dates needs parsing first; plain string order
         * matches time order only if every value uses the same fixed-width format.
         */
        private String createDate;
        private String departmentId;
        private String detailAddress;
        private String serviceType;
        private String serviceCategory;

        public String getEnterpriseName() {
            return enterpriseName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public double getRevenue() {
            return revenue;
        }

        public String getTicketId() {
            return ticketId;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDepartmentId() {
            return departmentId;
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

        public void setEnterpriseName(String enterpriseName) {
            this.enterpriseName = enterpriseName;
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

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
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
