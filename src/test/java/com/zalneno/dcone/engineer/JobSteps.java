package com.zalneno.dcone.engineer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneno.dcone.engineer.Global.Global;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Test steps shared by the screen tests: a signed-in session, the next screen, the latest toast's text. */
public class JobSteps {

    /** How many requests the server got (for idleUntil). */
    public static int count(StandIn server) {
        try {
            return server.requests().size();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The requests from the FROM-th on, one a line (for idleUntil). */
    public static String since(StandIn server, int from) {
        try {
            java.util.List<String> all = server.requests();
            return String.join("\n", all.subList(Math.min(from, all.size()), all.size()));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The app's preferences (ShareUtils). */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** Writes what LoginActivity writes for a personal engineer (role null) or the given role. */
    public static void signIn(String role) {
        SharedPreferences.Editor edit = prefs().edit().putString(Global.ACCESS_TOKEN, "tok-1")
                .putString(Global.USER_ID, "u7").putString(Global.PHONENUMBER, "13800138000");
        if (role != null) {
            edit.putString(Global.ROLE, role).putString(Global.EMPLOYEEID, "e5").putString(Global.DEPARTMENTID, "d3");
        }
        edit.commit();
    }

    /** The activity started last (Robolectric hands the newest out first; the older ones are dropped), or null. */
    public static Intent next(Activity activity) {
        Intent last = shadowOf(activity).getNextStartedActivity();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // dropped
        }
        return last;
    }

    /** The class name of the last activity started, or null. */
    public static String nextName(Activity activity) {
        Intent intent = next(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The class name of the activity started last and not yet taken, leaving it in the queue; or null. */
    public static String peekName(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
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

    /** Clicks the view and runs the main looper. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shakes the phone with FORCE on one axis: every screen listening for the shake gets it. */
    public static void shake(float force) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 9.8f, force}).setTimestamp(1L).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shakes the phone hard; a signed-out screen opens no customer-service popup or dialog. */
    public static void shakeOpensNothing() {
        Dialog before = ShadowDialog.getLatestDialog();
        shake(30f);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if ((popup != null && popup.isShowing()) || (dialog != before && dialog.isShowing())) {
            throw new AssertionError("a shake opened a popup or dialog");
        }
    }

    /** The latest toast's text, also for ToastUtils.showDialogToast (a toast holding a TextView). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
