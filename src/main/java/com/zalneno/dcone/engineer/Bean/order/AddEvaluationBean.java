/*
 * Holds one follow-up evaluation as three Strings (date, content and a time label), with plain
 * getters and setters that neither validate nor derive anything, so each field reads null until it
 * is set.
 */
package com.zalneno.dcone.engineer.Bean.order;

public class AddEvaluationBean {

    private String addDate;
    private String addEvaluateContent;
    /**
     * Kept separate from addDate and returned unchanged, so any formatting of the label has to
     * happen before it is set.
     */
    private String timeLable;

    public String getAddDate() {
        return addDate;
    }

    public String getAddEvaluateContent() {
        return addEvaluateContent;
    }

    public String getTimeLable() {
        return timeLable;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setAddEvaluateContent(String addEvaluateContent) {
        this.addEvaluateContent = addEvaluateContent;
    }

    public void setTimeLable(String timeLable) {
        this.timeLable = timeLable;
    }
}
