/*
 * Wraps a body list of CardHistory records; body starts null and only code in the same package can
 * assign it.
 */
package com.zalneno.dcone.engineer.Bean.mine;

import java.util.List;

public class CardHistories {
    List<CardHistory> body;

    public List<CardHistory> getBody() {
        return body;
    }
}
