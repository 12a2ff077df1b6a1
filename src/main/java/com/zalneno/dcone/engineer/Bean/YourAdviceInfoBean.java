/*
 * Holds four strings for one item in an advice info list: text, a photo value, a request date and
 * a request type.
 */
package com.zalneno.dcone.engineer.Bean;

public class YourAdviceInfoBean {
    private String adviceInfo;
    private String advicePhoto;
    private String requestDate;
    /**
     * requestType is free text; nothing here restricts its values, so callers branching on it must
     * handle unknown values and null.
     */
    private String requestType;

    public String getAdviceInfo() {
        return adviceInfo;
    }

    public String getAdvicePhoto() {
        return advicePhoto;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setAdviceInfo(String adviceInfo) {
        this.adviceInfo = adviceInfo;
    }

    public void setAdvicePhoto(String advicePhoto) {
        this.advicePhoto = advicePhoto;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
