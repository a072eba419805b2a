package notification

import android.content.Context
import android.graphics.Bitmap
import app.bitmap.BitmapCallback
import app.notification.NotificationUtils

/**
 * The notification of a push with a picture, posted once the picture is downloaded (WorkerCallback
 * kind 8); a failed download posts it without one.
 */
class ImageNotificationTask(
    private val context: Context,
    private val channel: String?,
    private val title: String?,
    private val body: String?,
    private val id: String?,
    private val url: String?
) : BitmapCallback {
    /**
     * Every outcome, null bitmap included, posts exactly one notification with the same id and
     * url.
     */
    override fun invoke(bitmap: Bitmap?) {
        NotificationUtils.showNotification(context, channel, title, body, bitmap, id, url)
    }
}
