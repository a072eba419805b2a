/*
 * Connects a NovaWebView's fullscreen-video and page-progress callbacks to that view's state.
 * Entering fullscreen sets flags on the view, registers a tracker on the Application carrying the
 * custom view and a hide action, then starts FullscreenActivity. Leaving fullscreen schedules a
 * reload after 500 ms, posts a bus message and clears keepRunning.
 */
package app.webview

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import app.menu2.ContentLambda
import app.menu2.WebViewFragment
import app.news.MessageBus
import app.ui.FragmentActivityTracker
import com.evnorix.tncz.FullscreenActivity
import com.evnorix.tncz.views.NovaWebView

class FullscreenChromeClient(private val webView: NovaWebView) : WebChromeClient() {
    override fun onShowCustomView(
        view: View,
        callback: CustomViewCallback
    ) {
        webView.hasPendingLoad = true
        webView.keepRunning = true
        val listener = webView.listener
        // Without a listener the flags stay set but no fullscreen activity is started.
        if (listener != null) {
            // WebViewAction kind 0 calls onCustomViewHidden on this callback and then clears
            // keepRunning.
            val hideAction = WebViewAction(0, callback, webView)
            // The listener's value must be a WebViewFragment; any other type throws
            // ClassCastException.
            val fragment = listener.value as WebViewFragment
            val context = fragment.requireContext()
            // The manager that holds the fragment, so the tracker sees its view destroyed.
            val fragmentManager: FragmentManager = fragment.parentFragmentManager
            val content = ContentLambda(view, hideAction)
            val applicationContext = context.applicationContext
            // The fullscreen activity picks up the content once it is created.
            (applicationContext as Application).registerActivityLifecycleCallbacks(
                FragmentActivityTracker(fragmentManager, content)
            )
            context.startActivity(Intent(context, FullscreenActivity::class.java))
        }
    }

    override fun onHideCustomView() {
        webView.handler.postDelayed(webView.reloadAction, 500)
        if (webView.listener != null) {
            MessageBus.post(null, "WebViewFragment::MID_HIDE_FULLSCREEN_VIEW")
        }
        webView.keepRunning = false
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        return NovaWebView.PLACEHOLDER_BITMAP
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // No loading indicator is shown on a connection error or an article page.
        if (webView.connectionError || webView.isArticlePage) {
            return
        }
        // The indicator is shown below 75 percent and hidden at 75 or more, staying visible at
        // least 300 ms. Example: shown at progress 40, then progress 80 arrives 120 ms later, so
        // WebViewRunnable kind 1 is posted to hide it after 180 ms.
        if (!webView.loading && newProgress < 75) {
            NovaWebView.showLoading(webView, true)
            webView.lastLoadTime = System.currentTimeMillis()
        }
        if (webView.loading && newProgress >= 75) {
            val now = System.currentTimeMillis()
            val elapsed = now - webView.lastLoadTime
            if (elapsed >= 300) {
                NovaWebView.showLoading(webView, false)
            } else {
                webView.handler.postDelayed(
                    WebViewRunnable(webView, 1),
                    300 - elapsed
                )
            }
        }
    }
}
