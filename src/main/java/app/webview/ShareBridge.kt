/*
 * The page calls shareUrl from JavaScript, and it hands the URL to ThreadUtils.runOnUiThread as a
 * share-request message.
 */
package app.webview

import android.webkit.JavascriptInterface
import app.menu2.ThemeViewModelFactory
import app.news.Message
import app.news.ThreadUtils

class ShareBridge {
    @JavascriptInterface
    fun shareUrl(url: String) {
        ThreadUtils.runOnUiThread(
            ThemeViewModelFactory(
                11,
                Message(url, "NovaWebView::MID_SHARE_URL_REQUEST")
            )
        )
    }
}
