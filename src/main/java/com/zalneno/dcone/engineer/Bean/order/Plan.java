/*
 * Groups eight String values with plain accessors: detail address, devices, guaranteePoried,
 * region, requirement, service time, supplement and terminal device. No field is validated,
 * combined or derived, so each getter returns exactly what was set, or null. NormalBean keeps its
 * own plan field as a String rather than this type, so the two are not linked in the code shown.
 */
package com.zalneno.dcone.engineer.Bean.order;

public class Plan {

    private String detailAddress;
    private String devices;
    /**
     * Name kept as it stands. Renaming this field or its accessors changes the bean property name
     * that reflection-based code would see.
     */
    private String guaranteePoried;
    private String region;
    private String requirement;
    private String serviceTime;
    /**
     * Stored as free text and unrelated in code to NormalBean's supplementJson.
     */
    private String supplement;
    private String terminalDevice;

    public String getDetailAddress() {
        return detailAddress;
    }

    public String getDevices() {
        return devices;
    }

    public String getGuaranteePoried() {
        return guaranteePoried;
    }

    public String getRegion() {
        return region;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getSupplement() {
        return supplement;
    }

    public String getTerminalDevice() {
        return terminalDevice;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public void setGuaranteePoried(String guaranteePoried) {
        this.guaranteePoried = guaranteePoried;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public void setTerminalDevice(String terminalDevice) {
        this.terminalDevice = terminalDevice;
    }

}
