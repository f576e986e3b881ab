/*
 * Robolectric tests of the leaving path: the more-apps screen, the exit screen's two buttons and
 * back key, and the toolbar on every screen. Each test builds fresh activities and checks the
 * shadow's record of started activities and the isFinishing flag, without running the screen that
 * would come next.
 */
package com.telrotro.mitronguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.telrotro.mitronguide.activity.ExitActivity;
import com.telrotro.mitronguide.activity.FirstActivity;
import com.telrotro.mitronguide.ads.MoreAppActivity;
import com.telrotro.mitronguide.menu.CategoryActivity;
import com.telrotro.mitronguide.menu.ViewDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitFlowTest {

    /**
     * setup() drives create, start, post-create and resume, so views and listeners set in onCreate
     * exist before any click.
     */
    private static ExitActivity exit() {
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    @Test
    public void moreAppsBackOpensTheExitScreen() {
        MoreAppActivity moreApps = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        moreApps.onBackPressed();
        Intent next = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void exitYesClosesTheAppAndNoStartsAFreshStartScreen() {
        ExitActivity exit = exit();
        exit.findViewById(R.id.btnYes).performClick();
        assertTrue(exit.isFinishing());
        // Yes must close the app without opening anything; getNextStartedActivity gives null when
        // no start was recorded.
        assertNull(shadowOf(exit).getNextStartedActivity());

        // A second, fresh instance is needed because the first one is already finishing after Yes.
        exit = exit();
        exit.findViewById(R.id.btnNo).performClick();
        Intent next = shadowOf(exit).getNextStartedActivity();
        assertEquals(FirstActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitIgnoresBack() {
        ExitActivity exit = exit();
        // Called directly rather than through a key event; the screen must swallow it and keep
        // running.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
    }

    @Test
    public void toolbarTapClosesTheScreen() {
        for (Class<? extends Activity> screen : new Class[] {FirstActivity.class, CategoryActivity.class,
                ViewDescriptionActivity.class, ExitActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.toolbar).performClick();
            assertTrue(screen.getName(), activity.isFinishing());
        }
        // Besides a click on the toolbar itself, any ImageButton child of the Toolbar, such as its
        // navigation icon, must also finish the exit screen.
        ExitActivity exit = exit();
        Toolbar toolbar = exit.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(exit.isFinishing());
    }
}
