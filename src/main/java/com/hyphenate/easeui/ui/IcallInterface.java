/*
 * Declares one callback, setCallInterface, that takes no arguments and returns nothing.
 */
package com.hyphenate.easeui.ui;

public interface IcallInterface {
    void setCallInterface();
}
