/*
 * Drives the subscribe side of the notification switch as a chain of handler objects that share
 * one set of loading, subscription and tag states. A toggle (kind 0) sets isLoading. When
 * enabling, it starts a thread running a kind 1 handler, which asks Pushwoosh to register and
 * gives the outcome to a kind 2 handler that posts a TagStateLoader; disabling hands off to
 * PushTagHandler instead. isLoading stays true until the Action that ends the chain clears it.
 */
package app.notification

import android.content.Context
import androidx.compose.runtime.MutableState
import app.action.Callback
import app.news.AppPreferences
import app.news.ThreadUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.pushwoosh.Pushwoosh

/**
 * The three constructors take the same five values and differ only in parameter order, and that
 * order alone picks kind, so reordering arguments at a call site changes which branch of invoke
 * runs.
 */
class NotificationPermissionHandler : Callback<Any?> {
    private val kind: Int
    private val context: Context
    /**
     * The type is nullable, but every constructor assigns a non-null value, so the !! uses in
     * invoke hold for this field, isSubscribed and tagStates.
     */
    private val preferences: AppPreferences?
    private val isLoading: MutableState<Boolean>
    private val isSubscribed: MutableState<Boolean>?
    private val tagStates: MutableState<Map<String, Boolean>>?


    constructor(
        context: Context,
        preferences: AppPreferences,
        isLoading: MutableState<Boolean>,
        isSubscribed: MutableState<Boolean>,
        tagStates: MutableState<Map<String, Boolean>>
    ) {
        this.kind = 1
        this.context = context
        this.preferences = preferences
        this.isLoading = isLoading
        this.isSubscribed = isSubscribed
        this.tagStates = tagStates
    }

    constructor(
        preferences: AppPreferences,
        isLoading: MutableState<Boolean>,
        isSubscribed: MutableState<Boolean>,
        tagStates: MutableState<Map<String, Boolean>>,
        context: Context
    ) {
        this.kind = 2
        this.context = context
        this.preferences = preferences
        this.isLoading = isLoading
        this.isSubscribed = isSubscribed
        this.tagStates = tagStates
    }


    constructor(
        isLoading: MutableState<Boolean>,
        context: Context,
        preferences: AppPreferences,
        isSubscribed: MutableState<Boolean>,
        tagStates: MutableState<Map<String, Boolean>>
    ) {
        this.kind = 0
        this.context = context
        this.preferences = preferences
        this.isLoading = isLoading
        this.isSubscribed = isSubscribed
        this.tagStates = tagStates
    }

    override fun invoke(obj: Any?) {
        // kind 0: user toggled, 1: background registration, 2: registration result
        when (kind) {
            0 -> {
                val enable = obj as Boolean
                // While a request is in flight isLoading is true, so further toggles are dropped
                // instead of starting a second registration or unregistration.
                if (!isLoading.value) {
                    if (enable) {
                        isLoading.value = true

                        FirebaseAnalytics.getInstance(context)
                            .logEvent("notifications_enabled", null)

                        // The first constructor yields the kind 1 handler, whose invoke expects a
                        // Thread as its argument.
                        ThreadUtils.startThread(
                            null,
                            NotificationPermissionHandler(
                                context,
                                preferences!!,
                                isLoading,
                                isSubscribed!!,
                                tagStates!!
                            )
                        )
                    } else {
                        isLoading.value = true

                        FirebaseAnalytics.getInstance(context)
                            .logEvent("notifications_disabled", null)

                        ThreadUtils.startThread(
                            null,
                            PushTagHandler(context, preferences!!, isLoading, isSubscribed!!)
                        )
                    }
                }
            }

            1 -> {
                val thread = obj as Thread
                val available = PushwooshAvailability.isAvailable()
                if (available) {
                    val handler = NotificationPermissionHandler(
                        preferences!!,
                        isLoading,
                        isSubscribed!!,
                        tagStates!!,
                        context
                    )
                    // Without a session the kind 2 handler is called directly with false, so
                    // TagStateLoader still clears isLoading and restores the switch instead of
                    // leaving isLoading set.
                    if (PushwooshSession.instance != null) {
                        Pushwoosh.getInstance().registerForPushNotifications(
                            PushTagHandlerCallback(
                                handler,
                                1
                            )
                        )
                    } else {
                        handler.invoke(false)
                    }
                } else {
                    // When Pushwoosh is unavailable, NotificationToggleAction kind 0 clears
                    // isLoading and calls restoreSwitch with false.
                    ThreadUtils.runOnUiThread(
                        NotificationToggleAction(
                            isLoading,
                            context,
                            isSubscribed!!,
                            0
                        )
                    )
                }
            }

            else -> {
                // obj is the registration outcome; every state write for it is left to the
                // TagStateLoader passed to runOnUiThread.
                val registered = obj as Boolean
                ThreadUtils.runOnUiThread(
                    TagStateLoader(
                        registered,
                        preferences!!,
                        isLoading,
                        isSubscribed!!,
                        tagStates!!,
                        context
                    )
                )
            }
        }
    }
}
