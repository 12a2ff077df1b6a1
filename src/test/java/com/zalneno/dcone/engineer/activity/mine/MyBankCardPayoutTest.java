/*
 * Tests the payout bank-card screen in three cases: an engineer with a card, a company role, and
 * an engineer with no card. open() registers the card reply at the path that case reads from,
 * signs in with the given role, opens the screen from the "me" tab and waits until the card number
 * appears. The engineer's save is checked as form fields and the company's as JSON, each found by
 * its path among the logged requests.
 */
package com.zalneno.dcone.engineer.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The payout bank card, from the "me" tab's 我的银行卡 row. */
@RunWith(RobolectricTestRunner.class)
public class MyBankCardPayoutTest {

    /**
     * A stored card; fullName is shown for an engineer and cardUserName for a company.
     */
    private static final String CARD = "{\"result\":\"success\",\"body\":{\"fullName\":\"张三\",\"cardUserName\":\"某公司\",\"phonenumber\":\"13800000000\","
            + "\"bankName\":\"工商银行\",\"cardId\":\"6222000011112222\",\"subbranchBank\":\"科技园支行\"}}";

    /**
     * INFOPATH differs by role, so each test passes the path its screen reads the card from.
     */
    private static MyBankCardActivity open(StandIn server, String role, String infoPath) throws Exception {
        server.reply(infoPath, CARD);
        MineStart.signIn(role);
        MyBankCardActivity card = MineStart.start(MineStart.fromMe(R.id.MyBankCard));
        // A non-empty card number shows the card reply has been applied.
        server.idleUntil(() -> text(card, R.id.inputBankCardNum).length() > 0);
        return card;
    }

    private static String text(MyBankCardActivity card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void engineerSeesTheCardAndSavesAnotherBank() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/bankCard/save", MineStart.OK);
            MyBankCardActivity card = open(server, null, "/bankCard/info");
            assertEquals("张三", text(card, R.id.my_fullname));
            assertEquals("工商银行", text(card, R.id.select_back_name));
            assertEquals("科技园支行", text(card, R.id.activity_my_bank_card_subbankEd));

            card.findViewById(R.id.allBankList).performClick();
            // Picks a bank by name from the option picker the bank row opened.
            MineStart.pick("招商银行");
            ((TextView) card.findViewById(R.id.inputBankCardNum)).setText("622200001111222");
            card.findViewById(R.id.bindBankCard).performClick();
            assertEquals("银行卡位数不对哦！", ShadowToast.getTextOfLatestToast());
            ((TextView) card.findViewById(R.id.inputBankCardNum)).setText("6225000011112222");
            card.findViewById(R.id.bindBankCard).performClick();
            server.idleUntil(card::isFinishing);
            String save = MineStart.request(server, "/bankCard/save");
            // The engineer's save is sent as form fields with the chosen bank and the signed-in
            // userId u7.
            assertTrue(save, save.contains("cardId=6225000011112222") && save.contains("userId=u7") && save.contains("subbranchBank=")
                    && save.contains("bankName=%E6%8B%9B%E5%95%86%E9%93%B6%E8%A1%8C"));
            assertEquals("银行卡绑定成功!", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void companySavesItsCardForTheDepartment() throws Exception {
        try (StandIn server = new StandIn()) {
            server.reply("/server/bankCard/saveEnterpriseCard", MineStart.OK);
            // A non-null role makes signIn also store department d3, and the card is read for that
            // department.
            MyBankCardActivity card = open(server, "1001", "/server/bankCard/enterpriseCardInfo");
            assertTrue(MineStart.request(server, "/server/bankCard/enterpriseCardInfo").contains("departmentId=d3"));
            // A company sees cardUserName in the name field, not the person's full name.
            assertEquals("某公司", text(card, R.id.my_fullname));
            // Saving the loaded card unchanged sends it as JSON with the department id and card
            // holder.
            card.findViewById(R.id.bindBankCard).performClick();
            server.idleUntil(card::isFinishing);
            String save = MineStart.request(server, "/server/bankCard/saveEnterpriseCard");
            assertTrue(save, save.contains("\"departmentId\":\"d3\"") && save.contains("\"cardUserName\":\"某公司\"")
                    && save.contains("\"cardId\":\"6222000011112222\""));
        }
    }

    @Test
    public void engineerWithoutACardAddsOne() throws Exception {
        try (StandIn server = new StandIn()) {
            // A success reply with a null body leaves the screen with no stored card to show.
            server.reply("/bankCard/info", MineStart.OK).reply("/bankCard/save", MineStart.OK);
            MineStart.signIn(null);
            MyBankCardActivity card = MineStart.start(MineStart.fromMe(R.id.MyBankCard));
            // There is no card text to wait for here, so pending work is run once.
            server.idle();
            ((TextView) card.findViewById(R.id.my_fullname)).setText("张三");
            card.findViewById(R.id.allBankList).performClick();
            MineStart.pick("招商银行");
            ((TextView) card.findViewById(R.id.activity_my_bank_card_subbankEd)).setText("科技园支行");
            ((TextView) card.findViewById(R.id.inputBankCardNum)).setText("6225000011112222");
            card.findViewById(R.id.bindBankCard).performClick();
            server.idleUntil(card::isFinishing);
            String save = MineStart.request(server, "/bankCard/save");
            assertTrue(save, save.contains("cardId=6225000011112222") && save.contains("userId=u7"));
        }
    }
}
