package app.menu2

import androidx.compose.runtime.mutableIntStateOf
import app.news.EventListener
import app.news.Message

/**
 * The notification settings' bus listener: counts the subscription changes made elsewhere (the
 * first-run prompt), so that the open settings read the stored state again.
 */
class NotificationsEventListener : EventListener {
    val subscriptionChanges = mutableIntStateOf(0)

    override fun onMessage(message: Message) {
        if (message.id == "TheApplication:MID_PUSH_REGISTERED") {
            // Only the count changes. NotificationSettings keys its remembered state on it, so
            // each increment reads the preferences again.
            subscriptionChanges.intValue++
        }
    }
}
