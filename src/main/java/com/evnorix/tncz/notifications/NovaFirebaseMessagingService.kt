/*
 * Turns incoming push messages that carry a notification block into a shown notification, with the
 * article id and articleUrl taken from the data map. If the notification has an image URL, an
 * ImageNotificationTask is built and handed, with that URL, to a WorkerCallback on a new thread.
 * Otherwise the notification is shown at once with no image.
 */
package com.evnorix.tncz.notifications

import androidx.annotation.Keep
import app.notification.NotificationUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.news.ThreadUtils
import notification.ImageNotificationTask
import app.ui.WorkerCallback

@Keep
class NovaFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        private const val ARTICLE_ID = "id"
        private const val ARTICLE_URL = "articleUrl"
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages have no notification block and produce nothing.
        if (message.notification != null) {
            val data = message.data
            // Either value is null when its key is absent and is passed on as null.
            val id = data[ARTICLE_ID]
            val url = data[ARTICLE_URL]
            val notification = message.notification!!
            val channel = notification.channelId
            val title = notification.title
            val body = notification.body
            val imageUrl = notification.imageUrl

            if (imageUrl != null) {
                // Fetch the image on a background thread before the notification is shown.
                val task = ImageNotificationTask(this, channel, title, body, id, url)
                ThreadUtils.startThread("Rest.downloadBitmap()", WorkerCallback(8, imageUrl, task))
            } else {
                NotificationUtils.showNotification(this, channel, title, body, null, id, url)
            }
        }
    }

    /**
     * New tokens are neither stored nor sent anywhere.
     */
    override fun onNewToken(token: String) {
    }
}
