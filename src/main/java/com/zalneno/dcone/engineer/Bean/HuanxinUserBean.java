/*
 * One user summary with appellation, avatar reference, nickname, user id and two float values,
 * projectNum and score.
 */
package com.zalneno.dcone.engineer.Bean;

public class HuanxinUserBean {
    /**
     * appellation :
     * headPortrait :
     * nickName :
     * projectNum : 2.0
     * score : 0.0
     * userId :
     */

    private String appellation;
    private String headPortrait;
    private String nickName;
    /**
     * Declared float to match sample values like 2.0; casting to int for a whole-number count
     * turns 2.0 into 2, and an unset value reads 0.0, not null.
     */
    private float projectNum;
    /**
     * Also a float defaulting to 0.0, whereas EngineerInfo keeps its score as a String.
     */
    private float score;
    private String userId;

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public float getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(float projectNum) {
        this.projectNum = projectNum;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
