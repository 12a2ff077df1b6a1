/*
 * Holds two device strings; devices has a getter and setter, while terminalDevice is exposed here
 * through a getter alone.
 */
package com.zalneno.dcone.engineer.Bean;

public class DevicesBean {
    private String devices;
    private String terminalDevice;

    public String getDevices() {
        return devices;
    }

    public void setDevices(String devices) {
        this.devices = devices;
    }

    public String getTerminalDevice() {
        return terminalDevice;
    }
}
