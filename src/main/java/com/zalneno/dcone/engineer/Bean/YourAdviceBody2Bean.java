/*
 * Mutable holder for one advice entry: ids, title, dates, description text and photo, contact
 * fields, an answer flag and a list of YourAdviceInfoBean items. It has all the fields of
 * YourAdviceBodyBean plus contantMail, describeInfo and describePhoto, and
 * YourAdvicingBean.BodyBean declares the same eleven names with its own nested list type.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class YourAdviceBody2Bean {
    private String adviceId;
    private String adviceTitle;
    /**
     * canContant and isAnswer are strings rather than booleans, so readers compare their text and
     * must allow for null.
     */
    private String canContant;
    private String contantMail;
    /**
     * createDate and lasterUpdateTime are kept as unparsed strings; ordering or comparing them
     * needs parsing by the caller.
     */
    private String createDate;
    private String describeInfo;
    private String describePhoto;
    /**
     * setInfoList keeps the caller's list itself, so later changes to that list show through
     * getInfoList; an unset list is null, not empty.
     */
    private List<YourAdviceInfoBean> infoList;
    private String isAnswer;
    private String lasterUpdateTime;
    private String userId;

    public String getAdviceId() {
        return adviceId;
    }

    public String getAdviceTitle() {
        return adviceTitle;
    }

    public String getCanContant() {
        return canContant;
    }

    public String getContantMail() {
        return contantMail;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDescribeInfo() {
        return describeInfo;
    }

    public String getDescribePhoto() {
        return describePhoto;
    }

    public List<YourAdviceInfoBean> getInfoList() {
        return infoList;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public String getLasterUpdateTime() {
        return lasterUpdateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAdviceId(String adviceId) {
        this.adviceId = adviceId;
    }

    public void setAdviceTitle(String adviceTitle) {
        this.adviceTitle = adviceTitle;
    }

    public void setCanContant(String canContant) {
        this.canContant = canContant;
    }

    public void setContantMail(String contantMail) {
        this.contantMail = contantMail;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDescribeInfo(String describeInfo) {
        this.describeInfo = describeInfo;
    }

    public void setDescribePhoto(String describePhoto) {
        this.describePhoto = describePhoto;
    }

    public void setInfoList(List<YourAdviceInfoBean> infoList) {
        this.infoList = infoList;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setLasterUpdateTime(String lasterUpdateTime) {
        this.lasterUpdateTime = lasterUpdateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
