/*
 * One equipment service request: the device and terminal device, location as region plus detailed
 * address, service time, requirement, supplementary notes and a guarantee period, all as plain
 * strings with getters and setters.
 */
package com.zalneno.dcone.engineer.Bean;

public class EquipmentBean {
    /**
     * devices and terminalDevice repeat the two fields of DevicesBean, but here both have setters.
     */
    private String devices;
    private String terminalDevice;
    private String detailAddress;
    private String region;
    /**
     * Kept as unparsed text; no date format is enforced.
     */
    private String serviceTime;
    private String requirement;
    private String supplement;
    /**
     * The field and its accessors share the spelling guaranteePoried, so getGuaranteePoried and
     * setGuaranteePoried are the names to call.
     */
    private String guaranteePoried;

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public void setTerminalDevice(String terminalDevice) {
        this.terminalDevice = terminalDevice;
    }

    public String getGuaranteePoried() {
        return guaranteePoried;
    }

    public void setGuaranteePoried(String guaranteePoried) {
        this.guaranteePoried = guaranteePoried;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }

    public String getTerminalDevice() {
        return terminalDevice;
    }
}
