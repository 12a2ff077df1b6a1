/*
 * Declares one method that supplies the text an item shows in a picker.
 */
package com.zalneno.dcone.engineer.utils;

public interface iPickerViewData {
    /**
     * PickerView name
     */
    String getPickerViewText();
}
