/*
 * Picker entry pairing a type label with a list of date strings; the label is what it reports as
 * its picker text.
 */
package com.zalneno.dcone.engineer.Bean;

import com.zalneno.dcone.engineer.utils.iPickerViewData;

import java.util.List;

public class DateBean implements iPickerViewData {
    private List<String> date;
    private String type;


    public List<String> getDate() {
        return date;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns type unchanged, so the picker text is null if type was never set.
     */
    @Override
    public String getPickerViewText() {
        return type;
    }
}
