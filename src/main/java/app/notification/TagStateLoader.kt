/*
 * Applies a registration outcome as an Action by clearing isLoading. On true it saves the user as
 * subscribed, turns the switch on and seeds default tags when none are saved, and on false it
 * calls restoreSwitch with false.
 */
package app.notification

import android.content.Context
import androidx.compose.runtime.MutableState
import app.action.Action
import app.news.AppPreferences
import app.notification.NotificationUtils
import com.evnorix.tncz.notifications.NovaPushwooshNotificationService
import topics.NotificationTopics

class TagStateLoader(
    private val enable: Boolean,
    private val preferences: AppPreferences,
    private val isLoading: MutableState<Boolean>,
    private val isSubscribed: MutableState<Boolean>,
    private val tagStates: MutableState<Map<String, Boolean>>,
    private val context: Context
) : Action {
    override fun invoke(): Any? {
        isLoading.value = false
        if (enable) {
            preferences.setNotificationSubscribed(true)
            isSubscribed.value = true
            val tags = preferences.tags
            // Tags are seeded only when none are saved, and SubscriptionUpdater does not clear
            // them, so resubscribing keeps earlier tag choices and tagStates is left unchanged
            // here.
            if (tags == null || tags.isEmpty()) {
                val defaults = NotificationTopics.ALL

                // First subscription: start from the default state of every tag
                val newTags = defaults.mapValues { it.value.defaultValue }

                preferences.setTags(newTags)

                NovaPushwooshNotificationService.sendTags(newTags)

                tagStates.value = newTags
            }
        } else {
            NotificationUtils.restoreSwitch(context, isSubscribed, false)
        }
        return Unit
    }
}
