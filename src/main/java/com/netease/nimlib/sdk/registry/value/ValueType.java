/*
 * Enum of value kinds, each backed by a byte code; fromValue maps an int back to its constant.
 */
package com.netease.nimlib.sdk.registry.value;

/**
 * 值类型
 */
public enum ValueType {
    /**
     * 默认
     */
    DEFAULT((byte) 0);

    private byte value;

    ValueType(byte value) {
        this.value = value;
    }

    /**
     * Narrows the int to a byte first, so 256 matches 0, which is DEFAULT; returns null when no
     * constant has that code.
     */
    public static ValueType fromValue(int value) {
        byte v = (byte) value;
        for (ValueType type : ValueType.values()) {
            if (type.getValue() == v) {
                return type;
            }
        }
        return null;
    }

    public final byte getValue() {
        return value;
    }
}
