/*
 * Maps a response envelope whose body is a list of invoice summaries, each with a creation date,
 * amount, invoice id, status code and text, service type and workers. Fields are mutable, each
 * with a getter and setter, and nothing is computed. The existing sample lacks result, serviceType
 * and workers, so with such input those fields can stay null.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.util.List;

public class MyBilledBean {

    /**
     * code : 200\r\n
     * message : success\n
     * body : [{"createDate":1486723200000,"invoiceAmount":111,"invoiceId":"013af6de297649258c8f082ec0761947","invoiceStatus":"2","invoiceStatusText":"审核通过"},{"createDate":1486790400000,"invoiceAmount":1,"invoiceId":"eae052fc3aff409ea15537877bbbde96","invoiceStatus":"5","invoiceStatusText":"已寄出"}]
     */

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
     * One invoice summary in the body list; static, so it can be created without an enclosing
     * MyBilledBean.
     */
    public static class BodyBean {
        /**
         * createDate : 1486723200000
         * invoiceAmount : 111.0
         * invoiceId : 013af6de297649258c8f082ec0761947
         * invoiceStatus : 2
         * invoiceStatusText : 审核通过
         */

        private String createDate;
        /**
         * Primitive double: the sample value 111 reads as 111.0, and an unassigned amount reads as
         * 0.0.
         */
        private double invoiceAmount;
        private String invoiceId;
        /**
         * invoiceStatus and invoiceStatusText are set separately, so nothing here keeps the code
         * and its text in step.
         */
        private String invoiceStatus;
        private String invoiceStatusText;
        private String serviceType;
        private String workers;

        public String getCreateDate() {
            return createDate;
        }

        public double getInvoiceAmount() {
            return invoiceAmount;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        public String getInvoiceStatus() {
            return invoiceStatus;
        }

        public String getInvoiceStatusText() {
            return invoiceStatusText;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getWorkers() {
            return workers;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setInvoiceAmount(double invoiceAmount) {
            this.invoiceAmount = invoiceAmount;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        public void setInvoiceStatus(String invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public void setInvoiceStatusText(String invoiceStatusText) {
            this.invoiceStatusText = invoiceStatusText;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setWorkers(String workers) {
            this.workers = workers;
        }
    }
}
