/*
 * Runs the whole start-up path under Robolectric against a separate server process and saves
 * screenshots. The test waits for the server's port, runs the splash and advances the main
 * looper's clock by its delay. It then opens whichever activity the splash requested and lets
 * network replies arrive in real time. The server process is always ended, even when a step
 * throws.
 */
package com.robot.td.minirobot;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.robot.td.minirobot.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: the stand-in server of stubs/ runs, the launcher's
 * intent opens the splash, the splash's two seconds pass, the activity that it asked for opens,
 * and each screen reached is written to target/start/. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Starts the server as a Java single-file source program, with paths relative to the
        // working directory. Its output is mixed into the test's own output.
        Process server = new ProcessBuilder("java", "stubs/server/AppServer.java", "stubs/server/data").inheritIO().start();
        try {
            // Polls up to 100 times at 100 ms, about 10 seconds, and carries on even if the port
            // never opens.
            for (int i = 0; i < 100 && !listening(); i++)
                Thread.sleep(100);
            Application app = RuntimeEnvironment.getApplication();
            // the system's sticky network state, which a receiver gets when it registers
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup runs create, start and resume, so the splash has scheduled its timed work by
            // this point.
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            save(splash, "splash");
            // The main looper's clock moves only when told, so these two seconds of looper time
            // let the splash's timed start fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The class is read from the recorded intent, so the test follows whatever activity
            // the splash chose.
            Class<? extends Activity> nextClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity menu = Robolectric.buildActivity(nextClass, next).setup().get();
            // Real sleeps let OkHttp's threads finish, and each idle runs the callbacks they
            // posted; 30 passes give about 3 seconds.
            for (int i = 0; i < 30; i++) { // the menu's requests, and the pictures loading
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            save(menu, "menu");
        } finally {
            server.destroy();
        }
    }

    /**
     * True once a TCP connection to port 18090 succeeds; a refused connection counts as not yet
     * listening.
     */
    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", 18090)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view is already laid out, so its size under the configured qualifiers sets the
        // bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap)); // a first frame starts the pictures' fade-in, a later one shows them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory; mkdirs creates target/start on the first
        // save.
        File file = new File("target/start/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
