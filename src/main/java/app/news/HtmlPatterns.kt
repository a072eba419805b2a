package app.news

/** Patterns read from the site's HTML. */
object HtmlPatterns {
    /**
     * An article link on the /app page: group 1 is the absolute article url, group 2 the article
     * id, the number after /stories/ (e.g. href="https://news.example/stories/123-title").
     */
    val appLinkRegex = Regex("""href="(https?://[^"]*?/stories/(\d+)[^"]*)"""")
}
