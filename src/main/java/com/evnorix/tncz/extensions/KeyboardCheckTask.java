package com.evnorix.tncz.extensions;

/** Runs the keyboard check of a KeyboardListener once the layout pass has finished. */
final class KeyboardCheckTask implements Runnable {
    private final KeyboardListener listener;

    KeyboardCheckTask(KeyboardListener listener) {
        // The listener is held until the task runs.
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.updateKeyboardState();
    }
}
