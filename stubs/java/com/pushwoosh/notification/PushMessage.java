package com.pushwoosh.notification;

import android.os.Bundle;

/**
 * Stand-in for the Pushwoosh SDK (see com.pushwoosh.Pushwoosh); the push server is not rebuilt.
 * A push as the SDK receives it: its payload bundle, whose "u" entry holds the custom data (JSON).
 */
public class PushMessage {
    private final Bundle bundle;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** @return the push's custom data as sent (a JSON string), or null */
    public String getCustomData() {
        return bundle.getString("u");
    }
}
