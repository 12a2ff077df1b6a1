/*
 * Checks that when the dcone.server system property is set, Global.server returns it in place of
 * any address it is given, and Global.uploadZone returns a zone whose upload host is that address;
 * with the property cleared, both return their argument unchanged.
 */
package com.zalneno.dcone.engineer.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qiniu.android.common.Zone;

import org.junit.Test;

/** The server address setting: dcone.server replaces the addresses the code names, and the upload zone follows it. */
public class ServerSettingTest {

    @Test
    public void dconeServerReplacesTheGivenAddressesOnlyWhenSet() {
        // The prior value is saved so the finally block can put it back, since other tests in the
        // same JVM read this property too.
        String before = System.getProperty("dcone.server");
        try {
            System.clearProperty("dcone.server");
            assertEquals("http://203.0.113.1:8080", Global.server("http://203.0.113.1:8080"));
            assertSame(Zone.httpAutoZone, Global.uploadZone(Zone.httpAutoZone));
            System.setProperty("dcone.server", "http://127.0.0.1:9");
            assertEquals("http://127.0.0.1:9", Global.server("https://api.weixin.qq.com"));
            assertEquals("http://127.0.0.1:9", Global.uploadZone(Zone.httpAutoZone).upHost("token").address.toString());
        } finally {
            if (before == null) {
                System.clearProperty("dcone.server");
            } else {
                System.setProperty("dcone.server", before);
            }
        }
    }
}
