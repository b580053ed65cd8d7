/*
 * Robolectric tests of how MainActivity picks its first page, sends its task to the background,
 * and handles back presses. Each test starts the activity through launch and then checks the last
 * URL given to its WebView, the task state, or toasts and finishing. A non-empty not_id extra,
 * given at launch or in a new intent, selects a notifications page under START.
 */
package kr.co.valrilor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Expected start URL; notification pages add notifications/ and the id, e.g. START +
     * notifications/42.
     */
    private static final String START = "https://www.news-portal.example/";

    private static ActivityController<MainActivity> launch(Intent intent) {
        // setup() runs the lifecycle through create, start and resume, so the first page has been
        // requested before any assertion.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static String lastUrl(MainActivity activity) {
        return shadowOf((WebView) activity.findViewById(100)).getLastLoadedUrl();
    }

    @Test
    public void launchLoadsStartPage() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();

        assertEquals(START, lastUrl(activity));
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void notIdAtLaunchLoadsNotificationPage() {
        MainActivity activity = launch(new Intent().putExtra("not_id", "42")).get();

        assertEquals(START + "notifications/42", lastUrl(activity));
        // The activity removes not_id from its intent once it has used it.
        assertFalse(activity.getIntent().hasExtra("not_id"));
        // An empty not_id falls back to the start page rather than loading notifications/ with no
        // id.
        assertEquals(START, lastUrl(launch(new Intent().putExtra("not_id", "")).get()));
    }

    @Test
    public void notIdInNewIntentLoadsNotificationPage() {
        ActivityController<MainActivity> controller = launch(new Intent(Intent.ACTION_MAIN));

        // The running activity is paused, given the new intent and resumed, and the new id must
        // still change the page.
        controller.pause().newIntent(new Intent().putExtra("not_id", "7")).resume();

        assertEquals(START + "notifications/7", lastUrl(controller.get()));
    }

    @Test
    public void startInBackgroundMovesTaskToBack() {
        MainActivity activity = launch(new Intent().putExtra("cdvStartInBackground", true)).get();

        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        MainActivity activity = launch(new Intent(Intent.ACTION_MAIN)).get();

        activity.onBackPressed();
        assertEquals("'뒤로'버튼 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // MainActivity reads the real clock: the last press is moved 2001 ms into the past.
        activity.setLastBackPress(System.currentTimeMillis() - 2001);
        activity.onBackPressed();
        // 2001 ms is past the two-second window, so this press shows a second toast instead of
        // exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // This press comes right after the previous one, within two seconds, so the activity
        // finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
