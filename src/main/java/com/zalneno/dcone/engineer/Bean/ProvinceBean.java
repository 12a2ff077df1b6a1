/*
 * Pairs one province name with a list of city names; the list stays null until set, and the getter
 * returns that same list object.
 */
package com.zalneno.dcone.engineer.Bean;

import java.util.List;

public class ProvinceBean {

    private String province;
    private List<String> city;

    public List<String> getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public void setCity(List<String> city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
