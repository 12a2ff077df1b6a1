/*
 * Static shortcuts that resolve file paths through the shared ExternalStorage instance.
 */
package com.netease.nimlib.util.storage;

import android.text.TextUtils;

import java.io.File;

public final class StoragePaths {

    public static String getPath(String key, StorageLocation type){
        return resolvePath(key, type);
    }

    /**
     * Unlike getPath, returns an empty string, not null, when the file is missing or is a
     * directory.
     */
    public static String getExistingPath(String key, StorageLocation type){
        return ExternalStorage.getInstance().getExistingFilePath(key, type);
    }

    /**
     * Maps an empty path to null and creates any missing parent directories, so the returned path
     * can be written to directly.
     */
    private static String resolvePath(String key, StorageLocation type) {
        String file = ExternalStorage.getInstance().getFilePath(key, type);
        if(TextUtils.isEmpty(file)){
            return null;
        }
        File mFile = new File(file);
        File parent = mFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
