package com.pushwoosh;

import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.exception.RegisterForPushNotificationsException;
import com.pushwoosh.exception.UnregisterForPushNotificationException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Pushwoosh SDK (com.pushwoosh:pushwoosh), whose current version no registry here
 * serves; the push server is not rebuilt. Only the members the app calls, in the SDK's own names and
 * types: registration and tags are kept in memory, and every callback comes on the main thread as
 * the SDK's do. Beyond those, {@link #getPushToken()} and {@link #getTagsMap()} show that state, and
 * {@link #stopServerCommunication()} stands for a push server that cannot be reached: requests then
 * fail as the SDK's do when communication is off.
 */
public class Pushwoosh {
    private static final Pushwoosh INSTANCE = new Pushwoosh();

    /** The push token while the device is registered, else null. */
    private volatile String pushToken;
    /** The tags the push server holds for this device. */
    private final Map<String, Object> tags = new LinkedHashMap<>();
    private volatile boolean serverCommunicationAllowed = true;

    private Pushwoosh() {
    }

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public void registerForPushNotifications(Callback<RegisterForPushNotificationsResultData, RegisterForPushNotificationsException> callback) {
        if (!serverCommunicationAllowed) {
            deliver(callback, Result.fromException(new RegisterForPushNotificationsException("Communication with Pushwoosh is disabled")));
            return;
        }
        // Each call makes a new random token here, where the SDK takes its token from the push
        // service the device registers with.
        pushToken = UUID.randomUUID().toString();
        deliver(callback, Result.fromData(new RegisterForPushNotificationsResultData(pushToken, true)));
    }

    public void unregisterForPushNotifications(Callback<String, UnregisterForPushNotificationException> callback) {
        if (!serverCommunicationAllowed) {
            deliver(callback, Result.fromException(new UnregisterForPushNotificationException("Communication with Pushwoosh is disabled")));
            return;
        }
        String token = pushToken;
        pushToken = null;
        deliver(callback, Result.fromData(token));
    }

    /** Adds the given tags to the device's tags on the push server (a tag sent again is replaced). */
    public void setTags(TagsBundle tagsBundle, Callback<Void, PushwooshException> callback) {
        if (!serverCommunicationAllowed) {
            deliver(callback, Result.fromException(new PushwooshException("Communication with Pushwoosh is disabled")));
            return;
        }
        synchronized (tags) {
            tags.putAll(tagsBundle.getMap());
        }
        deliver(callback, Result.fromData(null));
    }

    /** @return the push token, or null while the device is not registered */
    public String getPushToken() {
        return pushToken;
    }

    /** @return a copy of the tags the push server holds for this device */
    public Map<String, Object> getTagsMap() {
        synchronized (tags) {
            return new LinkedHashMap<>(tags);
        }
    }

    public boolean isServerCommunicationAllowed() {
        return serverCommunicationAllowed;
    }

    public void startServerCommunication() {
        serverCommunicationAllowed = true;
    }

    public void stopServerCommunication() {
        serverCommunicationAllowed = false;
    }

    private static <T, E extends PushwooshException> void deliver(Callback<T, E> callback, Result<T, E> result) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.process(result));
        }
    }
}
