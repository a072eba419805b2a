package com.pushwoosh.notification;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Stand-in for the Pushwoosh SDK (see com.pushwoosh.Pushwoosh); the push server is not rebuilt.
 * The SDK builds the class named in the manifest meta-data com.pushwoosh.notification_service_extension
 * with its no-argument constructor and calls {@link #startActivityForPushMessage} when a push is tapped.
 */
public class NotificationServiceExtension {

    public NotificationServiceExtension() {
    }

    /** Opens the app for a tapped push; the app's extension overrides it. */
    protected void startActivityForPushMessage(PushMessage message) {
    }

    /** The application the SDK runs in (the SDK keeps the one it was started with). */
    protected final Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
