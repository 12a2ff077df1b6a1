package com.zalneno.dcone.engineer.activity.myorder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalneno.dcone.engineer.StandIn;

import org.robolectric.Robolectric;

import java.util.List;

/** Shared steps of the order tests. */
class MyOrderJobs {

    /** Starts a screen with the intent its caller builds and lets its first replies arrive. */
    static <T extends Activity> T start(Class<T> type, Intent intent, StandIn server) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        server.idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The last request the stand-in server got. */
    static String last(StandIn server) throws Exception {
        List<String> requests = server.requests();
        return requests.get(requests.size() - 1);
    }
}
