/*
 * Holds one education record: school, major, degree, certificate name, entrance and graduation
 * times, an image id and URL, a status number and a reason text. Each field has a getter, and all
 * but headerName have a setter, so headerName can only be read within this class. Times are kept
 * as Strings and status as a primitive int.
 */
package com.zalneno.dcone.engineer.Bean.mine;

public class EduBackgroundBean {
    private String certificateName;
    private String degree;
    private String eduReason;
    /**
     * Entrance and graduation times are plain Strings, so checking that one comes before the other
     * needs parsing.
     */
    private String entranceTime;
    private String graduationTime;
    /**
     * Has a getter but no setter here, so within this class it keeps whatever it was given from
     * outside, or null.
     */
    private String headerName;
    private String imageId;
    private String imageUrl;
    private String majorName;
    private String schoolName;
    /**
     * Primitive int defaulting to 0, so an unassigned status reads as 0 and cannot be told apart
     * from a real status of 0.
     */
    private int status;

    public String getCertificateName() {
        return certificateName;
    }

    public String getDegree() {
        return degree;
    }

    public String getEduReason() {
        return eduReason;
    }

    public String getEntranceTime() {
        return entranceTime;
    }

    public String getGraduationTime() {
        return graduationTime;
    }

    public String getHeaderName() {
        return headerName;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getStatus() {
        return status;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setEduReason(String eduReason) {
        this.eduReason = eduReason;
    }

    public void setEntranceTime(String entranceTime) {
        this.entranceTime = entranceTime;
    }

    public void setGraduationTime(String graduationTime) {
        this.graduationTime = graduationTime;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
