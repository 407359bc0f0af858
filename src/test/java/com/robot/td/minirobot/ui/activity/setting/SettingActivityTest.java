/*
 * Robolectric tests of the language choice, driven from CHSettingActivity. A tap on a language
 * either starts nothing, when that language is already in use, or restarts CHMenuActivity in a
 * fresh task. choose performs the tap, and menu builds the started menu with its dialogs cleared
 * and its posted work run. assertMenu then reads the level button, looks for a model name anywhere
 * in the window and checks the message of the tip dialog.
 */
package com.robot.td.minirobot.ui.activity.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.robot.td.minirobot.R;
import com.robot.td.minirobot.ui.activity.CHMenuActivity;
import com.robot.td.minirobot.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    // picks a language in the settings and returns the menu that it opens
    private CHMenuActivity choose(int id) {
        CHSettingActivity setting = Robolectric.buildActivity(CHSettingActivity.class).setup().get();
        setting.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, and null means the tap started nothing,
        // which the test reads as "language unchanged".
        Intent intent = shadowOf(setting).getNextStartedActivity();
        if (intent == null) return null;
        // Both flags are required, so the menu opens in a new task and the old task, with the
        // settings screen, is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        return menu(intent);
    }

    private CHMenuActivity menu(Intent intent) {
        // Dialogs from menus built earlier are dropped, so getLatestDialog in assertMenu can only
        // return one shown by this menu.
        ShadowDialog.reset();
        CHMenuActivity menu = Robolectric.buildActivity(CHMenuActivity.class, intent).setup().get();
        // Running the main looper lets anything the menu posts during setup, such as showing a
        // dialog, happen before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    private void assertMenu(CHMenuActivity menu, String level, String model, String tip) {
        assertEquals(level, ((TextView) menu.findViewById(R.id.menuBtn)).getText().toString());
        ArrayList<View> found = new ArrayList<>();
        // The search covers the whole window, so the model name passes if any view shows it.
        menu.getWindow().getDecorView().findViewsWithText(found, model, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null tip asserts that no dialog was shown since the reset; otherwise the dialog's
        // message text must match.
        assertEquals(tip, dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void chooseLanguage() {
        CHSettingActivity setting = Robolectric.buildActivity(CHSettingActivity.class).setup().get();
        assertEquals("中文", ((TextView) setting.findViewById(R.id.lang_zh)).getText().toString());
        assertEquals("English", ((TextView) setting.findViewById(R.id.lang_en)).getText().toString());
        // Chinese is in use: choosing it changes nothing
        assertNull(choose(R.id.lang_zh));
        // The no-op choice leaves this flag unset, so the default false comes back.
        assertFalse(SpUtils.getBoolean("CHANGE_LANG_TIP", false));
        assertMenu(choose(R.id.lang_en), "Level 1", "Clock", "The language has been changed.");
        // The English choice is stored as 1 under SuperBot_language.
        assertEquals(1, SpUtils.getInt("SuperBot_language", 0));
        // a new launch on a Chinese system: English, and no tip again
        RuntimeEnvironment.setQualifiers("zh");
        // Even with zh qualifiers a plain launch shows "Level 1", so the stored choice outranks
        // the system locale.
        assertEquals("Level 1", ((TextView) menu(new Intent()).findViewById(R.id.menuBtn)).getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
        RuntimeEnvironment.setQualifiers("en"); // so only the choice can make it Chinese
        assertMenu(choose(R.id.lang_zh), "一级", "时钟", "语言已切换。");
    }
}
