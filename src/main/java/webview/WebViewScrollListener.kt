package webview

import android.view.View
import app.news.MessageBus
import app.webview.ScrollDirection
import com.evnorix.tncz.views.NovaWebView

/**
 * Posts NovaWebView::MID_SCROLL_DIRECTION_CHANGED when the page turns from scrolling one way to
 * the other. A move counts once it exceeds offsetPx (40dp) from where the last one was counted;
 * pages that are not articles, and the top of any page, count as UP.
 */
class WebViewScrollListener(private val webView: NovaWebView) : View.OnScrollChangeListener {
    /**
     * Starts as UP, like the top of a fresh page, so the first post comes only on a turn to DOWN.
     */
    private var direction = ScrollDirection.UP

    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val next = when {
            !webView.isArticlePage || scrollY <= webView.offsetPx -> ScrollDirection.UP
            scrollY - webView.lastScrollY > webView.offsetPx -> ScrollDirection.DOWN
            webView.lastScrollY - scrollY > webView.offsetPx -> ScrollDirection.UP
            else -> return
        }
        // Reached only after a counted move, so small moves keep measuring from the last counted
        // position. For example, with offsetPx 40 and last 100, a scroll to 120 is ignored and one
        // to 141 counts as DOWN.
        webView.lastScrollY = scrollY
        if (next != direction) {
            direction = next
            MessageBus.post(next, "NovaWebView::MID_SCROLL_DIRECTION_CHANGED")
        }
    }
}
