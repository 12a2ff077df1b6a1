/*
 * Holds an invoice list reply, used for both pending and issued invoices; each BodyBean is one
 * invoice row with its id, date, amount, service type and status text.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.util.List;

/**
 * 开票列表（申请中、已开票）的返回
 */
public class BilledBean {

    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /**
     * 一张发票：id 是查看详情用的发票 id，createDate 是毫秒数
     */
    public static class BodyBean {
        private String id;
        /**
         * Kept as text, so it has to be parsed as a long before it can be used as a time.
         */
        private String createDate;
        private double invoiceAmount;
        private String serviceType;
        private String invoiceStatusText;

        public String getId() {
            return id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public double getInvoiceAmount() {
            return invoiceAmount;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getInvoiceStatusText() {
            return invoiceStatusText;
        }
    }
}
