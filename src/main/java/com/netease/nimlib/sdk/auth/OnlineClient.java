package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/**
 * 在线的其他端的信息
 */
public interface OnlineClient extends Serializable {
}
