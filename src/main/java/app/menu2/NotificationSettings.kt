package app.menu2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.news.AppPreferences
import app.notification.NotificationPermissionHandler
import app.notification.PushTagHandler
import com.cme.newsreader.tn.cz.R
import topics.NotificationTopics

/**
 * The notification settings: the header, a switch for notifications and one switch per topic,
 * all shown from the stored state and disabled while a request to the push service runs; topics
 * can be changed only while subscribed. A new subscriptionChanges value reads the stored state
 * again.
 */
@Composable
fun NotificationSettings(subscriptionChanges: Int = 0) {
    val context = LocalContext.current
    // remember keeps one instance across recompositions. context is not a key, so a new context
    // keeps the old preferences.
    val preferences = remember { AppPreferences.getInstance(context) }
    // Not keyed on subscriptionChanges, so a request in flight keeps the switches disabled across
    // a reread.
    val isLoading = remember { mutableStateOf(false) }
    // Read from the stored state, and read again whenever subscriptionChanges changes.
    val isSubscribed = remember(subscriptionChanges) {
        mutableStateOf(preferences.prefs.getBoolean("isNotificationSubscribed", false))
    }
    val tagStates = remember(subscriptionChanges) {
        // A null tags map reads as empty, so every topic shows its default.
        mutableStateOf<Map<String, Boolean>>(preferences.tags ?: emptyMap())
    }
    val textColor = colorResource(R.color.menu_topic_text)

    Column(Modifier.fillMaxWidth()) {
        // The header in the panel's text colour, its Close button too (a text button draws in primary).
        MaterialTheme(MaterialTheme.colorScheme.copy(primary = textColor)) {
            CompositionLocalProvider(LocalContentColor provides textColor) {
                NotificationComposables.content.invoke(currentComposer, 6)
            }
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(stringResource(R.string.notification_settings_enabled), Modifier.weight(1f), color = textColor)
            Switch(
                checked = isSubscribed.value,
                onCheckedChange = NotificationPermissionHandler(isLoading, context, preferences, isSubscribed, tagStates),
                enabled = !isLoading.value
            )
        }
        // One row per entry of NotificationTopics.ALL, in its iteration order.
        for ((tag, entry) in NotificationTopics.ALL) {
            Row(
                Modifier.fillMaxWidth().padding(start = 32.dp, end = 16.dp, top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(stringResource(entry.label), Modifier.weight(1f), color = textColor)
                Switch(
                    checked = tagStates.value[tag] ?: entry.defaultValue,
                    onCheckedChange = PushTagHandler(tag, preferences, tagStates, context),
                    enabled = !isLoading.value && isSubscribed.value
                )
            }
        }
    }
}
