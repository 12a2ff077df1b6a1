/*
 * A process-wide holder for one address value, null until setAddress is called; the volatile field
 * makes a write on one thread visible to reads on others.
 */
package com.netease.nimlib.network.address.config;

/**
 * 运行时覆盖的自定义地址，优先于配置中的 customAddress
 */
public final class AddressConfig {

    private static final AddressConfig instance = new AddressConfig();

    private volatile String address;

    public static AddressConfig getInstance() {
        return instance;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }
}
