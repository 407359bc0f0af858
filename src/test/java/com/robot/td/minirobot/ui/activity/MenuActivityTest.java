/*
 * Menu tests on top of AppTestBase's server. They cover the splash timing, an update dialog shown
 * only for a newer server version, the group buttons, navigation to settings and the teaching
 * video, re-prompting for storage after a denial, and exiting on two back presses. Started
 * activities are read from Robolectric's records rather than run, except where a test builds one
 * itself.
 */
package com.robot.td.minirobot.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.robot.td.minirobot.AppTestBase;
import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.setting.CHSettingActivity;
import com.robot.td.minirobot.ui.activity.tutorial.CHTeachingVideoActivity;

import cn.jzvd.JzvdStd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends AppTestBase {

    private static String started(Activity activity) {
        // Takes the next recorded start and gives its class name; this throws if nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashShowsCopyrightThenOpensMenuAfterTwoSeconds() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(text(R.string.copyright), ((TextView) splash.findViewById(R.id.copyright)).getText().toString());
        // At 1.9 seconds nothing has started; another 100 ms reaches 2 seconds, and the menu
        // starts.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(CHMenuActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        // Newer than the installed version, which the message shows reads as 1.0 here.
        appVersion = "1.1";
        launchMenu();
        waitFor(() -> dialog() != null);
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().endsWith("1.0 ==> 1.1"));
        click(BUTTON_POSITIVE);
        // Nothing can handle the browser intent yet, so the menu shows the no_browser toast
        // instead.
        assertEquals(text(R.string.no_browser), ShadowToast.getTextOfLatestToast());

        CHMenuActivity menu = launchMenu();
        // Registering a match for the exact update URL lets the next positive click start a
        // browser.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(menu.updateUrl)), new ResolveInfo());
        // The shown-dialog count grows across the whole test, so 2 means this launch's dialog has
        // appeared.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        click(BUTTON_POSITIVE);
        assertEquals(Uri.parse(menu.updateUrl), shadowOf(menu).getNextStartedActivity().getData());

        for (String version : new String[]{"1.0", "0.9"}) {
            appVersion = version;
            // A final copy for the lambda, so the wait ends when this launch's own version check
            // reaches the server.
            int checks = versionChecks;
            launchMenu();
            waitFor(() -> versionChecks > checks);
            // Extra time and a final idle let the reply be handled before the count is checked,
            // which must still be 2.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void groupButtonsSwitchGroupAndBackground() {
        CHMenuActivity menu = launchMenu();
        TextView menuBtn = menu.findViewById(R.id.menuBtn), programBtn = menu.findViewById(R.id.programBtn);
        RecyclerView list = menu.findViewById(R.id.recyclerView);
        programBtn.performClick();
        assertEquals(1, menu.tutorialFragment.currentGroup);
        // Group 1 has 13 items, and the menu group below has 8.
        assertEquals(13, list.getAdapter().getItemCount());
        // getCreatedFromResId tells which drawable resource the background was inflated from.
        assertEquals(R.drawable.menu_select, shadowOf(programBtn.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.menu_unselect, shadowOf(menuBtn.getBackground()).getCreatedFromResId());
        menuBtn.performClick();
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals(R.drawable.menu_select, shadowOf(menuBtn.getBackground()).getCreatedFromResId());
    }

    @Test
    public void actionImageOpensSettingsAndTeachButtonPlaysVideo() {
        CHMenuActivity menu = launchMenu();
        menu.findViewById(R.id.actionImage).performClick();
        assertEquals(CHSettingActivity.class.getName(), started(menu));
        menu.findViewById(R.id.teachBtn).performClick();
        assertEquals(CHTeachingVideoActivity.class.getName(), started(menu));
        // Built separately because the recorded start above only logged the intent.
        Activity video = Robolectric.buildActivity(CHTeachingVideoActivity.class).setup().get();
        // The video URL is built on the primary server's address.
        assertEquals("http://127.0.0.1:18090/video/teach.mp4", ((JzvdStd) video.findViewById(R.id.videoPlayer)).jzDataSource.getCurrentUrl());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    private static void denyStorage(Activity activity) { // as the system's permission screen answers
        // Feeds a result to the pending permission screen as the system would, with both storage
        // permissions denied; -1 is PERMISSION_DENIED.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
    }

    @Test
    public void storagePromptReturnsAfterDenialUnlessNotToBeAskedAgain() {
        // Denied, so the menu asks on launch, with request code 3.
        shadowOf(app).denyPermissions(STORAGE);
        CHMenuActivity menu = launchMenu();
        ShadowActivity.PermissionsRequest prompt = shadowOf(menu).getLastRequestedPermission();
        assertEquals(3, prompt.requestCode);
        // While a rationale may be shown, a denial makes the menu ask again, which records a new
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        denyStorage(menu);
        // The old prompt is read first and only then replaced, so this compares the old request
        // with the new one.
        assertNotSame(prompt, prompt = shadowOf(menu).getLastRequestedPermission());
        // Without the rationale, as after a do-not-ask-again denial, no new request follows.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        denyStorage(menu);
        assertSame(prompt, shadowOf(menu).getLastRequestedPermission());
    }

    @Test
    public void backTwiceWithinOneAndHalfSecondsExits() throws InterruptedException {
        CHMenuActivity menu = launchMenu();
        // The same down event serves all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(text(R.string.press_the_exit_again), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1600); // the menu reads the wall clock
        // After 1.6 seconds, which is beyond the 1.5-second window, this counts as a first press
        // again and shows a second toast.
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(menu.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // Within the window, the second press finishes the menu.
        assertTrue(menu.isFinishing());
    }
}
