package com.robot.td.minirobot;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.leochuan.ScaleLayoutManager;
import com.robot.td.minirobot.ui.activity.CHMenuActivity;
import com.robot.td.minirobot.ui.view.CHModelItemView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/** The app's server, Wi-Fi, storage granted; helpers driving the menu. */
public abstract class AppTestBase {
    /**
     * Two entries, which is why a denial result carries two codes, such as {-1, -1}.
     */
    protected static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    protected volatile String appVersion = "1.0";
    /**
     * zipDelay is in milliseconds and starts at 0; versionChecks counts appversion requests, so a
     * test can wait for the next one.
     */
    protected volatile int zipDelay, versionChecks;
    /**
     * When set, only the first 80 bytes of the zip are sent, so the archive arrives incomplete.
     */
    protected volatile boolean brokenZip;

    @Before
    public void startServer() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        setNetwork(ConnectivityManager.TYPE_WIFI);
        ByteArrayOutputStream zip = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
        // A 2 by 2 PNG; both zip entries get these same bytes.
        Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.PNG, 100, png);
        ZipOutputStream out = new ZipOutputStream(zip);
        // step2 is written before step1, so the archive's order differs from name order.
        for (String name : new String[]{"step2.png", "step1.png"}) {
            out.putNextEntry(new ZipEntry(name));
            out.write(png.toByteArray());
        }
        // Closing writes the zip's closing directory, so zip.size() covers the whole archive only
        // after this.
        out.close();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Prefix match, because the version check may arrive with query parameters
                // appended.
                if (r.getPath().startsWith("/appversion")) {
                    versionChecks++;
                    // The version appears as rows[0].Version, taken from appVersion at the time
                    // the request is served.
                    return new MockResponse().setBody("{\"rows\":[{\"Version\":\"" + appVersion + "\"}]}");
                }
                if (r.getPath().equals("/versions"))
                    return new MockResponse().setBody("[{\"Name\":\"exam_shizhong.zip\",\"Version\":\"3\"}]");
                if (r.getPath().equals("/zips/exam_shizhong.zip"))
                    return new MockResponse().setBody(new Buffer().write(zip.toByteArray(), 0, brokenZip ? 80 : zip.size())).setBodyDelay(zipDelay, TimeUnit.MILLISECONDS);
                // CHOkHttpHelper reports this to the app as an IOException with the message HTTP
                // 404.
                return new MockResponse().setResponseCode(404);
            }
        });
        // A fixed address and port; the tests expect the app's server URLs to reach them.
        server.start(InetAddress.getByName("127.0.0.1"), 18090);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void setNetwork(int type) { // -1: none
        // A negative type clears the active network, so NetUtils reports NET_NO; TYPE_MOBILE, for
        // example, gives NET_MOBILE.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 100 passes of 50 ms, about 5 seconds. The loop returns quietly on timeout, so
        // the caller's next assertion reports the failure.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected CHMenuActivity launchMenu() {
        return Robolectric.buildActivity(CHMenuActivity.class).setup().get();
    }

    protected static CHModelItemView card(CHMenuActivity menu, int offsetFromCentre) {
        // Idling first lets a pending layout place the cards; the lookup gives null for a position
        // that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        ScaleLayoutManager lm = (ScaleLayoutManager) ((RecyclerView) menu.findViewById(R.id.recyclerView)).getLayoutManager();
        // An offset of 0 is the centred card, and -1 is the one before it.
        return (CHModelItemView) lm.findViewByPosition(lm.getCurrentPosition() + offsetFromCentre);
    }

    protected static AlertDialog dialog() {
        // Null before any dialog has been shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected String text(int resId) {
        return app.getString(resId);
    }

    protected static String buttonText(int which) {
        return dialog().getButton(which).getText().toString();
    }

    protected static void click(int which) {
        dialog().getButton(which).performClick();
        // Idling runs any work the button posted before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
