package com.pushwoosh.notification;

/**
 * Stand-in for the Pushwoosh SDK (see com.pushwoosh.Pushwoosh); the push server is not rebuilt.
 * Display settings of the pushes the SDK shows.
 */
public class PushwooshNotificationSettings {
    private static volatile boolean multiNotificationMode;

    /** true: each push gets its own notification; false: a new push replaces the last one. */
    public static void setMultiNotificationMode(boolean on) {
        // Only stored here; unlike the SDK, nothing here acts on it.
        multiNotificationMode = on;
    }
}
