/*
 * Checks that each work-preference choice screen hands its result back to
 * CustomMadeMyRequireActivity and that the screen saves all three together. For each row, choose()
 * taps the row, starts the chooser from the intent it asked a result for, lets the test make
 * choices, confirms, and feeds the chooser's result code and intent back through Robolectric. The
 * final save is checked as the last logged request, with the access token and user id written at
 * sign-in.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.signIn;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.CustomThree2Activity;
import com.zalneno.dcone.engineer.activity.CustomTwoActivity;
import com.zalneno.dcone.engineer.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Work preferences: each choice screen's result comes back into CustomMadeMyRequireActivity, which saves them. */
@RunWith(RobolectricTestRunner.class)
public class CustomMadeMyRequireJobsTest {

    /**
     * Reads the current text of a TextView in ACTIVITY.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the row, lets the choice screen do CHOOSE, and hands its result back as Android would. */
    private static void choose(CustomMadeMyRequireActivity screen, int row, java.util.function.Consumer<Activity> choose) {
        // The row click must start its chooser for a result; getNextStartedActivityForResult
        // returns that intent.
        click(screen.findViewById(row));
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Activity chooser = start(asked.intent);
        choose.accept(chooser);
        // The chooser's preview view is its confirm button; confirming sets the result and
        // finishes it.
        click(chooser.findViewById(R.id.preview));
        // The result code and intent are only complete once the chooser is finishing.
        assertTrue(chooser.isFinishing());
        // Passing back the same intent that was started lets the screen match the result to the
        // row that asked.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static void tapRow(ListView list, int position) {
        // Passing a null view and the position as the id is enough for the list's item-click
        // listener.
        list.performItemClick(null, position, position);
        // Idling the main looper runs any work the click posted before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choicesComeBackAndAreSaved() throws Exception {
        try (StandIn server = new StandIn()) {
            // The loaded expectType gives a known starting value, and an empty workArea leaves the
            // third row blank.
            server.reply("/engineer/info", "{\"result\":\"success\",\"body\":{\"expectType\":\"网络\",\"workArea\":\"\"}}");
            server.reply("/server/engineer/personalitySettings", "{\"result\":\"success\"}");
            signIn(null);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main.findViewById(R.id.personRadio));
            click(main.findViewById(R.id.customMadeMyRequire));
            CustomMadeMyRequireActivity screen = start(next(main));
            // Waiting for the loaded value keeps the info reply from landing after the choices are
            // made.
            server.idleUntil(() -> "网络".equals(text(screen, R.id.customTwoTV)));

            choose(screen, R.id.customOneRL, one -> {
                ((CheckBox) one.findViewById(R.id.huasan)).setChecked(true);
                ((CheckBox) one.findViewById(R.id.jiaohuanji)).setChecked(true);
            });
            // Two ticked boxes come back as their names joined by a space.
            assertEquals("华三 交换机", text(screen, R.id.customOneTV));

            // The fifth type is tapped twice; the expected text names only two types, so the
            // second tap undoes the first and the types are joined by a comma.
            choose(screen, R.id.customTwoRL, two -> {
                ListView types = two.findViewById(R.id.orderTypeListView);
                tapRow(types, 0);
                tapRow(types, 2);
                tapRow(types, 4);
                tapRow(types, 4);
            });
            assertEquals("网络,服务器", text(screen, R.id.customTwoTV));

            choose(screen, R.id.customThreeRL, three -> {
                ListView provinces = three.findViewById(R.id.LeftListView);
                assertEquals(31, provinces.getAdapter().getCount()); // every provincial-level division of the mainland
                // Index 30 is the last of the 31 provinces; its cities fill the right-hand list.
                tapRow(provinces, 30);
                ListView cities = three.findViewById(R.id.RightListView);
                tapRow(cities, 0);
                tapRow(cities, 1);
            });
            // The area is the province, a colon, then its chosen cities joined by commas.
            assertEquals("新疆维吾尔自治区:乌鲁木齐市,克拉玛依市", text(screen, R.id.customThreeTV));

            // On the main screen the same preview id saves all three choices.
            click(screen.findViewById(R.id.preview));
            server.idleUntil(screen::isFinishing);
            assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
            String saved = server.requests().get(server.requests().size() - 1);
            // The token tok-1 written by signIn travels as access_token on the save request line.
            assertTrue(saved, saved.startsWith("POST /server/engineer/personalitySettings access_token=tok-1"));
            assertTrue(saved, saved.contains("\"expectType\":\"网络,服务器\"") && saved.contains("\"workArea\":\"新疆维吾尔自治区:乌鲁木齐市,克拉玛依市\"")
                    && saved.contains("\"userId\":\"u7\""));
        }
    }

}
