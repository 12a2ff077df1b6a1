/*
 * Area entry set only by its constructor; provinces, cities and districts form a tree by matching
 * each pcode to a parent's code.
 */
package com.zalneno.dcone.engineer.Bean;

/**
 * 省、市或区县：编码、上级编码和名称
 */
public class Area {

    private String code;
    private String pcode;
    private String name;

    public Area(String code, String pcode, String name) {
        this.code = code;
        this.pcode = pcode;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getPcode() {
        return pcode;
    }

    public String getName() {
        return name;
    }
}
