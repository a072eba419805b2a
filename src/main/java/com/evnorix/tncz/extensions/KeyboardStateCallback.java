package com.evnorix.tncz.extensions;

/** Told by KeyboardListener when the soft keyboard is shown or hidden. */
public interface KeyboardStateCallback {
    /**
     * visible is the new state: true when shown, false when hidden.
     */
    void onKeyboardVisibilityChanged(boolean visible);
}
