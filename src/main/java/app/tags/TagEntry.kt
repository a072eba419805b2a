package app.tags

/** One push topic: the label (string resource) its switch shows and its value when the user first subscribes. */
data class TagEntry(val label: Int, val defaultValue: Boolean)
