package com.robot.td.minirobot.base;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.robot.td.minirobot.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private final MockWebServer primary = new MockWebServer(), backup = new MockWebServer();
    private MyApplication app;

    @Before
    public void setUp() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // let the request of Robolectric's own launch (no server yet) fail before serving
        for (int i = 0; i < 40 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed id, so the request body can be checked for DeviceId=dev-1.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        // Cleared, so no ClientId from an earlier test skips registration.
        app.getSharedPreferences("tudao", Context.MODE_PRIVATE).edit().clear().commit();
        primary.start(InetAddress.getByName("127.0.0.1"), 18090);
        backup.start(InetAddress.getByName("127.0.0.2"), 18090);
    }

    @After
    public void tearDown() throws IOException {
        primary.shutdown();
        backup.shutdown();
    }

    private static MockResponse entity(String entity) {
        // Embeds the JSON as a string value with its quotes escaped. For example,
        // {"ClientId":"c-1"} becomes {"entity":"{\"ClientId\":\"c-1\"}"}.
        return new MockResponse().setBody("{\"entity\":\"" + entity.replace("\"", "\\\"") + "\"}");
    }

    // MyApplication's own onCreate again; drives the main looper until `server` was asked and answered
    private void launchAndWait(MockWebServer server) throws InterruptedException {
        app.onCreate();
        // Ends when a ClientId is stored, 10 passes (about 0.5 seconds) after the awaited server
        // has seen a request, or after 200 passes (about 10 seconds), which leaves room for the
        // 5-second read timeout.
        for (int i = 0, after = 0; i < 200 && after < 10 && SpUtils.getString("ClientId") == null; i++) {
            if (server.getRequestCount() > 0) after++;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void firstLaunchRegistersAndStoresClientId_nextLaunchAsksNothing() throws Exception {
        primary.enqueue(entity("{\"ClientId\":\"c-1\"}"));
        launchAndWait(primary);
        assertEquals("c-1", SpUtils.getString("ClientId"));
        // Waits at most one second and gives null if no request came.
        RecordedRequest r = primary.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("POST /register HTTP/1.1", r.getRequestLine());
        String body = r.getBody().readUtf8();
        // The body is form-encoded, so each field appears as name=value.
        assertTrue(body, body.contains("Platform=1") && body.contains("DeviceId=dev-1"));

        app.onCreate();
        // The ClientId is now stored, so this launch must send nothing within half a second.
        assertNull(primary.takeRequest(500, TimeUnit.MILLISECONDS));
        assertEquals(0, backup.getRequestCount());
    }

    @Test
    public void timeoutAsksBackupOnce() throws Exception {
        // The server accepts the request but never replies, so the client's 5-second read timeout
        // fails it.
        primary.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        backup.enqueue(entity("{\"ClientId\":\"b-1\"}"));
        launchAndWait(backup);
        assertEquals("b-1", SpUtils.getString("ClientId"));
        // Exactly one each: the primary is not asked again, and the backup is asked once.
        assertEquals(1, primary.getRequestCount());
        assertEquals(1, backup.getRequestCount());
    }

    @Test
    public void answerWithoutClientIdStoresNothing() throws Exception {
        primary.enqueue(entity("{\"Other\":\"x\"}"));
        launchAndWait(primary);
        assertEquals(1, primary.getRequestCount());
        assertNull(SpUtils.getString("ClientId"));
        // The primary did answer, so the backup is not tried even though nothing was stored.
        assertEquals(0, backup.getRequestCount());
    }
}
