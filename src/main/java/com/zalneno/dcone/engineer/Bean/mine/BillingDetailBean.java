/*
 * Maps a response envelope whose body is a single invoice record rather than a list, carrying
 * title, tax number, bank account, delivery contact, linked tickets, status and a list of status
 * steps. The envelope fields sit in the outer class, while the invoice data and its status-step
 * entries live in two nested static classes. All state is plain mutable fields with no computation
 * or validation, so null strings and zero or false primitives reach callers as they are. Several
 * invoice fields can be read but have no setter here.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.util.List;

public class BillingDetailBean {

    private String code;
    private String message;
    private String result;
    /**
     * A single object, unlike the list bodies of the neighbouring response beans; null until
     * setBody is called.
     */
    private BodyBean body;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public BodyBean getBody() {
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

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        /**
         * Primitive double, so an unassigned amount reads as 0.0 and a value such as 0.1 + 0.2 is
         * held as 0.30000000000000004; round or format before display or equality checks.
         */
        private double invoiceAmount;
        /**
         * invoiceTitle, taxNo, canReBill, remind, remarks, reInvFlag, sendType and consigneeNumber
         * expose a getter but no setter, so within this class they can only be read.
         */
        private String invoiceTitle;
        private String createDate;
        private String destinationAddress;
        private String contactInformation;
        private String bankAccountName;
        private String bankAccountNumber;
        /**
         * id and invoiceId are separate String fields, and nothing in this class links or compares
         * them.
         */
        private String id;
        private String userId;
        private String invoiceType;
        private String invoiceStatus;
        /**
         * invoiceStatus and invoiceStatusText are set independently, so nothing here keeps the
         * code and its text in step.
         */
        private String invoiceStatusText;
        private String taxNo;
        private String billPerson;
        private String workers;
        /**
         * A single String despite naming several ticket ids; this class never splits it, so any
         * parsing falls to the caller.
         */
        private String ticketIds;
        private String serviceType;
        private String invoiceId;
        private String invoiceNo;
        private String canReBill;
        private String remind;
        private String remarks;
        /**
         * Primitive int, defaulting to 0 when never assigned, so a zero flag and an absent one
         * look the same.
         */
        private int reInvFlag;
        /**
         * Read through isSendType, the JavaBeans form for boolean getters; defaults to false.
         */
        private boolean sendType;
        private String consignee;
        private String consigneeNumber;
        /**
         * Status steps for this invoice; null until setInvoiceStatusList runs, so check before
         * iterating or taking a size.
         */
        private List<InvoiceStatusListBean> invoiceStatusList;

        public String getBankAccountName() {
            return bankAccountName;
        }

        public String getBankAccountNumber() {
            return bankAccountNumber;
        }

        public double getInvoiceAmount() {
            return invoiceAmount;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getDestinationAddress() {
            return destinationAddress;
        }

        public String getContactInformation() {
            return contactInformation;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getInvoiceType() {
            return invoiceType;
        }

        public String getInvoiceStatus() {
            return invoiceStatus;
        }

        public String getInvoiceStatusText() {
            return invoiceStatusText;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public String getBillPerson() {
            return billPerson;
        }

        public String getWorkers() {
            return workers;
        }

        public String getTicketIds() {
            return ticketIds;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        public String getInvoiceNo() {
            return invoiceNo;
        }

        public String getCanReBill() {
            return canReBill;
        }

        public String getRemind() {
            return remind;
        }

        public String getRemarks() {
            return remarks;
        }

        public int getReInvFlag() {
            return reInvFlag;
        }

        public boolean isSendType() {
            return sendType;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getConsigneeNumber() {
            return consigneeNumber;
        }

        public List<InvoiceStatusListBean> getInvoiceStatusList() {
            return invoiceStatusList;
        }

        public void setBankAccountName(String bankAccountName) {
            this.bankAccountName = bankAccountName;
        }

        public void setBankAccountNumber(String bankAccountNumber) {
            this.bankAccountNumber = bankAccountNumber;
        }


        public void setInvoiceAmount(double invoiceAmount) {
            this.invoiceAmount = invoiceAmount;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setDestinationAddress(String destinationAddress) {
            this.destinationAddress = destinationAddress;
        }

        public void setContactInformation(String contactInformation) {
            this.contactInformation = contactInformation;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setInvoiceType(String invoiceType) {
            this.invoiceType = invoiceType;
        }

        public void setInvoiceStatus(String invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }

        public void setInvoiceStatusText(String invoiceStatusText) {
            this.invoiceStatusText = invoiceStatusText;
        }

        public void setBillPerson(String billPerson) {
            this.billPerson = billPerson;
        }

        public void setWorkers(String workers) {
            this.workers = workers;
        }

        public void setTicketIds(String ticketIds) {
            this.ticketIds = ticketIds;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        public void setInvoiceNo(String invoiceNo) {
            this.invoiceNo = invoiceNo;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public void setInvoiceStatusList(List<InvoiceStatusListBean> invoiceStatusList) {
            this.invoiceStatusList = invoiceStatusList;
        }

        /**
         * One entry of the status-step list; every field is a String, including operationDate, so
         * ordering by time needs parsing first.
         */
        public static class InvoiceStatusListBean {

            private String status;
            private String isSz;
            private String operationDate;
            private String nodeType;
            private String startStopType;
            /**
             * Has a getter but no setter in this class, so it can only be read here.
             */
            private String statusDesc;
            private String xLine;

            public String getStatus() {
                return status;
            }

            public String getIsSz() {
                return isSz;
            }

            public String getOperationDate() {
                return operationDate;
            }

            public String getNodeType() {
                return nodeType;
            }

            public String getStartStopType() {
                return startStopType;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            /**
             * The lowercase x after get keeps the JavaBeans property name as xLine, matching the
             * field; getXLine would instead give property XLine, because a name whose first two
             * letters are capitals is not decapitalized.
             */
            public String getxLine() {
                return xLine;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setIsSz(String isSz) {
                this.isSz = isSz;
            }

            public void setOperationDate(String operationDate) {
                this.operationDate = operationDate;
            }

            public void setNodeType(String nodeType) {
                this.nodeType = nodeType;
            }

            public void setStartStopType(String startStopType) {
                this.startStopType = startStopType;
            }

            public void setxLine(String xLine) {
                this.xLine = xLine;
            }
        }
    }
}
