/*
 * Holds one online client built from a tagged protocol record, with each field read from a
 * numbered tag. Identity rests on the client id alone. fromProtocol is the only place that fills
 * the single-letter fields, and clientId is the only field with a setter.
 */
package com.netease.nimlib.b;

import android.text.TextUtils;

import com.netease.nimlib.protocol.record.TaggedRecord;

public final class OnlineClientImpl implements com.netease.nimlib.sdk.auth.OnlineClient {

    private static final long serialVersionUID = 1L;

    private String clientId;
    private int a;
    private String b;
    private String e;
    private long c;
    private String d;

    /**
     * Builds a fresh instance on each call, and no tag value is checked or defaulted here.
     */
    public static OnlineClientImpl fromProtocol(TaggedRecord record) {
        OnlineClientImpl result = new OnlineClientImpl();
        result.a = record.getInt(3);
        result.b = record.getString(4);
        result.c = record.getLong(109);
        result.d = record.getString(103);
        result.e = record.getString(102);
        result.clientId = record.getString(13);
        return result;
    }

    public final String getClientId() {
        return clientId;
    }

    public final void setClientId(String value) {
        this.clientId = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof OnlineClientImpl)) {
            return false;
        }

        OnlineClientImpl other = (OnlineClientImpl) obj;
        // Only clientId takes part in equality, and two null values compare equal.
        return TextUtils.equals(clientId, other.clientId);
    }

    @Override
    public final int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals, where two null ids
        // compare equal.
        return clientId == null ? 0 : clientId.hashCode();
    }
}
