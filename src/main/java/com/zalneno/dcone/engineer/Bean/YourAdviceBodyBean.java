/*
 * Mutable holder for one advice entry without the description, photo and mail fields that
 * YourAdviceBody2Bean adds; it keeps ids, title, dates, string flags and a YourAdviceInfoBean
 * list.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class YourAdviceBodyBean {
    private String adviceId;
    private String adviceTitle;
    private String canContant;
    private String createDate;
    /**
     * The list is stored and returned by reference, not copied; an unset list is null rather than
     * empty, so loops over getInfoList need a null check.
     */
    private List<YourAdviceInfoBean> infoList;
    private String isAnswer;
    /**
     * Dates here are plain strings with no parsing; lasterUpdateTime is spelled the same as in the
     * other advice classes, so its accessor names match across them.
     */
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

    public String getCreateDate() {
        return createDate;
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

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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
