/*
 * Robolectric tests of the start screen: the launcher entry, the tap counter that decides when the
 * menu opens for result, the back path, the press animation and switched-off ad ids. storedCounter
 * and storeCounter read and write the counter in the default SharedPreferences file directly, and
 * MenuTest reuses them. Because statics outlive a test, the fields below and restoreAdIds undo id
 * changes.
 */
package com.telrotro.mitronguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrotro.mitronguide.activity.ExitActivity;
import com.telrotro.mitronguide.activity.FirstActivity;
import com.telrotro.mitronguide.ads.MoreAppActivity;
import com.telrotro.mitronguide.menu.CategoryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * JUnit makes a new instance per test, so these capture whatever the static ids held before
     * the test body runs.
     */
    private final String amInterstitial = ADHelper.AMInterstitial;
    private final String fbInterstitial = ADHelper.FBInterstitial;
    private final String amBanner = ADHelper.AMBanner;

    @After
    public void restoreAdIds() {
        ADHelper.AMInterstitial = amInterstitial;
        ADHelper.FBInterstitial = fbInterstitial;
        ADHelper.AMBanner = amBanner;
    }

    static int storedCounter() {
        Context context = RuntimeEnvironment.getApplication();
        // A default of -1 tells an unset counter apart from a stored 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(ADHelper.PREF_AD_COUNTER, -1);
    }

    static void storeCounter(int value) {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is in place before the next screen reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(ADHelper.PREF_AD_COUNTER, value).commit();
    }

    private static IntentForResult tapStart() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        activity.findViewById(R.id.ivStart).performClick();
        // The start is read as a for-result start even when the screen used plain startActivity;
        // Robolectric then reports request code -1.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CategoryActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    @Test
    public void launcherStartsTheStartScreen() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        assertNotNull(activity.getSupportActionBar());
        assertEquals("Start", ((TextView) activity.findViewById(R.id.txtStart)).getText().toString());
        assertNotNull(activity.findViewById(R.id.adView));
        assertTrue(activity.findViewById(R.id.ivStart).isShown());
    }

    @Test
    public void startTapsRunTheFourTapCycleAcrossLaunches() {
        // Each tap uses a freshly built start screen, so the counter must persist across
        // instances: codes 100, 100, -1, -1, while the stored value runs 1, 2, 3, 0.
        int[] requestCodes = {100, 100, -1, -1};
        int[] stored = {1, 2, 3, 0};
        for (int tap = 0; tap < 4; tap++) {
            assertEquals(requestCodes[tap], tapStart().requestCode);
            assertEquals(stored[tap], storedCounter());
        }
    }

    @Test
    public void storedCounterOutsideTheCycleOpensTheMenuAtOnceAndResets() {
        storeCounter(7);
        assertEquals(-1, tapStart().requestCode);
        assertEquals(0, storedCounter());
    }

    @Test
    public void backOpensMoreAppsAndClearsTheTask() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        activity.onBackPressed();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pressShrinksTheViewAndReleaseStillClicks() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        for (View view : new View[] {first.findViewById(R.id.ivStart), exit.findViewById(R.id.btnYes),
                exit.findViewById(R.id.btnNo)}) {
            // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): a press at (1, 1),
            // inside the view.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // The animations run on the main looper's clock, so idling 300 ms lets the 100 ms
            // shrink finish; the later 500 ms covers the 200 ms overshoot return.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(view.getScaleX() < 1f);
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(1f, view.getScaleX(), 0.001f);
        }
        // Because the touch listener returns false, the releases also produced clicks: ivStart
        // started a screen, and the exit buttons finished the exit screen.
        assertNotNull(shadowOf(first).getNextStartedActivity());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void switchedOffAdIdsStillOpenTheNextScreen() {
        // Both interstitial ids are switched off, one by "NA" and one by null; the first two start
        // taps must still open the menu with code 100.
        ADHelper.AMInterstitial = "NA";
        ADHelper.FBInterstitial = null;
        ADHelper.AMBanner = "NA";
        assertEquals(100, tapStart().requestCode);
        assertEquals(100, tapStart().requestCode);
        CategoryActivity menu = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // With AMBanner set to "NA", the menu's banner container must have no child at all.
        assertEquals(0, ((LinearLayout) menu.findViewById(R.id.adView2)).getChildCount());
    }
}
