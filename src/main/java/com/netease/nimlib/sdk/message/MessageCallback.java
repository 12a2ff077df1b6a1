/*
 * Empty interface that declares no methods, so implementing it requires nothing.
 */
package com.netease.nimlib.sdk.message;

public interface MessageCallback {
}
