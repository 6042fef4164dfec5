package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import cn.alriria.livetv.activity.LauchActivity;
import cn.alriria.livetv.activity.LiveApp;
import cn.alriria.livetv.view.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J18: messages 88 and 89 to the current activity show and hide its loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    private static String text(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) dialog.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void messagesShowAndHideDialogUntilDestroy() {
        LiveApp app = LiveApp.getInstance();
        app.sendMainMessage();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        ActivityController<LauchActivity> controller = Robolectric.buildActivity(LauchActivity.class).setup();
        // Nothing in the app sets the current activity; done here as the app would.
        app.setCurrentActivity(controller.get());
        app.sendTextMessage("稍等");
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        assertEquals("稍等", text(dialog));

        app.sendRefreshMessage();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        app.sendMainMessage();
        assertEquals("加载中...", text(dialog));
        assertTrue(dialog.isShowing());
        app.sendTextMessage("x");
        app.sendTextMessage("");
        assertEquals("加载中...", text(dialog));
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // A show still pending at destroy is dropped.
        app.sendTextMessage("late");
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(dialog).hasBeenDismissed());
        assertFalse(dialog.isShowing());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        LauchActivity finishing = Robolectric.buildActivity(LauchActivity.class).setup().get();
        finishing.finish();
        finishing.showLoading("gone");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
