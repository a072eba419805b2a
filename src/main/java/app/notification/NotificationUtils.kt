package app.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.MainActivity

/** Notification helpers: the notification settings' header, a switch put back after a failed request, notifications. */
object NotificationUtils {
    /** The channel a push is posted to when its message names none. */
    const val NEWS_CHANNEL = "news"

    /** The notification settings' header: its title and a button that closes the panel (onClose). */
    @JvmStatic
    @Composable
    fun SettingsHeader(onClose: () -> Unit = {}) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title takes the remaining width, which keeps the close button at the row's end.
            Text(
                text = stringResource(R.string.menu_options_notifications),
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.weight(1f)
            )
            TextButton(onClick = onClose) {
                Text(stringResource(R.string.notification_settings_close))
            }
        }
    }

    /** Puts a switch back to value after a request failed, and tells the user that it did. */
    @JvmStatic
    fun restoreSwitch(context: Context, switchState: MutableState<Boolean>, value: Boolean) {
        switchState.value = value
        Toast.makeText(context, R.string.notifications_change_error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Posts a notification on channel (the news channel when null, created when missing) with the
     * title, body and, when there is one, the picture; tapping it opens MainActivity with the
     * article's id and url as the extras "id" and "articleUrl".
     */
    @JvmStatic
    fun showNotification(context: Context, channel: String?, title: String?, body: String?, bitmap: Bitmap?, id: String?, url: String?) {
        val channelId = channel ?: NEWS_CHANNEL
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists changes only its name, so this runs on every
        // post. The name is always the news name, even when channelId is another channel.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.notification_channel_news))
                .build()
        )
        // Each notification gets its own id and request code, so a later push neither replaces
        // it nor its extras.
        val notificationId = System.currentTimeMillis().toInt()
        // NEW_TASK lets the activity start from a context that is not an activity. CLEAR_TOP drops
        // the activities above an existing MainActivity.
        val intent = Intent(context, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("id", id)
            .putExtra("articleUrl", url)
        // FLAG_IMMUTABLE sets the mutability that Android 12 and up require for a PendingIntent.
        // UPDATE_CURRENT only matters for a reused request code.
        val contentIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Without a small icon, the notification is rejected. With setAutoCancel, a tap dismisses
        // it.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
        // The picture serves both as the collapsed large icon and as the expanded big picture.
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
                .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap))
        }
        // On Android 13 and up, nothing appears unless the notification permission has been
        // granted.
        manager.notify(notificationId, builder.build())
    }
}
