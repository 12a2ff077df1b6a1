/*
 * Profile record for one engineer: personal, education and work details, a single
 * EduBackgroundBean for the education history and a list of EngineerCertificateBean entries for
 * certificates. Every other value is a String, counts, scores and income included, so numeric use
 * needs parsing first and an unset field reads null. The class does no validation; each field is
 * read and replaced through its own getter and setter pair.
 */
package com.zalneno.dcone.engineer.Bean;

import com.zalneno.dcone.engineer.Bean.mine.EduBackgroundBean;

import java.util.List;

public class EngineerInfo {
    /**
     * discipline : 专业
     * education : 学历
     * eduBackground : 教育经历，单条数据
     * fullName : 姓名
     * graduateTime : 毕业时间
     * graduatedSchool : 毕业院校
     * headPortrait : 头像
     * id : id
     * idCardPicture : 身份证
     * idNumber : 身份证id
     * introduction : 个人简介
     * isRealname : 实名认证
     * jobNumber : 工作编号
     * moneyLimitText : 平均工单限额
     * nickName : 昵称
     * password : 密码
     * phonenumber : 电话
     * projectNum : 项目个数
     * score : 评分
     * sex : 性别
     * skill : 技能
     * totalIncome : 总收入
     * workArea : 工作区域
     * workLife : 工作时限
     * eMail : 邮箱
     */

    private String discipline;
    /**
     * A single EduBackgroundBean object, not a list; it is null until setEduBackground is called.
     */
    private EduBackgroundBean eduBackground;
    private String education;
    /**
     * Certificates use the EngineerCertificateBean type, whose auditStatus is again a text code;
     * this field is not among the keys described above.
     */
    private List<EngineerCertificateBean> engineerCertificateList;
    private String fullName;
    /**
     * A date kept as an unparsed String; this class neither checks its format nor converts it.
     */
    private String graduateTime;
    private String graduatedSchool;
    private String headPortrait;
    private String id;
    private String idCardPicture;
    private String idNumber;
    private String introduction;
    /**
     * A real-name flag stored as text, so its values are strings rather than booleans.
     */
    private String isRealname;
    /**
     * Not listed in the comment above; like isRealname it is text, so a flag check compares
     * strings rather than booleans.
     */
    private String isSettingSkill;
    private String jobNumber;
    private String moneyLimitText;
    private String nickName;
    private String password;
    private String phonenumber;
    /**
     * A count kept as text; parse it before arithmetic, and expect null when the value was never
     * set.
     */
    private String projectNum;
    /**
     * Like projectNum and totalIncome the score is a String, so sorting or comparing scores as
     * text puts "10" before "9".
     */
    private String score;
    private String sex;
    private String skill;
    /**
     * Text here, whereas LoginReturn keeps its totalIncome as a double; code copying one into the
     * other must convert between them.
     */
    private String totalIncome;
    private String workArea;
    /**
     * Also text, so a length of service must be parsed before it can be compared.
     */
    private String workLife;
    /**
     * The lowercase-e field name gives accessors geteMail and seteMail rather than getEMail.
     */
    private String eMail;
    /**
     * Not in the sample key list; plain text with a getter and setter at the end of the class.
     */
    private String expectType;

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getDiscipline() {
        return discipline;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    public EduBackgroundBean getEduBackground() {
        return eduBackground;
    }

    public void setEduBackground(EduBackgroundBean eduBackground) {
        this.eduBackground = eduBackground;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<EngineerCertificateBean> getEngineerCertificateList() {
        return engineerCertificateList;
    }

    public void setEngineerCertificateList(List<EngineerCertificateBean> engineerCertificateList) {
        this.engineerCertificateList = engineerCertificateList;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGraduateTime() {
        return graduateTime;
    }

    public void setGraduateTime(String graduateTime) {
        this.graduateTime = graduateTime;
    }

    public String getGraduatedSchool() {
        return graduatedSchool;
    }

    public void setGraduatedSchool(String graduatedSchool) {
        this.graduatedSchool = graduatedSchool;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCardPicture() {
        return idCardPicture;
    }

    public void setIdCardPicture(String idCardPicture) {
        this.idCardPicture = idCardPicture;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIsRealname() {
        return isRealname;
    }

    public void setIsRealname(String isRealname) {
        this.isRealname = isRealname;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getMoneyLimitText() {
        return moneyLimitText;
    }

    public void setMoneyLimitText(String moneyLimitText) {
        this.moneyLimitText = moneyLimitText;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getProjectNum() {
        return projectNum;
    }

    public void setProjectNum(String projectNum) {
        this.projectNum = projectNum;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }


    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getWorkArea() {
        return workArea;
    }

    public void setWorkArea(String workArea) {
        this.workArea = workArea;
    }

    public String getWorkLife() {
        return workLife;
    }

    public void setWorkLife(String workLife) {
        this.workLife = workLife;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getIsSettingSkill() {
        return isSettingSkill;
    }

    public void setIsSettingSkill(String isSettingSkill) {
        this.isSettingSkill = isSettingSkill;
    }

    public String getExpectType() {
        return expectType;
    }

    public void setExpectType(String expectType) {
        this.expectType = expectType;
    }

}
