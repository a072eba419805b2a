/*
 * Detects whether a soft keyboard is shown by comparing the window's visible display frame with
 * the full root view height, and reports only changes to a callback. Layout and draw passes both
 * trigger the check, and keyboardVisible remembers the last reported state so repeated passes stay
 * silent. Destroying the lifecycle owner detaches it from the view tree.
 */
package com.evnorix.tncz.extensions;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.view.BundleUtils;

public final class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnDrawListener, DefaultLifecycleObserver {

    public final ViewGroup rootView;
    public final KeyboardStateCallback listener;

    /**
     * Last state passed to the listener; it starts false, so a hidden keyboard at start is never
     * reported.
     */
    public boolean keyboardVisible = false;

    public KeyboardListener(ViewGroup rootView, KeyboardStateCallback listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // Defer the check until the layout pass has finished
        rootView.post(new KeyboardCheckTask(this));
    }

    @Override
    public void onCreate(LifecycleOwner owner) { }

    @Override
    public void onStart(LifecycleOwner owner) { }

    @Override
    public void onResume(LifecycleOwner owner) { }

    @Override
    public void onPause(LifecycleOwner owner) { }

    @Override
    public void onStop(LifecycleOwner owner) { }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Both listeners are removed here so the view tree stops calling into this object after
        // the owner is destroyed.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        rootView.getViewTreeObserver().removeOnDrawListener(this);
    }

    @Override
    public void onDraw() {
        updateKeyboardState();
    }

    /**
     * Runs on every draw, so it notifies only when the computed state differs from
     * keyboardVisible.
     */
    public void updateKeyboardState() {
        int heightNoKeyboard = rootView.getRootView().getHeight();
        int heightScreen = rootView.getRootView().getHeight();
        Rect activityRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(activityRect);

        // Pixels of the root height not covered by the visible frame.
        int heightRootVisibleFrame = heightScreen - activityRect.height();

        // The buffer is reused rather than allocated; getLocationOnScreen overwrites its x and y.
        int [] location = BundleUtils.locationBuffer;
        rootView.getLocationOnScreen(location);

        // The keyboard counts as shown once it covers more than 15% of the root view height
        int screenOffset = heightRootVisibleFrame - new Point(location[0], location[1]).y;
        // For example, root height 2000, visible frame 1200 and view top 100 give 800 - 100 = 700,
        // above 300, so the keyboard counts as visible.
        if (screenOffset > heightNoKeyboard * 0.15f) {
            if (!keyboardVisible) {
                listener.onKeyboardVisibilityChanged(true);
                keyboardVisible = true;
            }
        } else {
            if (keyboardVisible) {
                listener.onKeyboardVisibilityChanged(false);
                keyboardVisible = false;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Any two KeyboardListener instances are equal and share hash code 0, so a hash set keeps
        // at most one.
        return (obj instanceof KeyboardListener);
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
