package app.news

/** What the page filter learnt about a page: whether it has a share menu. */
data class PageMetadata(val shareEnabled: Boolean)
