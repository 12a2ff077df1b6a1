/*
 * A vendor push token made of a type, a token name and a token, persisted in SdkPrefs as one
 * string of the form type+JSON. For example, type 5 with name n and token t is stored as
 * 5+{"name":"n","token":"t"}. save writes through serialize and loadSaved reads back through
 * parse. An invalid token is written as an empty string, and unreadable text loads as null.
 */
package com.netease.nimlib.push.token;

import android.text.TextUtils;

import com.netease.nimlib.b.SdkPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 厂商push token
 */
public final class PushToken {

    /**
     * 5.mi push
     */
    private int type;
    private String token;
    private String tokenName;

    public PushToken(int type, String tokenName, String token) {
        this.type = type;
        this.token = token;
        this.tokenName = tokenName;
    }

    /**
     * 1+{ name = 'xxx', token = 'xxx'}
     */
    private static PushToken parse(String record) {
        PushToken pushToken = null;
        if (!TextUtils.isEmpty(record)) {
            // Splits at the first '+'. For "5+{...}", target is 1 and the prefix "5" parses to
            // type 5; a non-numeric prefix returns null.
            int target = record.indexOf('+');
            if (target != -1) {
                int type;
                try {
                    type = Integer.parseInt(record.substring(0, target));
                } catch (Throwable e) {
                    return pushToken;
                }
                // A record ending at the '+' has no JSON part, so it yields no token.
                if (target + 1 == record.length()) {
                    return null;
                }
                String jsonString = record.substring(target + 1);
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // getString throws JSONException when either key is missing, which leaves
                    // pushToken null.
                    String tokenName = jsonObject.getString("name");
                    String token = jsonObject.getString("token");
                    pushToken = new PushToken(type, tokenName, token);
                } catch (JSONException e) {
                }
            }
        }
        return pushToken;
    }

    public static void save(PushToken token) {
        SdkPrefs.setPushToken(serialize(token));
    }

    private static String serialize(PushToken token) {
        String result = "";
        // Only tokens that pass isValid are written; anything else becomes an empty string, which
        // parse later turns into null.
        if (token != null && token.isValid()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", token.tokenName);
                jsonObject.put("token", token.token);
            } catch (JSONException e) {
                return result;
            }
            result = token.type + "+" + jsonObject.toString();
        }
        return result;
    }

    public static PushToken loadSaved() {
        return parse(SdkPrefs.getPushToken());
    }

    /*
        three attributes must be valid.
     */
    public final boolean isValid() {
        // Type 0 means unset, so a valid token needs a nonzero type plus a non-empty token and
        // token name.
        return type != 0 && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenName);
    }

    public final String getTokenName() {
        return tokenName;
    }

    public final int getType() {
        return type;
    }

    public final String getToken() {
        return token;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof PushToken)) return false;
        PushToken pushToken = (PushToken) o;
        return type == pushToken.type &&
                TextUtils.equals(token, pushToken.token) &&
                TextUtils.equals(tokenName, pushToken.tokenName);
    }

    @Override
    public final int hashCode() {
        // Hashes the toString text, which contains the same three fields that equals compares, so
        // equal tokens get equal hashes.
        return toString().hashCode();
    }

    @Override
    public final String toString() {
        return "type " + type + " tokenName " + tokenName + " token " + token;
    }
}
