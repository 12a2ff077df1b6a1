/*
 * Converts a file attachment between JSON message content and typed fields: parse reads the JSON
 * into a new instance, toContent writes it back, and the getters expose the fields. The local path
 * is written only when toContent is called with detach false.
 */
package com.netease.nimlib.sdk.msg.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.message.record.SessionRecord;

import org.json.JSONObject;

/**
 * 文件附件，content为JSON：name、size、md5、url、ext，本地另有path
 */
public class FileAttachment implements SessionRecord {

    private static final String KEY_PATH = "path";
    private static final String KEY_NAME = "name";
    private static final String KEY_SIZE = "size";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_EXT = "ext";

    private String path;
    private String displayName;
    private long size;
    private String md5;
    private String url;
    private String extension;

    /**
     * Returns null when the content is not a JSON object.
     */
    public static FileAttachment parse(String content) {
        try {
            JSONObject json = new JSONObject(content);
            FileAttachment attachment = new FileAttachment();
            // A missing string key gives null through the fallback, and a missing or non-numeric
            // size gives 0 through optLong.
            attachment.path = json.optString(KEY_PATH, null);
            attachment.displayName = json.optString(KEY_NAME, null);
            attachment.size = json.optLong(KEY_SIZE);
            attachment.md5 = json.optString(KEY_MD5, null);
            attachment.url = json.optString(KEY_URL, null);
            attachment.extension = json.optString(KEY_EXT, null);
            return attachment;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toContent(boolean detach) {
        JSONObject json = new JSONObject();
        try {
            // With detach true, or with a null or empty path, the path key is left out, so parsing
            // that output gives a null path.
            if (!detach && !TextUtils.isEmpty(path)) {
                json.put(KEY_PATH, path);
            }
            // Under org.json, putting a null value omits the key, so unset fields are absent from
            // the output rather than null.
            json.put(KEY_NAME, displayName);
            json.put(KEY_SIZE, size);
            json.put(KEY_MD5, md5);
            json.put(KEY_URL, url);
            json.put(KEY_EXT, extension);
        } catch (Exception e) {
            return null;
        }
        return json.toString();
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getExtension() {
        return extension;
    }
}
