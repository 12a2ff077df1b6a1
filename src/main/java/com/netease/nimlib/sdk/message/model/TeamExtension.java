/*
 * Serializable bean holding an enabled flag, a text value and a string list, each with a plain
 * getter and setter and no validation.
 */
package com.netease.nimlib.sdk.message.model;

import java.io.Serializable;
import java.util.List;

/**
 * 群消息扩展：是否启用(k_p1)、内容(k_p2)以及账号列表(k_p3)
 */
public class TeamExtension implements Serializable {

    private boolean enabled;

    private String value;

    /**
     * Kept and returned by reference, so the caller's list is shared.
     */
    private List<String> data;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
