/*
 * Covers the enterprise dispatch flow for an order in progress. The token, role and department are
 * stored through ShareUtils, and the StandIn server answers each enterprise endpoint. The first
 * test opens an unassigned order, reads who signed in through the first step's drawer, and picks
 * engineers. It shows that an engineer who has started work cannot be unchecked, then sets a team
 * leader, and that save closes both picker screens. The second test opens an assigned order whose
 * list is read-only, then finds no engineer can be added once the order waits for acceptance. The
 * third checks a department with no engineers.
 */
package com.zalneno.dcone.engineer.activity.myorder;

import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.last;
import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.start;
import static com.zalneno.dcone.engineer.activity.myorder.MyOrderJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Enterprise dispatch of an active order to sub-account engineers, with a team leader. */
@RunWith(RobolectricTestRunner.class)
public class AssignOrderActivityTest {

    /**
     * Builds the order detail reply with the given isAllot flag. A flag of 0 shows the order as
     * 未分派 with a warning tip; 1 shows it as 已分派 with the tip gone. The four status records have
     * conditions 1, 2, 0 and 0, and only the first two carry operation times.
     */
    static String order(String isAllot) {
        return "{\"result\":\"success\",\"body\":{\"ticketId\":\"t1\",\"ticketNo\":\"NO1\",\"ticketStatus\":\"实施中\","
                + "\"serviceName\":\"安装调试服务\",\"serviceLocation\":\"北京市\",\"serviceDate\":\"2026-12-20 09:00:00\",\"isAllot\":\"" + isAllot + "\","
                + "\"statusRecordsList\":[{\"condition\":\"1\",\"operationDate\":\"2026-12-20 09:10\"},"
                + "{\"condition\":\"2\",\"operationDate\":\"2026-12-20 10:00\"},{\"condition\":\"0\"},{\"condition\":\"0\"}]}}";
    }

    /**
     * Two engineers: e1 comes back already chosen (isChoose 1) and e2 does not, which sets the
     * starting state of their checkboxes.
     */
    static final String ENGINEERS = "{\"result\":\"success\",\"body\":[{\"employeeId\":\"e1\",\"loginName\":\"zhang\",\"isChoose\":\"1\"},"
            + "{\"employeeId\":\"e2\",\"loginName\":\"li\",\"isChoose\":\"0\"}]}";

    @Test
    public void assignEngineersAndSetATeamLeader() throws Exception {
        try (StandIn server = new StandIn()) {
            // The token, role 1001 and department id are stored before any screen starts. The
            // token shows up on posted requests, and the department id shows up in the employee
            // list query.
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "role", "1001");
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "departmentId", "d1");
            server.reply("/ticket/myDetail", order("0"))
                    .reply("/server/enterprise/implementDetail", "{\"result\":\"success\",\"body\":["
                            + "{\"fullName\":\"张三\",\"operateTime\":\"2026-12-20 09:10:00\",\"describe\":\"北京市海淀区\"},"
                            + "{\"fullName\":\"李四\",\"notOperate\":\"1\"}]}")
                    .reply("/server/enterprise/employeeList", ENGINEERS)
                    .reply("/server/enterprise/judgeStartImp", "{\"result\":\"success\",\"body\":{\"isImplement\":\"1\"}}")
                    .reply("/server/enterprise/allotLeaderEmployee", "{\"result\":\"success\"}");
            // The status extra 实施中 comes with the ticket id. The second test leaves the status
            // extra out.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignOrderActivity.class)
                    .putExtra("ticketId", "t1").putExtra("status", "实施中");
            AssignOrderActivity assign = start(AssignOrderActivity.class, intent, server);
            assertEquals("订单号: NO1", text(assign, R.id.activity_assign_order_tv_orderno));
            assertEquals("未分派", text(assign, R.id.activity_assign_order_assign));
            // The warning tip is visible here because isAllot is 0.
            assertEquals(View.VISIBLE, assign.findViewById(R.id.activity_assign_order_wram_tip).getVisibility());

            // who signed in: the first step's drawer
            ListView steps = assign.findViewById(R.id.activity_assign_order_lv);
            // The adapter builds the first step's row directly, with no layout pass. Its look
            // button asks for statusType=1 and fills the right-hand drawer.
            View first = steps.getAdapter().getView(0, null, steps);
            first.findViewById(R.id.item_order_operating_look).performClick();
            server.idle();
            assertTrue(last(server), last(server).contains("statusType=1"));
            ViewGroup drawer = assign.findViewById(R.id.activity_assign_order_right_containner);
            // implementDetail lists 张三, with a time and a place, in the signed-in list. It puts
            // 李四, with notOperate 1, in the bottom not-signed group instead.
            assertEquals("已签到", text(drawer, R.id.drawer_engineer_sign_up_toptxt));
            ListView signed = drawer.findViewById(R.id.drawer_engineer_sign_up_lv);
            View row = signed.getAdapter().getView(0, null, signed);
            assertEquals("2026-12-20 09:10", text(row, R.id.signUpTime));
            assertEquals("北京市海淀区", text(row, R.id.signUpLocal));
            ViewGroup notSigned = drawer.findViewById(R.id.drawer_engineer_sign_bottomLl);
            assertEquals("李四", text(notSigned.getChildAt(0), R.id.item_unsign_linerlayout));

            // not yet assigned: choose the engineers
            assign.findViewById(R.id.activity_assign_order_rl_assign).performClick();
            // Because isAllot was 0, the assign row leads to the engineer chooser, not to
            // AssignFinishActivity.
            Intent choose = shadowOf(assign).getNextStartedActivity();
            assertEquals(AssignOrderEngineerActivity.class.getName(), choose.getComponent().getClassName());
            AssignOrderEngineerActivity engineers = start(AssignOrderEngineerActivity.class, choose, server);
            // The chooser's employeeList query carries the stored department and the order's
            // ticket id, in that order.
            assertTrue(last(server), last(server).contains("departmentId=d1&ticketId=t1"));
            ListView list = engineers.findViewById(R.id.activity_assign_order_engineer_listview);
            CheckBox zhang = list.getAdapter().getView(0, null, list).findViewById(R.id.item_assign_order_enginner_checkbox);
            CheckBox li = list.getAdapter().getView(1, null, list).findViewById(R.id.item_assign_order_enginner_checkbox);
            assertTrue(zhang.isChecked());
            li.setChecked(true);
            zhang.setChecked(false); // zhang has started work already: he stays on the order
            server.idle();
            // Unchecking e1 sends a judgeStartImp query for that engineer. Its reply of
            // isImplement 1 puts the box back to checked.
            assertTrue(last(server), last(server).contains("judgeStartImp?ticketId=t1&employeeId=e1"));
            assertTrue(zhang.isChecked());
            engineers.findViewById(R.id.menu_flowTv).performClick();
            Intent leaderIntent = shadowOf(engineers).getNextStartedActivity();
            assertEquals(SetGcsLeaderActivity.class.getName(), leaderIntent.getComponent().getClassName());

            SetGcsLeaderActivity leader = start(SetGcsLeaderActivity.class, leaderIntent, server);
            RadioGroup group = leader.findViewById(R.id.activity_set_gcsleader_radiogroup);
            // Picks the second radio button. The save below sends e2 as the leader's employeeId,
            // so that button stands for e2.
            group.check(group.getChildAt(1).getId());
            leader.findViewById(R.id.menu_flowTv).performClick();
            server.idle();
            // last(server) gives the latest request as the method, the path and then the
            // access_token, which the startsWith checks rely on.
            String save = last(server);
            assertTrue(save, save.startsWith("POST /server/enterprise/allotLeaderEmployee access_token=tok"));
            // employeeIds joins both chosen engineers with a comma: e1, kept by the start check,
            // and e2, added by hand. The leader goes separately as employeeId.
            assertTrue(save, save.contains("\"employeeIds\":\"e1,e2\"") && save.contains("\"employeeId\":\"e2\"") && save.contains("\"ticketId\":\"t1\""));
            // The save closes the leader and chooser screens but leaves the order screen open.
            assertTrue(leader.isFinishing() && engineers.isFinishing());
            assertFalse(assign.isFinishing());
        }
    }

    @Test
    public void assignedOrderShowsWhoIsAssignedAndLocksChangesOnceStarted() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "role", "1001");
            // isAllot 1 marks the order as assigned. allotEmployeeList returns only e1, flagged as
            // team leader.
            server.reply("/ticket/myDetail", order("1"))
                    .reply("/server/enterprise/allotEmployeeList", "{\"result\":\"success\",\"body\":["
                            + "{\"employeeId\":\"e1\",\"loginName\":\"zhang\",\"isTeamLeader\":\"1\"}]}");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignOrderActivity.class).putExtra("ticketId", "t1");
            AssignOrderActivity assign = start(AssignOrderActivity.class, intent, server);
            assertEquals("已分派", text(assign, R.id.activity_assign_order_assign));
            assertEquals(View.GONE, assign.findViewById(R.id.activity_assign_order_wram_tip).getVisibility());
            // On an assigned order the assign row leads to AssignFinishActivity, which posts
            // allotEmployeeList with the token as soon as it opens.
            assign.findViewById(R.id.activity_assign_order_rl_assign).performClick();
            Intent finish = shadowOf(assign).getNextStartedActivity();
            assertEquals(AssignFinishActivity.class.getName(), finish.getComponent().getClassName());

            AssignFinishActivity assigned = start(AssignFinishActivity.class, finish, server);
            assertTrue(last(server), last(server).startsWith("POST /server/enterprise/allotEmployeeList access_token=tok"));
            ListView list = assigned.findViewById(R.id.activity_assign_order_engineer_listview);
            CheckBox zhang = list.getAdapter().getView(0, null, list).findViewById(R.id.item_assign_order_enginner_checkbox);
            assertEquals("账号1:  zhang", zhang.getText().toString());
            // Assigned engineers are listed with disabled boxes, so they cannot be removed from
            // this screen.
            assertFalse(zhang.isEnabled());
            assertEquals(View.GONE, assigned.findViewById(R.id.menu_flowTv).getVisibility()); // 实施中: 修改 is hidden

            // once the order is waiting for acceptance, no engineer can be added
            Intent late = new Intent(RuntimeEnvironment.getApplication(), AssignOrderEngineerActivity.class)
                    .putExtra("ticketId", "t1").putExtra("status", "等待验收");
            // The chooser is started directly with status 等待验收 rather than through the assign row,
            // so its list reply is registered here.
            server.reply("/server/enterprise/employeeList", ENGINEERS);
            AssignOrderEngineerActivity engineers = start(AssignOrderEngineerActivity.class, late, server);
            ListView choose = engineers.findViewById(R.id.activity_assign_order_engineer_listview);
            CheckBox li = choose.getAdapter().getView(1, null, choose).findViewById(R.id.item_assign_order_enginner_checkbox);
            // Checking e2 under 等待验收 is undone at once.
            li.setChecked(true);
            assertFalse(li.isChecked());
            // The toast carries its message in a TextView set as its view, so the text is read
            // through getView.
            assertEquals("订单已进入审核阶段, 不能再分派给工程师", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        }
    }

    @Test
    public void aDepartmentWithoutEngineersShowsAnEmptyChoice() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "role", "1001");
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "departmentId", "d1");
            // A success reply with no body leaves the chooser list with no adapter at all, rather
            // than with an empty one.
            server.reply("/server/enterprise/employeeList", "{\"result\":\"success\"}");
            Intent choose = new Intent(RuntimeEnvironment.getApplication(), AssignOrderEngineerActivity.class)
                    .putExtra("ticketId", "t1").putExtra("status", "订单进行中");
            AssignOrderEngineerActivity engineers = start(AssignOrderEngineerActivity.class, choose, server);
            assertTrue(last(server), last(server).contains("departmentId=d1&ticketId=t1"));
            assertEquals(null, ((ListView) engineers.findViewById(R.id.activity_assign_order_engineer_listview)).getAdapter());
        }
    }
}
