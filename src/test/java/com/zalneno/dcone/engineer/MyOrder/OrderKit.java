package com.zalneno.dcone.engineer.MyOrder;

import android.app.Dialog;
import android.content.Context;

import com.zalneno.dcone.engineer.Global.Global;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Common set-up of the my-orders tests: the signed-in state LoginActivity leaves, and reply bodies. */
public class OrderKit {

    /** What LoginActivity saves for an engineer (role null) or an enterprise employee (role 2001). */
    public static Context signIn(String role) {
        Context app = RuntimeEnvironment.getApplication();
        ShareUtils.setString(app, Global.ACCESS_TOKEN, "tok");
        ShareUtils.setString(app, Global.USER_ID, "u1");
        ShareUtils.setString(app, Global.ROLE, role);
        ShareUtils.setString(app, Global.EMPLOYEEID, role == null ? null : "e7");
        return app;
    }

    /** The envelope every reply comes in. */
    public static String ok(Object body) throws JSONException {
        return new JSONObject().put("result", "success").put("code", "0").put("message", "").put("body", body).toString();
    }

    /** An order as /ticket/my lists it. */
    public static JSONObject row(String id, String name, String status) throws JSONException {
        return new JSONObject().put("ticketId", id).put("ticketNo", "NO-" + id).put("serviceName", name)
                .put("serviceType", name).put("serviceLocation", "北京 海淀").put("ticketStatus", status)
                .put("totalprice", 100).put("revenue", "120.5").put("serviceDate", "2026-12-20 09:00:00")
                .put("creatDate", "2026-12-01 10:00:00").put("isEmergent", "0").put("fullAddress", "中关村1号")
                .put("serviceContent", "按图纸安装");
    }

    public static JSONArray rows(JSONObject... rows) {
        JSONArray array = new JSONArray();
        for (JSONObject row : rows) array.put(row);
        return array;
    }

    /** An order's detail as /ticket/myDetail gives it, with its customer, devices and agreement. */
    public static JSONObject detail(String id, String name, String status) throws JSONException {
        return row(id, name, status)
                .put("supplementJson", new JSONObject().put("devices", "设备品牌:华为\n设备型号:S5700\n数量:2\n").toString())
                .put("plan", new JSONObject().put("serviceTime", "2026-12-22").put("region", "北京市 北京市 海淀区")
                        .put("detailAddress", "中关村1号").put("devices", "设备品牌:华为\n设备型号:S5700\n数量:2\n")
                        .put("requirement", "两天内完成").put("guaranteePoried", "3个月").toString())
                .put("consumer", new JSONObject().put("userId", "hx-c1").put("phonenumber", "13800000000").put("fullName", "王五"));
    }

    /** The last shown dialog of the given kind (the loading dialog is shown too). */
    public static <D extends Dialog> D shown(Class<D> kind) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (kind.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) return kind.cast(dialogs.get(i));
        }
        return null;
    }
}
