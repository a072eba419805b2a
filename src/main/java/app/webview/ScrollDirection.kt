package app.webview

/** The way the page was last scrolled, posted with NovaWebView::MID_SCROLL_DIRECTION_CHANGED. */
enum class ScrollDirection {
    /**
     * Exactly two values, so a when over them needs no else branch.
     */
    UP,
    DOWN
}
