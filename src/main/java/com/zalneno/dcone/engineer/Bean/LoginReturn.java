/*
 * Carries an access token and its validity period, identity and profile details, enterprise and
 * employee details and several audit statuses. Almost every value is a String and reads null when
 * unset; totalIncome is the one double and reads 0.0. The earlier profile fields have getter and
 * setter pairs, while many later enterprise fields are exposed through getters alone.
 */
package com.zalneno.dcone.engineer.Bean;

/**
 * 登录返回数据
 */
public class LoginReturn {

    /**
     * The underscored name carries into the accessors getAccess_token and setAccess_token.
     */
    private String access_token;
    private String acount;
    private String discipline;
    private String eMail;
    private String education;
    private String fullName;
    private String graduateTime;
    private String graduatedSchool;
    private String headPortrait;
    /**
     * Has a getter but no setter, unlike headPortrait, which has both.
     */
    private String headPortraitUrl;
    private String idCardPicture;
    private String idNumber;
    private String introduction;
    private String isRealname;
    private String nickName;
    private String phonenumber;
    private String sex;
    /**
     * A double here, unlike EngineerInfo's totalIncome, which is a String; an unset value reads
     * 0.0.
     */
    private double totalIncome;
    private String userId;
    private String validperiod;
    private String workLife;
    /**
     * From loginName down to isBindWechatAccount most fields have getters only; isManager and
     * hxPassword also have setters.
     */
    private String loginName;
    private String enterpriseMark;
    /**
     * businessLicenceAuditStatus, taxRegistrationAuditStatus and taxpayerAuditStatus are three
     * separate status strings, each with its own getter.
     */
    private String businessLicenceAuditStatus;
    private String establishmentDate;
    private String isManager;
    /**
     * A count kept as text; parse it before arithmetic.
     */
    private String staffNum;
    private String departmentId;
    private String role;
    private String employeeId;
    private String taxRegistrationAuditStatus;
    private String enterpriseName;
    private String taxpayerAuditStatus;
    /**
     * A flag held as text, so tests compare strings.
     */
    private String isBindWechatAccount;
    private String hxPassword;

    /**
     * Returns the token as stored, with no expiry check against validperiod in this class.
     */
    public String getAccess_token() {
        return access_token;
    }

    /**
     * Replaces the token without touching validperiod, so the two can fall out of step if only one
     * is updated.
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getHxPassword() {
        return hxPassword;
    }

    public void setHxPassword(String hxPassword) {
        this.hxPassword = hxPassword;
    }

    public String getAcount() {
        return acount;
    }

    public void setAcount(String acount) {
        this.acount = acount;
    }

    public String getDiscipline() {
        return discipline;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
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

    /**
     * Read-only here; no method in this class assigns headPortraitUrl, so it reads null unless set
     * elsewhere.
     */
    public String getHeadPortraitUrl() {
        return headPortraitUrl;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Kept as unparsed text; this class never compares it with the current time.
     */
    public String getValidperiod() {
        return validperiod;
    }

    public void setValidperiod(String validperiod) {
        this.validperiod = validperiod;
    }

    public String getWorkLife() {
        return workLife;
    }

    public void setWorkLife(String workLife) {
        this.workLife = workLife;
    }

    /**
     * A second reader for eMail next to getEMail; both return the same field, and setEMail is the
     * only setter for it.
     */
    public String geteMail() {
        return eMail;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getEnterpriseMark() {
        return enterpriseMark;
    }

    public String getBusinessLicenceAuditStatus() {
        return businessLicenceAuditStatus;
    }

    public String getEstablishmentDate() {
        return establishmentDate;
    }

    /**
     * One of the few later fields with a setter; it stays text, so check it with string equality.
     */
    public String getIsManager() {
        return isManager;
    }

    public void setIsManager(String isManager) {
        this.isManager = isManager;
    }

    public String getStaffNum() {
        return staffNum;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getRole() {
        return role;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getTaxRegistrationAuditStatus() {
        return taxRegistrationAuditStatus;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getTaxpayerAuditStatus() {
        return taxpayerAuditStatus;
    }

    public String getIsBindWechatAccount() {
        return isBindWechatAccount;
    }
}
