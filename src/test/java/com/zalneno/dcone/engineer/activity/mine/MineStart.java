package com.zalneno.dcone.engineer.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test set-up for the "me" area: signs in as LoginActivity does and walks from MainActivity's "me" tab. */
public class MineStart {

    /** A plain successful reply; /engineer/info's reply for a verified engineer with a degree. */
    public static final String OK = "{\"result\":\"success\",\"message\":\"ok\",\"body\":null}";
    public static final String INFO = "{\"result\":\"success\",\"body\":{\"fullName\":\"张三\",\"sex\":\"1\",\"workLife\":\"3年\","
            + "\"eMail\":\"a@b.cn\",\"introduction\":\"会修服务器\",\"nickName\":\"小张\",\"isRealname\":\"1\",\"isSettingSkill\":\"0\","
            + "\"engineerCertificateList\":[{\"cfName\":\"CCNA\"}],\"eduBackground\":{\"headerName\":\"本科\",\"schoolName\":\"某大学\","
            + "\"degree\":\"本科\",\"entranceTime\":\"2010-09-01 00:00:00\",\"graduationTime\":\"2014-06-30 23:59:59\",\"majorName\":\"计算机\",\"status\":1}}}";

    /** Writes the preferences LoginActivity writes for a personal engineer (role null) or the given role. */
    public static void signIn(String role) {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Context.MODE_PRIVATE).edit();
        prefs.putString(Global.ACCESS_TOKEN, "tok-1").putString(Global.USER_ID, "u7")
                .putString(Global.PHONENUMBER, "13800000000").putString(Global.FULLNAME, "张三");
        if (role != null) {
            prefs.putString(Global.ROLE, role).putString(Global.EMPLOYEEID, "e5").putString(Global.DEPARTMENTID, "d3");
        }
        prefs.commit();
    }

    /** Opens MainActivity, taps the "me" tab, taps the row ROW of PersonCenterFragment: the intent it starts. */
    public static Intent fromMe(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.personRadio).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(row).performClick();
        return next(main);
    }

    /** The intent started last (Robolectric hands out the newest first); the older ones are dropped. */
    public static Intent next(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // older starts are not wanted
        }
        return last;
    }

    /** The first request the server got for PATH (query and body follow it on the line), or "" if none. */
    public static String request(com.zalneno.dcone.engineer.StandIn server, String path) throws java.io.IOException {
        for (String line : server.requests()) {
            if (line.contains(" " + path + "?") || line.contains(" " + path + " ")) {
                return line;
            }
        }
        return "";
    }

    /** Server replies for a Qiniu upload: the picture token (ak:sign:<base64url policy>) and the upload's key. */
    public static void qiniu(com.zalneno.dcone.engineer.StandIn server, String key) throws java.io.IOException {
        String policy = java.util.Base64.getUrlEncoder().encodeToString(
                "{\"scope\":\"dcone\",\"deadline\":4102444800}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        server.reply("/server/picture/token", "{\"result\":\"success\",\"body\":\"ak:sign:" + policy + "\"}")
                .reply("/index", "{\"key\":\"" + key + "\",\"hash\":\"h\"}");
    }

    /** Picks a small JPEG from the album in the photo popup just shown (allowing storage access if asked). */
    public static void pickFromAlbum(Activity activity, android.view.View popup) throws java.io.IOException {
        popup.findViewById(R.id.pop_photo_goalbum).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        if (ask != null) {
            activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{0});
        }
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
    }

    /** In the option picker shown last (cn.qqtheme OptionPicker), picks ITEM and confirms. */
    public static void pick(String item) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = find(dialog.getWindow().getDecorView(), android.widget.ListView.class, null);
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                list.performItemClick(null, i, i);
            }
        }
        find(dialog.getWindow().getDecorView(), android.widget.TextView.class, "确定").performClick();
    }

    /** In the wheel picker shown last (timerselecter), sets the shown wheels to VALUES in order and confirms. */
    public static void wheels(int... values) {
        android.view.View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.List<android.widget.NumberPicker> shown = new java.util.ArrayList<>();
        collect(root, shown);
        for (int i = 0; i < values.length; i++) {
            shown.get(i).setValue(values[i]);
        }
        find(root, android.widget.TextView.class, "确定").performClick();
    }

    private static void collect(android.view.View view, java.util.List<android.widget.NumberPicker> out) {
        if (view instanceof android.widget.NumberPicker && view.getVisibility() == android.view.View.VISIBLE) {
            out.add((android.widget.NumberPicker) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view of TYPE under ROOT (with the text TEXT, if given). */
    public static <V extends android.view.View> V find(android.view.View root, Class<V> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((android.widget.TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the activity the intent names, as Android would. */
    public static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
