/*
 * Carries eight independent string values, such as address, region, device and time text, through
 * getters and setters that neither validate nor derive anything; every field starts null.
 */
package com.zalneno.dcone.engineer.Bean;

public class SummaryBean {
    private String detailAddress;
    private String devices;
    /**
     * The field and its accessors use the spelling guaranteePoried as it stands; renaming the
     * field without its getter and setter, or the reverse, changes the names other code calls.
     */
    private String guaranteePoried;
    private String region;
    private String requirement;
    private String serviceTime;
    /**
     * A supplement value also exists alone in SupplementBean; the two classes share no code or
     * type, so a value must be copied between them explicitly.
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
