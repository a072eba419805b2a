package app.webview

import app.news.MessageBus
import app.news.PageMetadata
import com.evnorix.tncz.views.NovaWebView

class WebViewCallbacks(
    private val webView: NovaWebView,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * kind 0 expects a URL string, or null when resolution failed; any other kind expects
     * PageMetadata, and a wrong type throws ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> NovaWebView.loadResolvedUrl(webView, value as String?)
            else -> {
                val metadata = value as PageMetadata
                // Posts only when the share flag actually changes and a listener is attached, so
                // repeated metadata sends no duplicate messages.
                if (webView.isShareable != metadata.shareEnabled) {
                    webView.isShareable = metadata.shareEnabled
                    if (webView.listener != null) {
                        MessageBus.post(
                            metadata.shareEnabled,
                            "WebViewFragment::MID_SHARE_CHANGED"
                        )
                    }
                }
            }
        }
    }
}
