/*
 * Holds one sign-up record: names, a description, an operate time and two lists of String paths.
 * Only notOperate has a setter. The other fields can only be read, and return null unless
 * something fills them directly.
 */
package com.zalneno.dcone.engineer.Bean.order;

import java.util.List;

public class SignUpBean {

    private String appellation;
    private String describe;
    private String fullName;
    private String notOperate;
    private String operateTime;
    /**
     * Kept separate from photoPathList, and nothing here merges or checks the two lists against
     * each other.
     */
    private List<String> pictureList;
    private List<String> photoPathList;

    public String getAppellation() {
        return appellation;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFullName() {
        return fullName;
    }

    public String getNotOperate() {
        return notOperate;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public List<String> getPhotoPathList() {
        return photoPathList;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    /**
     * The one writable field, so callers can change this flag after the record is built.
     */
    public void setNotOperate(String notOperate) {
        this.notOperate = notOperate;
    }
}
