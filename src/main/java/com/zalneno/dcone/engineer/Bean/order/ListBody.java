/*
 * Wraps a list of SignUpBean under body. The list is getter-only and null until filled.
 */
package com.zalneno.dcone.engineer.Bean.order;

import java.util.List;

public class ListBody {

    private List<SignUpBean> body;

    public List<SignUpBean> getBody() {
        return body;
    }
}
