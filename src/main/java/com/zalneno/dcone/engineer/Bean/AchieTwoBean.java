/*
 * One finished service entry: ticket id and number, service name, finish date, two AchieThreeBean
 * score records and a price stored as a double but handed out as formatted text.
 */
package com.zalneno.dcone.engineer.Bean;

import java.text.NumberFormat;

public class AchieTwoBean {
    private AchieThreeBean engineerScore;
    private AchieThreeBean enterpriseScore;
    private String finishDate;
    private String serviceName;
    private String ticketId;
    private String ticketNo;
    private double totalprice;

    public AchieThreeBean getEngineerScore() {
        return engineerScore;
    }

    public void setEngineerScore(AchieThreeBean engineerScore) {
        this.engineerScore = engineerScore;
    }

    public AchieThreeBean getEnterpriseScore() {
        return enterpriseScore;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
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

    /**
     * Builds a fresh default-locale NumberFormat per call, turns off grouping and formats the
     * stored double, so this getter returns a String while the setter takes a double. With the
     * default limit of three fraction digits and half-even rounding in a locale using a dot,
     * 1234567.5 gives "1234567.5", 100.0 gives "100" and 1.23456 gives "1.235"; a locale using a
     * decimal comma prints a comma instead.
     */
    public String getTotalprice() {
        NumberFormat nf=NumberFormat.getInstance();
        nf.setGroupingUsed(false);   //不用千位分隔符显示
        return nf.format(totalprice);
    }

    public void setTotalprice(double totalprice) {
        this.totalprice = totalprice;
    }
}
