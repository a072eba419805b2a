/*
 * A WebView that keeps loading and connection-error flags and copies each change into the
 * WebViewFragment wrapped by listener, covering its progress bar, no-connection screen and page.
 * While baseUrl is unknown, reload and resolveAndLoad show the spinner and hand environmentUrl to
 * a worker thread. loadResolvedUrl loads a resolved URL or, when given null, shows the error.
 * loadUrl, goBack and reload each clear the error flag first, and baseUrl survives saved state.
 */
package com.evnorix.tncz.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.core.os.bundleOf
import app.menu2.WebViewFragment
import app.news.AppPreferences
import app.news.MessageBus
import app.news.ThreadUtils
import app.theme.ThemeMode
import app.ui.TaggedWrapper
import app.ui.WorkerCallback
import app.webview.FullscreenChromeClient
import app.webview.NovaWebViewClient
import app.webview.ParcelUtils
import app.webview.ShareBridge
import app.webview.WebViewCallbacks
import app.webview.WebViewRunnable
import webview.WebViewScrollListener

@SuppressLint("SetJavaScriptEnabled")
class NovaWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs, android.R.attr.webViewStyle) {
    companion object {
        val PLACEHOLDER_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

        /**
         * Storing url as baseUrl lets later reloads skip resolution. When url is null, the error
         * flag is set before showLoading(false) runs, so that call only resets the flag and leaves
         * the error screen up.
         */
        fun loadResolvedUrl(w: NovaWebView, url: String?) {
            if (url != null) {
                w.baseUrl = url
                w.loadUrl(url)
            } else {
                showConnectionError(w, true)
                showLoading(w, false)
            }
        }

        /**
         * Acts only when the flag changes, so repeated calls do nothing. While connectionError is
         * set, or when there is no listener, only the flag is updated.
         */
        fun showLoading(w: NovaWebView, value: Boolean) {
            if (value != w.loading) {
                w.loading = value

                if (!w.connectionError) {
                    if (value) {
                        val listener = w.listener
                        if (listener != null) {
                            // listener.value must hold a WebViewFragment, or this cast throws.
                            val webViewFragment = listener.value as WebViewFragment
                            webViewFragment.requireBinding().progress.visibility = View.VISIBLE
                        }
                    } else {
                        val listener = w.listener
                        if (listener != null) {
                            val webViewFragment = listener.value as WebViewFragment
                            webViewFragment.requireBinding().progress.visibility = View.GONE

                            // Both messages are posted after every finished load without an error;
                            // the second carries the web view's current URL.
                            MessageBus.post(null, "WebViewFragment::MID_CONNECTION_RESTORED")
                            MessageBus.post(webViewFragment.requireBinding().webView.url, "WebViewFragment::MID_URL_LOADED")

                            // The article arguments are used up once a page has loaded; they can
                            // only be cleared while the fragment's state is not saved.
                            if (!webViewFragment.isStateSaved) {
                                webViewFragment.arguments = null
                            }

                            webViewFragment.requireBinding().noInternetConnectionContainer.visibility = View.GONE
                            webViewFragment.requireBinding().webView.visibility = View.VISIBLE
                            webViewFragment.requireBinding().progress.visibility = View.GONE
                        }
                    }
                }
            }
        }

        /**
         * Only a change to true reaches the fragment. Clearing the flag leaves the screen to
         * showLoading(false).
         */
        fun showConnectionError(w: NovaWebView, value: Boolean) {
            if (value != w.connectionError) {
                w.connectionError = value

                if (value) {
                    val listener = w.listener
                    if (listener != null) {
                        val webViewFragment = listener.value as WebViewFragment
                        webViewFragment.showNoConnection()
                    }
                }
            }
        }
    }

    var listener: TaggedWrapper? = null    // wraps the WebViewFragment that shows this view

    val urlHelper: AppPreferences
    val pageMetadataCallback = WebViewCallbacks(this, 1)
    val reloadAction = WebViewRunnable(this, 0)

    /**
     * Stays null until a URL is resolved or restored. While it is null, reload and resolveAndLoad
     * resolve a URL instead of loading one.
     */
    var baseUrl: String? = null
    var isShareable: Boolean? = null

    var loading = false
    var connectionError = false

    var isArticlePage = false
    var lastScrollY = 0
    var pendingScrollY = 0

    val offsetPx: Int          // 40dp in pixels
    var errorCode = 0
    var lastLoadTime = 0L

    // When set, onPause() and onResume() leave the page running.
    var keepRunning = false
    var hasPendingLoad = false

    init {
        // The shared instance is built from the application context, so it is not tied to this
        // view's Context.
        if (AppPreferences.instance == null) {
            AppPreferences.instance = AppPreferences(context.applicationContext)
        }

        urlHelper = AppPreferences.instance!!

        val webViewClient = NovaWebViewClient(this, context)
        val webChromeClient = FullscreenChromeClient(this)

        setWebViewClient(webViewClient)
        setWebChromeClient(webChromeClient)
        setOnScrollChangeListener(WebViewScrollListener(this))

        // Page scripts reach ShareBridge as window.AndroidShareHandler, which needs the
        // javaScriptEnabled setting made below.
        addJavascriptInterface(ShareBridge(), "AndroidShareHandler")

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(this, true)

        settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            allowContentAccess = true
            allowFileAccess = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ParcelUtils.applySettings(this)
            }
        }

        val metrics = context.resources.displayMetrics
        // For example, a density of 2.75 gives 110 px. toInt truncates, so a density of 1.33 gives
        // 53 from 53.2.
        offsetPx = (40 * metrics.density).toInt()
    }

    // Use resolved or cached url.
    fun resolveAndLoad() {
        if (baseUrl == null) {
            showLoading(this, true)
            val environmentUrl = urlHelper.environmentUrl
            ThreadUtils.startThread("UrlHelper::resolveRedirectsAsync", WorkerCallback(
                9, environmentUrl, WebViewCallbacks(this, 0)
            ))
        } else {
            loadUrl(baseUrl!!)
        }
    }

    override fun loadUrl(url: String) {
        // Clearing the flag first means a later failure counts as a change again and reaches the
        // fragment.
        showConnectionError(this, false)
        super.loadUrl(url)
    }

    override fun goBack() {
        showConnectionError(this, false)
        super.goBack()
    }

    /**
     * Unlike resolveAndLoad, a known base leads to super.reload, which reloads the current page
     * rather than going back to baseUrl.
     */
    override fun reload() {
        showConnectionError(this, false)
        if (baseUrl == null) {
            showLoading(this, true)
            val environmentUrl = urlHelper.environmentUrl
            ThreadUtils.startThread("UrlHelper::resolveRedirectsAsync", WorkerCallback(
                9, environmentUrl, WebViewCallbacks(this, 0)
            ))
        } else {
            super.reload()
        }
    }

    fun setTheme(theme: ThemeMode) {
        val theme = when (theme) {
            ThemeMode.LIGHT -> { "-light-theme" }
            ThemeMode.DARK -> { "-dark-theme" }
            ThemeMode.SYSTEM -> { "-system-theme" }
        }

        // The page must define Themes.ApplyTheme. The script's result is dropped because the
        // callback is null.
        evaluateJavascript("window.localStorage.setItem(\"_theme\", \"$theme\"); Themes.ApplyTheme();", null)
    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = super.onSaveInstanceState()
        // This is float division: a scrollY of 600 over a contentHeight of 2400 gives 0.25. A
        // contentHeight of 0 yields Infinity or NaN instead of throwing.
        val scrollFraction = scrollY * 1.0f / contentHeight

        return bundleOf("super" to bundle, "scrollFraction" to scrollFraction, "realBaseUrl" to baseUrl)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val bundle = state as Bundle
        val superState: Parcelable?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            superState = ParcelUtils.toParcelable(bundle)
        } else {
            superState = bundle.getParcelable("super")
        }

        super.onRestoreInstanceState(superState)

        bundle.getFloat("scrollFraction")
        // Restoring baseUrl lets a recreated view load it directly without resolving again.
        baseUrl = bundle.getString("realBaseUrl")
    }

    override fun onResume() {
        // With keepRunning set, the page is neither paused nor resumed along with its host.
        if (!keepRunning) {
            super.onResume()
        }
    }

    override fun onPause() {
        if (!keepRunning) {
            super.onPause()
        }
    }

    override fun canGoBack(): Boolean {
        // Strips one trailing slash, so "/news/" becomes "/news". Going back is refused on the
        // base page in either form, when there is no baseUrl, or when there is no current URL.
        val normBaseUrl = baseUrl?.run { if (last() == '/') substring(0, length - 1) else this }
        return url != null && baseUrl != null && url != baseUrl && url != normBaseUrl && super.canGoBack()
    }

    override fun getUrl(): String? {
        // Every reported URL loses a single trailing slash, so canGoBack compares URLs in the same
        // form.
        return super.getUrl()?.run { if (last() == '/') substring(0, length - 1) else this }
    }
}
