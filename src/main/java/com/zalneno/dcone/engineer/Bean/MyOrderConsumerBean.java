/*
 * Holds a customer's name, phone, two float counters and an id. It is Serializable, so it travels
 * inside serialized order beans, and getNickName derives a display form from the full name.
 */
package com.zalneno.dcone.engineer.Bean;

import java.io.Serializable;

public class MyOrderConsumerBean implements Serializable{

    private String fullName;
    private String phonenumber;
    private float projectNum;
    private float score;
    private String userId;

    public String getFullName() {
        return fullName;
    }
    /**
     * Takes the first char of fullName and appends a fixed honorific suffix, so "ABC" gives "A"
     * plus the suffix. If fullName is null, the substring call throws and the catch returns
     * fullName, which is null. If fullName is empty, the index error is caught and "" comes back.
     */
    public String getNickName() {
        String newNickname="";
        try {
            String firstName=fullName.substring(0,1);
            newNickname=firstName+"先生/女士";
        }catch (Exception e){
            newNickname=fullName;
        }

        return newNickname;
    }
    public String getPhonenumber() {
        return phonenumber;
    }

    public float getProjectNum() {
        return projectNum;
    }

    public float getScore() {
        return score;
    }

    public String getUserId() {
        return userId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setProjectNum(float projectNum) {
        this.projectNum = projectNum;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
