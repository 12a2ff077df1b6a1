/*
 * Checks the title and address ShenmaClauseContentActivity shows for each webview_Tag extra. The
 * title comes from allTitleName and the address from the shadow of the aboutUsContent WebView. The
 * terms pages are reached by clicking RegisterActivity's clause link in personal and scan mode.
 * Help pages are driven from a table of tag, title and address through open. The service agreement
 * is checked after signIn, because its address takes the session token. open gives every tag the
 * same ticket id and BODY extras, and only some tags use them.
 */
package com.zalneno.dcone.engineer.activity;

import static com.zalneno.dcone.engineer.JobSteps.click;
import static com.zalneno.dcone.engineer.JobSteps.next;
import static com.zalneno.dcone.engineer.JobSteps.shakeOpensNothing;
import static com.zalneno.dcone.engineer.JobSteps.signIn;
import static com.zalneno.dcone.engineer.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Help and agreement pages: ShenmaClauseContentActivity for each webview_Tag. */
@RunWith(RobolectricTestRunner.class)
public class ShenmaClauseJobsTest {

    /**
     * Expected addresses append paths that start with "/" to this value, which ends in "/", so
     * they hold a double slash that the assertions require exactly.
     */
    private static final String W = "https://www.service-portal.example/";

    private static String title(Activity page) {
        return ((TextView) page.findViewById(R.id.allTitleName)).getText().toString();
    }

    /**
     * Reports the last address passed to the WebView's load call, not what was rendered.
     */
    private static String url(Activity page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    /**
     * Every page gets ticket id "t5" and a promo address as BODY, whichever tag is asked for.
     */
    private static ShenmaClauseContentActivity open(String tag) {
        return start(new Intent(RuntimeEnvironment.getApplication(), ShenmaClauseContentActivity.class)
                .putExtra("webview_Tag", tag).putExtra(Global.TICKET_ID, "t5").putExtra(Global.BODY, "http://promo.example/a"));
    }

    @Test
    public void eachHelpAndAgreementPageShowsItsAddress() throws Exception {
        try (StandIn server = new StandIn()) {
            // The terms from the register screen, personal and for an enterprise's engineer.
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            click(register.findViewById(R.id.textClause));
            ShenmaClauseContentActivity terms = start(next(register));
            assertEquals("云帆服务条款", title(terms));
            // The personal terms page, titled 云帆服务条款, loads register_e.html and hides menu_flow.
            assertEquals(W + "/register/register_e.html", url(terms, R.id.aboutUsContent));
            assertEquals(View.GONE, terms.findViewById(R.id.menu_flow).getVisibility());
            // The "scan" extra makes the same clause link open register_team.html instead.
            Intent scan = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("activity", "scan");
            register = Robolectric.buildActivity(RegisterActivity.class, scan).setup().get();
            click(register.findViewById(R.id.textClause));
            assertEquals(W + "/register/register_team.html", url(start(next(register)), R.id.aboutUsContent));
            shakeOpensNothing();

            // Each row is tag, expected title and expected address; "help" is built on
            // Global.HELP_URL instead of W, and "main" shows the BODY extra unchanged.
            String[][] pages = {
                    {"about_us", "关于我们", W + "/AboutUS/aboutus.html"},
                    {"help", "帮助", Global.HELP_URL + "/Help/help_e.html"},
                    {"all_Demend_Right", "帮助", W + "/Help/help_27.html"},
                    {"webview_order_one", "帮助", W + "/Help/help_28.html"},
                    {"webview_order_two", "帮助", W + "/Help/help_29.html"},
                    {"webview_order_three", "帮助", W + "/Help/help_30.html"},
                    {"webview_order_four", "帮助", W + "/Help/help_31.html"},
                    {"webview_order_five", "帮助", W + "/Help/help_21.html"},
                    {"billHelp", "开票帮助", W + "/Help/bill.html"},
                    {"main", "活动详情", "http://promo.example/a"}};
            for (String[] page : pages) {
                ShenmaClauseContentActivity shown = open(page[0]);
                // The tag is the assertion message, so a failure names the page.
                assertEquals(page[0], page[1], title(shown));
                assertEquals(page[0], page[2], url(shown, R.id.aboutUsContent));
                // Unlike the terms pages, every page in the table keeps menu_flow visible.
                assertEquals(page[0], View.VISIBLE, shown.findViewById(R.id.menu_flow).getVisibility());
            }
            // During tests HELP_URL points at the loopback host, so the "help" row's address
            // differs from W.
            assertTrue(Global.HELP_URL.startsWith("http://127.0.0.1:"));

            // The service agreement of an order carries the session's token and the order.
            signIn(null);
            // After signIn(null), the agreement address carries the session's token "tok-1", the
            // ticket id "t5" from the extra and email=1, and ends in a time value that changes
            // with each run, hence startsWith.
            String agreement = url(open("service_protocal"), R.id.aboutUsContent);
            assertTrue(agreement, agreement.startsWith(W + "/agreement/agreement.html?token=tok-1&ticketId=t5&email=1&time="));
        }
    }
}
