/*
 * Contract for checking whether an input string has the required format.
 */
package com.zalneno.dcone.engineer.utils;

public interface InputRequest {
    public boolean isCurrectFormat(String input);
}
