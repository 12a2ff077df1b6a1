package com.zalneno.dcone.engineer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Dispatcher;
import standin.StandInServer;

/**
 * The stand-in back end for the tests: one server for the whole run (Global reads dcone.server once), with its
 * reply files and request log cleared for each test.
 */
public class StandIn implements AutoCloseable {

    private static StandInServer server;
    private static File dir;

    public StandIn() throws IOException {
        if (server == null) {
            dir = Files.createTempDirectory("standin").toFile();
            server = new StandInServer(0, dir).start();
        }
        System.setProperty("dcone.server", server.address());
        clear(dir);
    }

    /** Makes the server answer PATH (e.g. /api/v2/engineer/login.json) with JSON. */
    public StandIn reply(String path, String json) throws IOException {
        File file = new File(dir, path + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return this;
    }

    /** The requests the server got, one line each (method, path?query, access_token, Content-type, body). */
    public List<String> requests() throws IOException {
        File log = new File(dir, "requests.log");
        return log.exists() ? Files.readAllLines(log.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>();
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads), at most 5 s. */
    public void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the server has been quiet for a while and the replies were handled. */
    public void idle() throws Exception {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = requests().size();
            if (now != seen) {
                seen = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 300) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Handles the replies still out before the reply files go, so that none reaches the main looper after the test
     * has ended and runs in the next test's set-up.
     */
    @Override
    public void close() throws Exception {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        clear(dir);
    }

    private static void clear(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clear(file);
            }
            file.delete();
        }
    }
}
