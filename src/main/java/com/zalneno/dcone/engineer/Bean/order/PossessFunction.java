/*
 * Holds one flag, isPossessFunction, as a String rather than a boolean. Callers must compare the
 * text themselves, and a null value means it was never set.
 */
package com.zalneno.dcone.engineer.Bean.order;

public class PossessFunction {

    private String isPossessFunction;

    public String getIsPossessFunction() {
        return isPossessFunction;
    }

    public void setIsPossessFunction(String isPossessFunction) {
        this.isPossessFunction = isPossessFunction;
    }
}
