package com.zalneno.dcone.engineer.Global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

public class ServerSettingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dconeServerReplacesTheGivenAddressAndTheStandInAnswersIt() throws Exception {
        File dir = folder.getRoot();
        new File(dir, "server/version").mkdirs();
        Files.write(new File(dir, "server/version/userVersionInfo.json").toPath(), "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(0, dir).start();
        String before = System.getProperty("dcone.server");
        System.clearProperty("dcone.server");
        try {
            assertEquals("http://203.0.113.1:8080", Global.server("http://203.0.113.1:8080"));
            System.setProperty("dcone.server", server.address());
            String url = Global.server("http://203.0.113.1:8080") + "/server/version/userVersionInfo?a=1";
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).header("access_token", "t").build()).execute();
            assertEquals("{\"code\":0}", response.body().string());
            Response missing = new OkHttpClient().newCall(new Request.Builder().url(server.address() + "/none").build()).execute();
            assertEquals(404, missing.code());
            String log = new String(Files.readAllBytes(new File(dir, "requests.log").toPath()), StandardCharsets.UTF_8);
            assertTrue(log, log.startsWith("GET /server/version/userVersionInfo?a=1 access_token=t"));
        } finally {
            if (before == null) {
                System.clearProperty("dcone.server");
            } else {
                System.setProperty("dcone.server", before);
            }
            server.stop();
        }
    }
}
