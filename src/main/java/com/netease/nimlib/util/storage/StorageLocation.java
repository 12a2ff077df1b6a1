/*
 * Maps each kind of stored file to its subfolder under the SDK storage root, e.g. TYPE_THUMB_IMAGE
 * to "/thumb/".
 */
package com.netease.nimlib.util.storage;

/**
 * SDK存储根目录下的子目录，路径以 "/" 开头和结尾，后面直接接文件名
 */
public enum StorageLocation {
    TYPE_LOG("/log/"),
    TYPE_FILE("/file/"),
    TYPE_AUDIO("/audio/"),
    TYPE_IMAGE("/image/"),
    TYPE_VIDEO("/video/"),
    TYPE_THUMB_IMAGE("/thumb/"),
    TYPE_TEMP("/temp/");

    private final String path;

    StorageLocation(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }
}
