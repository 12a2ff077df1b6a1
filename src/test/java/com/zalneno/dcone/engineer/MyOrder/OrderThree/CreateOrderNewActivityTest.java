/*
 * Opens the service-agreement form the way the app does. The order detail screen loads from a
 * StandIn reply, the signUp click starts the form, and the form is built from that intent once its
 * pickers have data. Tests pick values with MineStart.wheels, round-trip the device list, then
 * submit. The savePlan body carries the plan as a JSON string, and the detail screen refetches on
 * RESULT_OK. The detail status decides between a first and a rewritten agreement, and the service
 * name decides which parts of the form are shown.
 */
package com.zalneno.dcone.engineer.MyOrder.OrderThree;

import static com.zalneno.dcone.engineer.MyOrder.OrderKit.detail;
import static com.zalneno.dcone.engineer.MyOrder.OrderKit.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.yu.timerselecter.view.BasePickerView;
import com.zalneno.dcone.engineer.MyOrder.OrderKit;
import com.zalneno.dcone.engineer.MyOrder.OrderTwo.OrderDetailTwoActivity;
import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.EquipmentListActivity;
import com.zalneno.dcone.engineer.activity.mine.MineStart;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** Writing the service agreement: CreateOrderNewActivity as the order detail opens it. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderNewActivityTest {

    /**
     * Set by openForm and read by the tests afterwards. detailScreen receives the form's result,
     * and formIntent holds the extras the detail screen put in.
     */
    private OrderDetailTwoActivity detailScreen;
    private Intent formIntent;

    private CreateOrderNewActivity openForm(StandIn server, String status) throws Exception {
        return openForm(server, "安装调试服务", status);
    }

    /**
     * The service name and status passed here become the queued detail reply. They decide which
     * extras the signUp click adds and which values the form starts from.
     */
    private CreateOrderNewActivity openForm(StandIn server, String service, String status) throws Exception {
        OrderKit.signIn(null);
        server.reply("/ticket/myDetail", ok(detail("t1", service, status)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailTwoActivity.class).putExtra("ticketId", "t1");
        detailScreen = Robolectric.buildActivity(OrderDetailTwoActivity.class, intent).setup().get();
        server.idle();
        detailScreen.findViewById(R.id.signUp).performClick();
        formIntent = shadowOf(detailScreen).getNextStartedActivity();
        assertEquals(CreateOrderNewActivity.class.getName(), formIntent.getComponent().getClassName());
        final CreateOrderNewActivity form = Robolectric.buildActivity(CreateOrderNewActivity.class, formIntent).setup().get();
        // The city and limit pickers get their data from a handler after setup. The test waits
        // until both first wheels show values, or picking with MineStart.wheels would find empty
        // wheels.
        NumberPicker cityWheel = firstWheel(form, "cityPicker"), limitWheel = firstWheel(form, "limitPicker");
        server.idleUntil(() -> cityWheel.getDisplayedValues() != null && limitWheel.getDisplayedValues() != null);
        return form;
    }

    /** The first wheel of the screen's picker FIELD: it has values once the handler has given the picker its data. */
    private static NumberPicker firstWheel(CreateOrderNewActivity form, String field) throws Exception {
        // The picker fields are private, so reflection reads the form's picker and then
        // BasePickerView's private dialog. That dialog holds the wheel views, and options1 is the
        // first wheel.
        Field picker = CreateOrderNewActivity.class.getDeclaredField(field);
        picker.setAccessible(true);
        Field dialog = BasePickerView.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        return ((Dialog) dialog.get(picker.get(form))).findViewById(R.id.options1);
    }

    /**
     * Reads a TextView's current text by id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills a first agreement from the order's row data, changes date, area and limit with the
     * pickers, and round-trips the device list. It then submits and checks the savePlan body and
     * the detail refetch.
     */
    @Test
    public void theEngineerWritesTheAgreementWithThePickersAndTheDeviceList() throws Exception {
        try (StandIn server = new StandIn()) {
            // The savePlan reply can be queued first because it is only requested when submitData
            // is clicked at the end.
            server.reply("/ticket/savePlan", ok(null));
            CreateOrderNewActivity form = openForm(server, "工程师生成协议中");
            assertEquals("in", formIntent.getStringExtra("threeFragment"));
            assertEquals("anzhuang", formIntent.getStringExtra("zongbiaoqian"));
            assertEquals("生成服务协议", text(form, R.id.allTitleName));
            assertEquals("2026-12-20", text(form, R.id.inputServiceTime));
            // The form formats totalprice 100 as 100.00. Street, area and requirement come from
            // the row's fullAddress, serviceLocation and serviceContent.
            assertEquals("100.00", text(form, R.id.inputAllMoney));
            assertEquals("北京 海淀", text(form, R.id.localAreaTV));
            assertEquals("中关村1号", text(form, R.id.inputStreet));
            assertEquals("按图纸安装", text(form, R.id.inputServiceRequire));
            // One device row is built from the supplementJson devices string, with its brand in
            // the row's brand field.
            LinearLayout devices = form.findViewById(R.id.equipment_container);
            assertEquals(1, devices.getChildCount());
            assertEquals("华为", ((TextView) devices.getChildAt(0).findViewById(R.id.equipment_brandTV)).getText().toString());

            form.findViewById(R.id.serviceDateRL).performClick();
            MineStart.wheels();
            // Confirming the date picker without scrolling keeps its default, today, formatted as
            // year-month-day.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(form, R.id.inputServiceTime));
            form.findViewById(R.id.localArea).performClick();
            NumberPicker provinceWheel = ShadowDialog.getLatestDialog().findViewById(R.id.options1);
            assertEquals(31, provinceWheel.getDisplayedValues().length); // every provincial-level division of the mainland
            MineStart.wheels();
            // Confirming the area wheels unmoved takes the first entry of each wheel.
            assertEquals("北京市 市辖区 东城区", text(form, R.id.localAreaTV));
            form.findViewById(R.id.activity_create_order_new_limitRl).performClick();
            MineStart.wheels();
            assertEquals("1天", text(form, R.id.activity_create_order_new_limit));

            form.findViewById(R.id.equipmentListData).performClick();
            Intent listIntent = shadowOf(form).getNextStartedActivity();
            assertEquals(EquipmentListActivity.class.getName(), listIntent.getComponent().getClassName());
            // The device list screen receives the model from the parsed devices string in its
            // "type" extra.
            assertEquals("S5700", listIntent.getStringArrayListExtra("type").get(0));
            EquipmentListActivity list = Robolectric.buildActivity(EquipmentListActivity.class, listIntent).setup().get();
            list.findViewById(R.id.preview).performClick();
            assertTrue(list.isFinishing());
            // The list's result is passed back by hand. The form still holds one device row, so
            // the preview result adds no duplicate.
            shadowOf(form).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            assertEquals(1, devices.getChildCount());

            form.findViewById(R.id.submitData).performClick();
            server.idle();
            List<String> requests = server.requests();
            // The submit POST is the newest request; the assertion message prints it if the prefix
            // differs.
            String post = requests.get(requests.size() - 1);
            assertTrue(post, post.startsWith("POST /ticket/savePlan access_token=tok"));
            JSONObject sent = new JSONObject(post.substring(post.indexOf('{')));
            assertEquals("t1", sent.getString("ticketId"));
            assertEquals("100.00", sent.getString("revenue"));
            // plan is sent as a JSON string inside the body, so it is parsed a second time.
            JSONObject plan = new JSONObject(sent.getString("plan"));
            assertEquals("设备品牌:华为\n设备型号:S5700\n数量:2\n", plan.getString("devices"));
            assertEquals("北京市 市辖区 东城区", plan.getString("region"));
            assertEquals("中关村1号", plan.getString("detailAddress"));
            assertEquals("按图纸安装", plan.getString("requirement"));
            assertEquals("1天", plan.getString("guaranteePoried"));
            assertEquals("协议生成成功！", ShadowToast.getTextOfLatestToast());
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
            assertTrue(form.isFinishing());
            // On success, the form stores the next order status under this key for the order list
            // to read.
            assertEquals("客户确认协议中", ShareUtils.getString(form, "ORDERTHREEISREFRESHfour", null));

            // The request count is taken first so the refetch can be found by index once the
            // detail screen gets RESULT_OK and its 300 ms of delayed tasks have run.
            int before = server.requests().size();
            shadowOf(detailScreen).receiveResult(formIntent, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            server.idle();
            assertTrue(server.requests().get(before).startsWith("GET /ticket/myDetail?ticketId=t1"));
        }
    }

    /**
     * For a training order, the content module is hidden. The limit is picked before submitting,
     * and the POST still carries the address and requirement from the row.
     */
    @Test
    public void aTrainingAgreementWithoutContentIsSent() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/ticket/savePlan", ok(null));
            CreateOrderNewActivity form = openForm(server, "培训服务", "工程师生成协议中");
            assertEquals("peixun", formIntent.getStringExtra("zongbiaoqian"));
            assertFalse(form.findViewById(R.id.oneModuleContentRL).isShown());
            form.findViewById(R.id.activity_create_order_new_limitRl).performClick();
            MineStart.wheels();

            form.findViewById(R.id.submitData).performClick();
            server.idle();
            String post = server.requests().get(server.requests().size() - 1);
            assertTrue(post, post.startsWith("POST /ticket/savePlan access_token=tok"));
            JSONObject plan = new JSONObject(new JSONObject(post.substring(post.indexOf('{'))).getString("plan"));
            assertEquals("中关村1号", plan.getString("detailAddress"));
            assertEquals("按图纸安装", plan.getString("requirement"));
            assertTrue(form.isFinishing());
        }
    }

    /**
     * A detail already awaiting customer confirmation marks the form as a rewrite. The form then
     * starts from the plan instead of the row, so the money shows the raw revenue string 120.5.
     */
    @Test
    public void aRewrittenAgreementStartsFromTheLastOneAndNeedsItsRequirement() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/ticket/savePlan", ok(null));
            CreateOrderNewActivity form = openForm(server, "客户确认协议中");
            assertEquals("true", formIntent.getStringExtra("IsOrNotCreateOrderAgain"));
            assertEquals("重新生成服务协议", text(form, R.id.allTitleName));
            assertEquals("2026-12-22", text(form, R.id.inputServiceTime));
            assertEquals("120.5", text(form, R.id.inputAllMoney));
            assertEquals("北京市 北京市 海淀区", text(form, R.id.localAreaTV));
            assertEquals("3个月", text(form, R.id.activity_create_order_new_limit));
            assertEquals("两天内完成", text(form, R.id.inputServiceRequire));

            ((EditText) form.findViewById(R.id.inputServiceRequire)).setText("");
            // With the requirement emptied, the submit stops at validation: a toast, no savePlan
            // request, and the form stays open.
            form.findViewById(R.id.submitData).performClick();
            server.idle();
            assertEquals("服务要求不能为空", ShadowToast.getTextOfLatestToast());
            assertFalse(server.requests().toString().contains("/ticket/savePlan"));
            assertFalse(form.isFinishing());
        }
    }
}
