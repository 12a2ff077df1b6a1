package com.zalneno.dcone.engineer.base;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalneno.dcone.engineer.R;
import com.zalneno.dcone.engineer.StandIn;
import com.zalneno.dcone.engineer.activity.MainActivity;
import com.zalneno.dcone.engineer.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyOrderFragmentTest {
    @Test
    public void probe() throws Exception {
        try (StandIn server = new StandIn()) {
            ShareUtils.setString(RuntimeEnvironment.getApplication(), "access_token", "tok");
            server.reply("/ticket/my", "{\"result\":\"success\",\"body\":[{\"ticketId\":\"t1\",\"serviceName\":\"装机\",\"serviceLocation\":\"北京 海淀\",\"ticketStatus\":\"报名中\",\"totalprice\":\"12\",\"serviceType\":\"安装\"}]}");
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.orderRadio).performClick();
            server.idle();
            System.out.println("REQ " + server.requests());
        }
    }
}
