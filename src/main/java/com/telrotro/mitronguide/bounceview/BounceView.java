/*
 * Scales the view through its ViewPropertyAnimator: to 0.9 in 100 ms on press, and back to 1 in
 * 200 ms with overshoot on release.
 */
package com.telrotro.mitronguide.bounceview;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Press animation: the view shrinks a little while pressed and springs back on release.
 */
public class BounceView {

    private static final float PRESSED_SCALE = 0.9f;

    /**
     * Replaces any touch listener already set on the view, since a View holds only one.
     */
    public static void addAnimTo(View view) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(100);
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel counts as release, so a gesture taken over by a scrolling parent does not
                // leave the view shrunk.
                case MotionEvent.ACTION_CANCEL:
                    v.animate().scaleX(1f).scaleY(1f).setDuration(200)
                            .setInterpolator(new OvershootInterpolator());
                    break;
            }
            // Not consumed, so the view still handles the touch and runs its click listener.
            return false;
        });
    }
}
