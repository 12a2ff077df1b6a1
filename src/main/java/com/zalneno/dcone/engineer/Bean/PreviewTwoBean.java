/*
 * Holds one engineer's profile as a flat set of fields: names, contact and id strings, rating and
 * count strings, three level name and level number pairs, income totals, an education sub-object
 * and a certificate list. Most numbers arrive as text while projectNum and score are ints. A few
 * fields have getters but no setters, so only a deserializer that writes fields directly can fill
 * them.
 */
package com.zalneno.dcone.engineer.Bean;

import com.zalneno.dcone.engineer.Bean.mine.EduBackgroundBean;

import java.util.List;

//预览工程师简历
public class PreviewTwoBean {

    /**
     * appellation : 先生
     * avgSatisfactionScore : 0
     * avgSpecialityScore : 0
     * avgStandardScore : 0
     * badNum : 0
     * eduBackground : {"graduateSchool":"吉大","major":"电子商务","beginTime":1565452800000,"educ":"本科","endTime":1599062400000}
     * engineerCertificateList : []
     * goodNum : 0
     * graduateSchool : 吉大
     * headPortrait :
     * introduction :
     * jobNumber : 0001
     * levelName : 见习工程师
     * levelNameSed : 工程师
     * levelNameTrd : 首席工程师
     * levelNum : 13.0
     * levelNumSed : 64.0
     * levelNumTrd : 2000.0
     * midNum : 0
     * moonTotalIncome : 0.0
     * praiseRate : 0
     * projectNum : 1
     * score : 0
     * sex : 男
     * totalIncome : 0.0
     * workLife : 1
     * yearTotalIncome : 0.0
     */

    private String appellation;
    /**
     * This and the two score fields below have no setter; they keep whatever a field-level
     * deserializer writes, or null.
     */
    private String avgSatisfactionScore;
    private String avgSpecialityScore;
    private String avgStandardScore;
    private String badNum;
    /**
     * The getter for this field is getEduBackgroundBean, so a getter-based mapper sees a property
     * named eduBackgroundBean rather than eduBackground; only field-name matching links it to the
     * eduBackground JSON key. It has no setter.
     */
    private EduBackgroundBean eduBackground;
    /**
     * Absent from the sample reply, so it stays null unless the response carries it; the same
     * holds for nickName, phonenumber and userId.
     */
    private String fullName;
    private String goodNum;
    /**
     * Kept separately from the graduateSchool inside eduBackground; the sample has the same text
     * in both, but setting one does not change the other.
     */
    private String graduateSchool;
    private String headPortrait;
    private String introduction;
    private String jobNumber;
    private String levelName;
    private String levelNameSed;
    private String levelNameTrd;
    /**
     * Decimal text such as "13.0", "64.0" or "2000.0" in the sample; Integer.parseInt("13.0")
     * throws NumberFormatException, while Double.parseDouble gives 13.0.
     */
    private String levelNum;
    private String levelNumSed;
    private String levelNumTrd;
    private String midNum;
    /**
     * Money totals here and in totalIncome and yearTotalIncome come as text like "0.0"; parse them
     * with a decimal parser before doing arithmetic.
     */
    private String moonTotalIncome;
    private String nickName;
    private String phonenumber;
    /**
     * Has a getter but no setter, so only field-level deserialization fills it.
     */
    private String praiseRate;
    /**
     * An int, so it defaults to 0 when the reply omits it, which cannot be told apart from a real
     * 0; the sample has 1.
     */
    private int projectNum;
    /**
     * Also an int defaulting to 0; the sample value is 0.
     */
    private int score;
    private String sex;
    private String totalIncome;
    private String userId;
    private String workLife;
    private String yearTotalIncome;
    /**
     * Empty in the sample, null if the key is missing; there is no setter, so only field-level
     * deserialization fills it.
     */
    private List<EngineerCertificateBean> engineerCertificateList;

    public String getAppellation() {
        return appellation;
    }

    public String getAvgSatisfactionScore() {
        return avgSatisfactionScore;
    }

    public String getAvgSpecialityScore() {
        return avgSpecialityScore;
    }

    public String getAvgStandardScore() {
        return avgStandardScore;
    }

    public String getBadNum() {
        return badNum;
    }

    /**
     * Returns the education sub-object or null; the name differs from the field, as noted on the
     * field.
     */
    public EduBackgroundBean getEduBackgroundBean() {
        return eduBackground;
    }

    /**
     * Returns the list object itself, not a copy.
     */
    public List<EngineerCertificateBean> getEngineerCertificateList() {
        return engineerCertificateList;
    }
    public String getFullName() {
        return fullName;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public String getGraduateSchool() {
        return graduateSchool;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelNameSed() {
        return levelNameSed;
    }

    public String getLevelNameTrd() {
        return levelNameTrd;
    }

    /**
     * Returns the raw decimal text; convert with Double.parseDouble before comparing with the
     * other level numbers.
     */
    public String getLevelNum() {
        return levelNum;
    }

    public String getLevelNumSed() {
        return levelNumSed;
    }

    public String getLevelNumTrd() {
        return levelNumTrd;
    }

    public String getMidNum() {
        return midNum;
    }

    public String getMoonTotalIncome() {
        return moonTotalIncome;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public int getScore() {
        return score;
    }

    public String getSex() {
        return sex;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkLife() {
        return workLife;
    }

    public String getYearTotalIncome() {
        return yearTotalIncome;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public void setBadNum(String badNum) {
        this.badNum = badNum;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }

    public void setGraduateSchool(String graduateSchool) {
        this.graduateSchool = graduateSchool;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelNameSed(String levelNameSed) {
        this.levelNameSed = levelNameSed;
    }

    public void setLevelNameTrd(String levelNameTrd) {
        this.levelNameTrd = levelNameTrd;
    }

    public void setLevelNum(String levelNum) {
        this.levelNum = levelNum;
    }

    public void setLevelNumSed(String levelNumSed) {
        this.levelNumSed = levelNumSed;
    }

    public void setLevelNumTrd(String levelNumTrd) {
        this.levelNumTrd = levelNumTrd;
    }

    public void setMidNum(String midNum) {
        this.midNum = midNum;
    }

    public void setMoonTotalIncome(String moonTotalIncome) {
        this.moonTotalIncome = moonTotalIncome;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkLife(String workLife) {
        this.workLife = workLife;
    }

    public void setYearTotalIncome(String yearTotalIncome) {
        this.yearTotalIncome = yearTotalIncome;
    }
}
