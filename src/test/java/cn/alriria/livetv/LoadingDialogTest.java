/*
 * Checks that the show and hide messages sent through LiveApp reach the current activity and drive
 * a single loading dialog that it reuses. The messages are handled on the main looper, so every
 * check idles it first. Destroying the activity dismisses the dialog and drops a show that is
 * still pending. An activity that is finishing never creates a dialog.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cn.alriria.livetv.activity.LauchActivity;
import cn.alriria.livetv.activity.LiveApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Messages 88 and 89 to the current activity show and hide its loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling first lets any pending show message set its text before the text is read.
     */
    private static String text(Dialog dialog) {
        idle();
        return ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void messagesShowAndHideDialogUntilDestroy() {
        ActivityController<LauchActivity> controller = Robolectric.buildActivity(LauchActivity.class).setup();
        LiveApp app = LiveApp.getInstance();
        app.sendTextMessage("稍等");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("稍等", text(dialog));

        // The refresh message hides the dialog without dismissing it, so later shows reuse it.
        app.sendRefreshMessage();
        idle();
        assertFalse(dialog.isShowing());
        // The main message shows the dialog with its default text.
        app.sendMainMessage();
        assertEquals("加载中...", text(dialog));
        assertTrue(dialog.isShowing());
        app.sendTextMessage("x");
        // An empty text overrides the earlier "x" and brings back the default text.
        app.sendTextMessage("");
        assertEquals("加载中...", text(dialog));
        // Every show reuses the first dialog instead of creating a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // A show still pending at destroy is dropped.
        app.sendTextMessage("late");
        controller.pause().stop().destroy();
        idle();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        // No new dialog appears for the dropped show.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        LauchActivity finishing = Robolectric.buildActivity(LauchActivity.class).setup().get();
        finishing.finish();
        // A finishing activity ignores showLoading, so no dialog is created.
        finishing.showLoading("gone");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
