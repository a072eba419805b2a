package topics

import app.tags.TagEntry
import com.cme.newsreader.tn.cz.R

/**
 * The push topics a user can follow, keyed by the tag name the push service knows them by, in the
 * order the settings show them.
 */
object NotificationTopics {
    /**
     * linkedMapOf keeps insertion order, so reordering these entries reorders the list in the
     * settings.
     */
    val ALL: Map<String, TagEntry> = linkedMapOf(
        "breaking_news" to TagEntry(R.string.notification_topic_breaking_news, true),
        "top_stories" to TagEntry(R.string.notification_topic_top_stories, true),
        "sport" to TagEntry(R.string.notification_topic_sport, false),
        "showbiz" to TagEntry(R.string.notification_topic_showbiz, false)
    )
}
