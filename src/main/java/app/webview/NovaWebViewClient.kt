package app.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.menu2.WebViewFragment
import app.network.openConnection
import app.news.PageMetadata
import app.news.WebContentFilter
import app.ui.CharFilter
import com.evnorix.tncz.views.NovaWebView
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.net.URISyntaxException

class NovaWebViewClient(
    private val webView: NovaWebView,
    private val context: Context,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
        super.onPageStarted(view, url, favicon)
        url?.let {
            // A URL counts as an article whenever it contains "/stories/" anywhere, including the
            // query.
            val isUrlArticle = it.contains("/stories/")
            webView.isArticlePage = isUrlArticle
            webView.listener?.setChromeVisible(it, isUrlArticle)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        url?.let {
            val isUrlArticle = it.contains("/stories/")
            webView.isArticlePage = isUrlArticle
            // The loading indicator is hidden only if it is currently shown.
            if (webView.loading) NovaWebView.showLoading(webView, false)
            webView.listener?.setChromeVisible(url, isUrlArticle)
        }
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        // Errors in subresources such as images or scripts are ignored. Only a failed main page
        // shows the error view.
        if (request.isForMainFrame) {
            NovaWebView.showConnectionError(webView, true)
            NovaWebView.showLoading(webView, false)
        }
    }

    /**
     * Intercepts main frame requests from allowed hosts,
     * performs filtering/injection on HTML pages and serves the result to the WebView.
     * All other requests get the default handling.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        // Subframe requests, non-GET requests and other hosts, including a null host, are left to
        // the WebView unchanged.
        if (!request.isForMainFrame || request.method != "GET" || request.url.host !in WebContentFilter.ALLOWED_HOSTS) {
            return super.shouldInterceptRequest(view, request)
        }

        return try {
            // Fetch the original page
            val connection = request.url
                .toString()
                .openConnection(
                    request.method,
                    request.requestHeaders + ("X-App" to "tn-android"),
                )

            // The header name is matched case-insensitively. The safe call on the key tolerates a
            // null header name.
            val originalHeaders = connection.headerFields.entries.firstOrNull {
                it.key?.lowercase() == "content-type"
            }?.value?.firstOrNull()?.split(';')
            // For "text/html; charset=utf-8" the split gives ["text/html", " charset=utf-8"], so
            // this is "text/html". The declared charset is not used, and the body is always read
            // as UTF-8.
            val mimeType = originalHeaders?.get(0)

            // A 404 page is filtered too, so an error page from an allowed host gets the same
            // styling and script. Any other status, or a type that is not exactly "text/html"
            // (including a missing header, which gives a null type), is passed through as
            // received.
            if ((connection.responseCode in 200..299 || connection.responseCode == 404) && mimeType == "text/html") {
                // Fall back to the error stream when the input stream cannot be opened.
                var html = connection.runCatching { inputStream }.getOrDefault(connection.errorStream)
                    .run { InputStreamReader(this, Charsets.UTF_8).buffered().use { it.readText() } }
                    .replace(WebContentFilter.FOOTER_NAV_REGEX, "")
                    .replace(WebContentFilter.MOBILE_MENU_REGEX) { CharFilter(16).invoke(it) as String }

                // Replace just before the closing </head> tag
                html.indexOf("</head>").takeIf { it != -1 }?.let {
                    // The CSS goes before the first "</head>". A page without one gets no CSS and
                    // reports no page metadata.
                    html = html.substring(0, it) + "<style>" + WebContentFilter.loadWrapperCss(context) + "</style>" + html.substring(it)

                    if (request.url.host in WebContentFilter.ALLOWED_HOSTS) {
                        val hasShareMenu = WebContentFilter.ACTIONS_UL_REGEX.containsMatchIn(html)
                        webView.pageMetadataCallback.invoke(PageMetadata(shareEnabled = hasShareMenu))
                    }
                }

                // Replace just before the closing </body> tag
                html.lastIndexOf("</body>").takeIf { it != -1 }?.let {
                    // The last "</body>" is used, so an earlier occurrence inside page text or an
                    // inline script does not receive the script.
                    html = html.substring(0, it) + WebContentFilter.SHARE_BUTTON_SCRIPT + html.substring(it)
                }

                // This constructor takes no status or headers, so a filtered 404 reaches the
                // WebView without its original status code or headers.
                WebResourceResponse(
                    mimeType,
                    "UTF-8",
                    ByteArrayInputStream(html.toByteArray(Charsets.UTF_8))
                )
            } else {
                WebResourceResponse(
                    mimeType,
                    "UTF-8",
                    connection.responseCode,
                    connection.responseMessage,
                    connection.headerFields.mapValues { it.value.firstOrNull() },
                    connection.runCatching { inputStream }.getOrNull() ?: connection.errorStream,
                )
            }
        } catch (e: Exception) {
            // Any failure while fetching or building the response, network or otherwise, ends here
            // as a 400 with no body.
            WebResourceResponse("*/*", "UTF-8", 400, "No internet connection", emptyMap(), null)
        }
    }

    /**
     * Only main-frame GETs to hosts outside ALLOWED_HOSTS are taken over. Those always return
     * true, even when no app opens or the listener is null, so the WebView never loads them
     * itself.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // 1. Only URLs outside ALLOWED_HOSTS (from WebContentFilter) are handed over to other apps.
        if (request.isForMainFrame && request.method == "GET" && request.url.host !in WebContentFilter.ALLOWED_HOSTS) {
            webView.listener?.run {
                val intentFragment = value as WebViewFragment
                val packageManager =
                    intentFragment.requireContext().packageManager

                // 2. Uses intent:// API for scheme "intent"
                when (request.url.scheme) {
                    "intent" ->
                        try {
                            // A link from a page may open only browsable activities, as a browser's would.
                            val intent =
                                Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME).apply {
                                    addCategory(Intent.CATEGORY_BROWSABLE)
                                    // With no explicit component or selector, the link can only
                                    // reach activities through their intent filters.
                                    component = null
                                    selector = null
                                }

                            // Primary strategy: Check if there's an app to handle the full intent.
                            if (intent.resolveActivity(packageManager) != null) {
                                intentFragment.startActivity(intent)
                            } else {
                                // Fallback strategy: Check for browser_fallback_url.
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                if (fallbackUrl != null) {
                                    intentFragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)))
                                } else {
                                    // If no app can handle it and no fallback URL exists, inform the user.
                                    Toast.makeText(intentFragment.requireContext(), "Potřebná aplikace není nainstalována.", Toast.LENGTH_LONG).show()
                                }
                            }
                        } catch (e: URISyntaxException) {
                            // Catch errors if the intent URI is malformed.
                            Toast.makeText(intentFragment.requireContext(), "Chybný formát odkazu.", Toast.LENGTH_SHORT).show()
                        }
                    "http", "https" -> {
                        // 3. Special check for Google Play links which need a specific handler.
                        if (request.url.host == "play.google.com") {
                            try {
                                // Try to open in the Play Store app.
                                intentFragment.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                            } catch (e: ActivityNotFoundException) {
                                // If the Play Store isn't installed, show a message.
                                Toast.makeText(intentFragment.requireContext(), "Aplikace Obchod Play není dostupná.", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            try {
                                intentFragment.startActivity(Intent(Intent.ACTION_VIEW, request.url))
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(intentFragment.requireContext(), "Pro tento typ odkazu není dostupná žádná aplikace.", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }

                    // 4. handle other schemes (mailto, tel, etc.)
                    else -> {
                        // An unresolvable scheme shows the same message whether it is caught by
                        // the resolve check or by the exception.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, request.url)
                            // Check if an app can handle this specific scheme (e.g., an email app for mailto:).
                            if (intent.resolveActivity(packageManager) != null) {
                                intentFragment.startActivity(intent)
                            } else {
                                // If no app can handle the scheme, inform the user.
                                Toast.makeText(intentFragment.requireContext(), "Pro tento typ odkazu není dostupná žádná aplikace.", Toast.LENGTH_SHORT).show()
                            }
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(intentFragment.requireContext(), "Pro tento typ odkazu není dostupná žádná aplikace.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            return true // true = prevent the WebView from handling the URL.
        }
        return false // false = allow the WebView to handle the URL (e.g., for its own links).
    }
}
