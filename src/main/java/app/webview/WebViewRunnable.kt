package app.webview

import com.evnorix.tncz.views.NovaWebView

class WebViewRunnable(
    private val webView: NovaWebView,
    private val kind: Int
) : Runnable {
    /**
     * kind 0 clears the pending-load flag and reloads the page (NovaWebView.reloadAction, run after
     * leaving fullscreen); any other kind hides the loading indicator.
     */
    override fun run() {
        when (kind) {
            0 -> {
                webView.hasPendingLoad = false
                webView.reload()
            }
            else -> NovaWebView.showLoading(webView, false)
        }
    }
}
