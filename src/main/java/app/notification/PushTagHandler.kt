/*
 * Handles the unsubscribe side of the notification switch and single-tag changes, mirroring
 * NotificationPermissionHandler. Kind 0 runs on a started thread, asks Pushwoosh to unregister and
 * routes the outcome to a kind 1 handler, which posts a SubscriptionUpdater. Kind 2 is bound to
 * one tag name and, given that tag's new Boolean, rewrites the tag map, saves it to preferences
 * and sends it with sendTags.
 */
package app.notification

import android.content.Context
import androidx.compose.runtime.MutableState
import app.action.Callback
import app.news.AppPreferences
import app.news.ThreadUtils
import app.ui.MultiActionFunction
import com.pushwoosh.Pushwoosh
import com.evnorix.tncz.notifications.NovaPushwooshNotificationService

class PushTagHandler : Callback<Any?> {
    private var preferences: AppPreferences? = null
    private var tagStates: MutableState<Map<String, Boolean>>? = null
    private var value: Any? = null
    private var context: Context? = null
    private var isSubscribed: MutableState<Boolean>? = null
    private var isLoading: MutableState<Boolean>? = null
    /**
     * Each constructor sets only the fields its kind reads, so a branch's !! fails fast on a
     * handler of another kind. The two context-and-states constructors differ only in whether
     * context comes first (kind 0) or last (kind 1).
     */
    private val kind: Int

    constructor(
        tag: String,
        preferences: AppPreferences,
        tagStates: MutableState<Map<String, Boolean>>,
        context: Context
    ) {
        this.kind = 2
        this.value = tag
        this.preferences = preferences
        this.tagStates = tagStates
        this.context = context
    }


    constructor(
        preferences: AppPreferences,
        isLoading: MutableState<Boolean>,
        isSubscribed: MutableState<Boolean>,
        context: Context
    ) {
        this.kind = 1
        this.preferences = preferences
        this.isLoading = isLoading
        this.isSubscribed = isSubscribed
        this.context = context
    }

    constructor(
        context: Context,
        preferences: AppPreferences,
        isLoading: MutableState<Boolean>,
        isSubscribed: MutableState<Boolean>
    ) {
        this.kind = 0
        this.context = context
        this.preferences = preferences
        this.isLoading = isLoading
        this.isSubscribed = isSubscribed
    }

    override fun invoke(obj: Any?) {
        // kind 0: background unregistration, 1: unregistration result, else: a single tag toggled
        when (kind) {
            0 -> {
                val thread = obj as Thread
                val subscribed = isSubscribed!!
                val ctx = context!!
                val preferences = preferences!!
                val loading = isLoading!!
                val available = PushwooshAvailability.isAvailable()
                if (available) {
                    val handler = PushTagHandler(preferences, loading, subscribed, ctx)
                    // Without a session the kind 1 handler is called directly with false, which
                    // SubscriptionUpdater treats as a failed unregistration.
                    if (PushwooshSession.instance != null) {
                        Pushwoosh.getInstance().unregisterForPushNotifications(
                            PushTagHandlerCallback(
                                handler,
                                2
                            )
                        )
                    } else {
                        handler.invoke(false)
                    }
                } else {
                    // When Pushwoosh is unavailable, NotificationToggleAction kind 1 clears
                    // isLoading and calls restoreSwitch with true.
                    ThreadUtils.runOnUiThread(
                        NotificationToggleAction(
                            loading,
                            ctx,
                            subscribed,
                            1
                        )
                    )
                }
            }

            1 -> {
                val unregistered = obj as Boolean
                val preferences = preferences!!
                val ctx = context!!
                ThreadUtils.runOnUiThread(
                    SubscriptionUpdater(
                        unregistered,
                        preferences,
                        isLoading!!,
                        isSubscribed!!,
                        ctx
                    )
                )
            }

            else -> {
                val str = value as String
                val enabled = obj as Boolean
                val preferences = preferences!!
                val ctx = context!!
                val tagStates = tagStates!!
                // tagStates.value is a read-only Map, so a copy is edited and assigned back as a
                // new instance, which is what notifies Compose readers. For example, {news=true,
                // sport=false} with tag sport and true becomes {news=true, sport=true}, and an
                // unknown tag is added as a new key.
                val hashMap = tagStates.value.toMutableMap()
                hashMap.put(str, enabled)
                tagStates.value = hashMap
                // Preferences and the push tags both get the full map read back after the
                // assignment, not only the changed tag.
                preferences.setTags(tagStates.value)
                NovaPushwooshNotificationService.sendTags(tagStates.value, MultiActionFunction(5, ctx))
            }
        }
    }
}
