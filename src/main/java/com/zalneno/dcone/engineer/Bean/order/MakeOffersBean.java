/*
 * The outer class declares no fields; only its nested BodyBean, holding the offer price, plan and
 * guarantee period as strings, gets filled.
 */
package com.zalneno.dcone.engineer.Bean.order;

/**
 * 工程师报价（getEngineerOfferPlan）的返回，body 单独解析
 */
public class MakeOffersBean {
    /**
     * 报价：价格、方案和质保期
     */
    public static class BodyBean {
        private String offerPrice;
        private String offerPlan;
        private String guaranteePoried;

        public String getOfferPrice() {
            return offerPrice;
        }

        public String getOfferPlan() {
            return offerPlan;
        }

        public String getGuaranteePoried() {
            return guaranteePoried;
        }
    }
}
