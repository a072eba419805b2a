/*
 * Applies an unregistration outcome as an Action by clearing isLoading. On true it saves the user
 * as unsubscribed and turns the switch off, and on false it calls restoreSwitch with true instead.
 */
package app.notification

import android.content.Context
import androidx.compose.runtime.MutableState
import app.action.Action
import app.news.AppPreferences
import app.notification.NotificationUtils

class SubscriptionUpdater(
    private val enable: Boolean,
    private val preferences: AppPreferences,
    private val isLoading: MutableState<Boolean>,
    private val isSubscribed: MutableState<Boolean>,
    private val context: Context
) : Action {
    override fun invoke(): Any? {
        isLoading.value = false
        if (enable) {
            preferences.setNotificationSubscribed(false)
            isSubscribed.value = false
        } else {
            NotificationUtils.restoreSwitch(context, isSubscribed, true)
        }
        return Unit
    }
}
