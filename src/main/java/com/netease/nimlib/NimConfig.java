/*
 * Holds process-wide SDK state in static fields: the context, the logged-in account, the server
 * addresses, the options and the notification strings. getContext returns null until init runs,
 * and callers such as SdkPrefs and SyncTimeManager dereference it, so init must come first. init
 * also sets up external storage with the chosen context. The single instance carries only the
 * directRecentBuild flag; everything else is reached through static getters.
 */
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.util.storage.ExternalStorage;

/**
 * SDK进程内的全局状态：应用上下文、当前登录账号、服务器地址配置和开关
 */
public final class NimConfig {

    private static final NimConfig instance = new NimConfig();

    private static Context context;

    private static String account;

    private static ServerAddresses serverAddresses;

    /**
     * Created once and returned by every getOptions call, so fields the app sets are seen by all
     * readers.
     */
    private static final com.netease.nimlib.sdk.NimOptions options = new com.netease.nimlib.sdk.NimOptions();

    private static final NimStrings strings = new NimStrings();

    /**
     * 为 true 时，离线和漫游消息都直接生成最近会话，不先预处理分发
     */
    public boolean directRecentBuild;

    private NimConfig() {
    }

    public static NimConfig getInstance() {
        return instance;
    }

    /**
     * SDK初始化：保存应用上下文和服务器地址配置（为 null 时使用默认地址），在默认根目录建立存储
     */
    public static void init(Context ctx, ServerAddresses addresses) {
        // Prefers the application context so that a passed Activity is not kept in a static field,
        // and falls back to ctx when getApplicationContext returns null.
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        serverAddresses = addresses;
        ExternalStorage.getInstance().init(context, null);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 登录成功后设置当前账号，注销时设为 null
     */
    public static void setAccount(String acc) {
        account = acc;
    }

    public static String getAccount() {
        return account;
    }

    public static ServerAddresses getServerAddresses() {
        return serverAddresses;
    }

    /**
     * SDK选项，应用直接设置其字段
     */
    public static com.netease.nimlib.sdk.NimOptions getOptions() {
        return options;
    }

    /**
     * 通知栏文案，应用可直接替换其字段
     */
    public static NimStrings getStrings() {
        return strings;
    }

    /**
     * 私有化部署时的服务器地址，link 地址格式为 "host:port"
     */
    public static final class ServerAddresses {
        public String linkAddress;
        public String backupLinkAddress;
        public String nosUploadHost;
        public String nosDownloadHost;
        public String customAddress;
    }
}
