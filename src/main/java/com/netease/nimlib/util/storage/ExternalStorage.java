/*
 * Manages one lazily created storage root for the app. init records the context and the root
 * directory, then checks storage permission. Once permission is granted, it creates one
 * subdirectory per StorageLocation and a .nomedia marker file. The path helpers append a
 * location's path and then a key to rootDir, so init must run before they are used.
 */
package com.netease.nimlib.util.storage;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public final class ExternalStorage {
    private static ExternalStorage instance;
    // 放在根目录下，阻止媒体扫描
    protected static String NO_MEDIA = ".nomedia";
    private String rootDir = null;
    /**
     * Starts true, so the no-argument init does nothing until init(Context, String) sets it to
     * false; after a successful check it stays true and later init calls skip the check.
     */
    private boolean permissionGranted = true;
    private Context context;

    private ExternalStorage(){
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized ExternalStorage getInstance() {
        if(instance==null){
            instance= new ExternalStorage();
        }
        return instance;
    }

    // checkExists 为 true 时，文件不存在或为目录则返回空串
    private String buildPath(String key, StorageLocation type, boolean checkExists) {
        String dir = getDirectory(type);
        // No separator is added: directory "/r/img/" with key "a.jpg" gives "/r/img/a.jpg", while
        // directory "/r/img" would give "/r/imga.jpg".
        String path = new StringBuilder(dir).append(key).toString();
        File file = new File(path);
        // Without checkExists the path is returned even when nothing exists there.
        return checkExists && (!file.exists() || file.isDirectory()) ? "" : path;
    }

    public final String getDirectory(StorageLocation type){
        return rootDir + type.getPath();
    }

    public final String getFilePath(String key, StorageLocation type) {
        return buildPath(key, type, false);
    }

    public final String getExistingFilePath(String key, StorageLocation type) {
        // A null or empty key returns an empty string before any file check.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return buildPath(key, type, true);
    }

    /**
     * Sets the context and the storage root (when empty, "nim" under the app's external files
     * directory, or under its files directory if there is none), then checks the permission and
     * creates the directories.
     */
    public final void init(Context context, String rootDir) {
        this.context = context;
        if (TextUtils.isEmpty(rootDir)) {
            File base = context.getExternalFilesDir(null);
            rootDir = (base != null ? base : context.getFilesDir()).getPath() + "/nim";
        }
        this.rootDir = rootDir;
        // Forces a fresh permission check even if an earlier init succeeded, so the directories
        // are created under the new root.
        permissionGranted = false;
        init();
    }

    public final void init() {
        // Skipped once permission has been granted, so directory creation runs only after a check
        // that newly succeeds.
        if(!permissionGranted){
            permissionGranted = checkPermission();
            if (permissionGranted) {
                Log.i("NimExternalStorage", "get permission to access storage");
                createDirectories();
            }
        }
    }

    //检测相应SD卡权限,
    private boolean checkPermission(){
        boolean result = false;
        // With no context, for example when init() runs before init(Context, String), the check
        // fails and nothing is created.
        if(context ==null){
            Log.e("NimExternalStorage", "checkMPermission context null");
            return result;
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Both read and write must be granted; if either is missing, the check fails.
            if (context.checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || context.checkSelfPermission(READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ) {
                Log.e("NimExternalStorage", "without permission to access storage");
                return result;
            }
        }
        result = true;
        return result;
    }

    //创建所需文件目录
    private void createDirectories(){
        File root = new File(rootDir);
        if (root.exists()) {
            // A plain file at the root path is deleted so that mkdirs can create the directory
            // there.
            if (!root.isDirectory()) {
                root.delete();
            }
        }
        StorageLocation[] locations = StorageLocation.values();
        boolean succuess = true;
        for(StorageLocation location: locations){
            String path = new StringBuilder().append(rootDir).append(location.getPath()).toString();
            boolean dirSuccess = true;
            File file = new File(path);
            if(!file.exists()){
                dirSuccess = file.mkdirs();
            }
            // One failed mkdirs marks the whole pass as failed, but the remaining locations are
            // still attempted.
            succuess = succuess & dirSuccess;
        }
        // The .nomedia file is created only when every location directory already existed or was
        // made in this pass.
        if (succuess) {
            File nomedia = new File(rootDir + "/" + NO_MEDIA);
            try {
                if (!nomedia.exists()) {
                    nomedia.createNewFile();
                }
            } catch (IOException e) {
                // An IO failure here is printed and not rethrown; init still returns normally.
                e.printStackTrace();
            }
        }
    }
}
