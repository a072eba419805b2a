package app.tags

import topics.NotificationTopics

/** The push topics with their default values, under the name the activity's handlers use. */
object DefaultTags {
    /**
     * Hands back NotificationTopics.ALL itself on each access; nothing is copied here.
     */
    val defaults: Map<String, TagEntry>
        get() = NotificationTopics.ALL
}
