// Replacement for the timerselecter picker module's JsonBean: one province of assets/province.json
// ({"name":..., "city":[{"name":..., "area":[...]}]}), read with Gson.
package com.example.yu.timerselecter.bean;

import java.util.List;

public class JsonBean {
    private String name;
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    /** The text the picker shows for this province. */
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
