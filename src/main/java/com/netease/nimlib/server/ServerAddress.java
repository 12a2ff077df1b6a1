/*
 * Resolves server addresses from NimConfig's configured address set. When no set is configured, it
 * falls back to built-in defaults.
 */
package com.netease.nimlib.server;

import android.text.TextUtils;

import com.netease.nimlib.NimConfig;
import com.netease.nimlib.network.address.config.AddressConfig;

public final class ServerAddress {

    /**
     * 获取链接服务器地址
     */
    public static final String getLinkAddress() {
        // Only a null configuration falls back. A configured set with an empty linkAddress returns
        // that empty value.
        return NimConfig.getServerAddresses() == null? DefaultAddresses.Link.address : NimConfig.getServerAddresses().linkAddress;
    }

    /**
     * 获取链接备用服务器地址
     */
    public static final String getBackupLinkAddress() {
        return NimConfig.getServerAddresses() == null ? DefaultAddresses.Link.backupAddress : NimConfig.getServerAddresses().backupLinkAddress;
    }

    /**
     * 获取nos上传地址，未配置时使用默认值
     */
    public static final String getNosUploadHost() {
        String nosUploadHost = NimConfig.getServerAddresses() == null ? null : NimConfig.getServerAddresses().nosUploadHost;
        // Unlike the link getters, an empty configured host also falls back to the default.
        return TextUtils.isEmpty(nosUploadHost) ? "nosup-hz1.127.net" : nosUploadHost;
    }

    /**
     * 获取nos下载地址，未配置时使用默认值
     */
    public static final String getNosDownloadHost() {
        String nosDownloadHost = NimConfig.getServerAddresses() == null ? null : NimConfig.getServerAddresses().nosDownloadHost;
        return TextUtils.isEmpty(nosDownloadHost) ? "nos.netease.com" : nosDownloadHost;
    }

    /**
     * 获取自定义地址，优先使用 AddressConfig 中的值
     */
    public static final String getCustomAddress() {
        // Returns null when nothing is configured, even if AddressConfig holds an address.
        // Otherwise a non-empty AddressConfig address wins over customAddress.
        return NimConfig.getServerAddresses() == null ? null :
                !TextUtils.isEmpty(AddressConfig.getInstance().getAddress()) ? AddressConfig.getInstance().getAddress() : NimConfig.getServerAddresses().customAddress;
    }
}
