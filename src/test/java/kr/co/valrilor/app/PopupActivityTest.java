/*
 * Robolectric tests of PopupActivity, which shows a notification's title and body in one of two
 * ways depending on whether the screen is interactive. With the screen on, creating the activity
 * shows a custom toast and finishes at once. With the screen off, the activity stays open over the
 * lock screen, and its View and Close buttons decide whether MainActivity opens. push builds the
 * notification intents, and screenOff makes the screen non-interactive before the activity is
 * created.
 */
package kr.co.valrilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    /**
     * Title, body and not_id all come from one id, so push("2") gives Title 2, Body 2 and not_id
     * 2.
     */
    private static Intent push(String notId) {
        return new Intent().putExtra("notification_title", "Title " + notId)
                .putExtra("notification_body", "Body " + notId).putExtra("not_id", notId);
    }

    private static ActivityController<PopupActivity> screenOff(Intent intent) {
        ActivityController<PopupActivity> controller = Robolectric.buildActivity(PopupActivity.class, intent);
        PowerManager pm = (PowerManager) controller.get().getSystemService(Context.POWER_SERVICE);
        // This must happen before create(), because the screen-on path is chosen during creation,
        // as the first test shows.
        shadowOf(pm).setIsInteractive(false);
        return controller.create();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void screenOnShowsToastAndFinishes() {
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class, push("1")).create().get();

        assertTrue(activity.isFinishing());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Gravity.TOP, toast.getGravity());
        assertEquals(100, toast.getYOffset());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
        // The toast carries a custom view that uses the same tvTitle and tvMessage ids as the
        // popup layout.
        assertEquals("Title 1", text(toast.getView(), R.id.tvTitle));
        assertEquals("Body 1", text(toast.getView(), R.id.tvMessage));
    }

    @Test
    public void screenOffViewOpensAppWithLatestNotId() {
        ActivityController<PopupActivity> controller = screenOff(push("1"));
        PopupActivity activity = controller.get();
        assertNotEquals(0, activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        View popup = activity.getWindow().getDecorView();
        assertEquals("Title 1", text(popup, R.id.tvTitle));
        assertEquals("Body 1", text(popup, R.id.tvMessage));

        // The second push arrives while the popup is open, so the View click must forward not_id
        // 2, not the 1 from creation.
        controller.newIntent(push("2"));
        activity.findViewById(R.id.btnView).performClick();

        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedActivity();
        // View starts MainActivity and hands over the id, which MainActivity turns into a
        // notifications page.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("not_id"));
    }

    @Test
    public void screenOffCloseOnlyFinishes() {
        PopupActivity activity = screenOff(push("1")).get();

        activity.findViewById(R.id.btnClose).performClick();

        assertTrue(activity.isFinishing());
        // Close finishes the popup without starting any activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
