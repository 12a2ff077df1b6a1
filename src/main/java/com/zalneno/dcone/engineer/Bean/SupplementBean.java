/*
 * Wraps one supplement string, null until set, with a getter and setter.
 */
package com.zalneno.dcone.engineer.Bean;

public class SupplementBean {
    private String supplement;

    public String getSupplement() {
        return supplement;
    }

    public void setSupplement(String supplement) {
        this.supplement = supplement;
    }
}
