/*
 * Wraps a list of EngineerBean under the field body. The list has a getter but no setter, and
 * reads null if nothing filled it.
 */
package com.zalneno.dcone.engineer.Bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * 工程师列表
 */

public class EngineerList implements Serializable{

    private List<EngineerBean> body;

    public List<EngineerBean> getBody() {
        return body;
    }
}
