/*
 * Holds a consumer's name, phone, user id and two int counters. getNickName builds a polite form
 * of address from the first character of fullName. The ints default to 0 until set.
 */
package com.zalneno.dcone.engineer.Bean.order;

import java.io.Serializable;

public class ConsumerBean implements Serializable {

    private String fullName;
    private String phonenumber;
    private int projectNum;
    private int score;
    private String userId;

    public String getFullName() {
        return fullName;
    }

    /**
     * Takes the first UTF-16 char of fullName and appends the suffix, so "张三" gives "张先生/女士". If
     * the substring throws, the catch returns fullName unchanged: an empty name returns "" (index
     * out of range), and a null name returns null (NullPointerException).
     */
    public String getNickName() {
        String name = null;
        try {
            name = fullName.substring(0, 1);
            name = name + "先生/女士";
        }catch (Exception e){
            name = fullName;
        }

        return name;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public int getScore() {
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

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
