package com.pushwoosh.exception;

/** Stand-in for the Pushwoosh SDK (see com.pushwoosh.Pushwoosh); the push server is not rebuilt. */
public class UnregisterForPushNotificationException extends PushwooshException {
    public UnregisterForPushNotificationException(String message) {
        super(message);
    }
}
