package app.webview

import app.functions.Callback
import app.news.MessageBus
import app.news.PageMetadata
import com.evnorix.tncz.views.NovaWebView

class WebViewCallbacks(
    private val webView: NovaWebView,
    private val kind: Int
) : Callback {
    /**
     * kind 0 expects a URL string; any other kind expects PageMetadata, and a wrong type throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> NovaWebView.loadResolvedUrl(webView, value as String)
            else -> {
                val metadata = value as PageMetadata
                // Posts only when the share flag actually changes and a listener is attached, so
                // repeated metadata sends no duplicate messages.
                if (webView.pendingSuccess != metadata.shareEnabled) {
                    webView.pendingSuccess = metadata.shareEnabled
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
