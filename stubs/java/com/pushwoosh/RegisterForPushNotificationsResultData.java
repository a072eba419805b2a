package com.pushwoosh;

/**
 * Stand-in for the Pushwoosh SDK (see {@link Pushwoosh}); the push server is not rebuilt.
 * The outcome of a successful registration.
 */
public class RegisterForPushNotificationsResultData {
    private final String token;

    public RegisterForPushNotificationsResultData(String token, boolean enabled) {
        this.token = token;
    }
}
