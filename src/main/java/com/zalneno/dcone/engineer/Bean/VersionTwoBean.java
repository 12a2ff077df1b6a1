/*
 * Holds six string values about an app version and its device and terminal type, read and written
 * through plain accessors.
 */
package com.zalneno.dcone.engineer.Bean;

public class VersionTwoBean {
    /**
     * Fields are package-private rather than private, so other classes in this package can read or
     * assign them directly, bypassing the setters.
     */
    String appId;
    String content;
    String deviceType;
    /**
     * lastVersion and limitVersion are plain strings with no comparison logic here, so callers
     * comparing versions must parse them and handle null.
     */
    String lastVersion;
    String limitVersion;
    String terminalType;

    public String getAppId() {
        return appId;
    }

    public String getContent() {
        return content;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLastVersion() {
        return lastVersion;
    }

    public String getLimitVersion() {
        return limitVersion;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setLimitVersion(String limitVersion) {
        this.limitVersion = limitVersion;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
