/*
 * Tests the main screen's web view under Robolectric by calling the WebViewClient and
 * WebChromeClient the app installs, the way the host would, with HTTP answered by StandInServer
 * and expected bodies read from the site directory. Singletons such as MessageBus observers,
 * AppPreferences and the server's responses are cleared before each test, because they would
 * otherwise carry over between tests. start() launches MainActivity through AppTestSupport and
 * records its controller, and stop() tears every recorded controller down in reverse order.
 * AppTestSupport.settle lets posted main-thread work run before a test asserts on views.
 */
package com.evnorix.tncz

import android.app.Activity
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.menu2.InitInfoFragment
import app.menu2.WebViewFragment
import app.news.AppPreferences
import app.news.MessageBus
import app.news.WebContentFilter
import com.evnorix.tncz.AppTestSupport.request
import com.cme.newsreader.tn.cz.R
import keystore.FakeAndroidKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadows.ShadowToast
import standin.StandInServer
import java.io.File
import java.time.Duration

/** The web view's jobs (issue 4), run against the stand-in server through the app's own clients. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi", shadows = [WebViewTest.AttachedWebView::class])
class WebViewTest {
    /**
     * Robolectric's WebView answers getHandler() with null even when attached, where a device's
     * gives the view's own handler, which the app's delayed reload and progress hiding post to.
     */
    @Implements(WebView::class)
    class AttachedWebView : ShadowWebView() {
        /**
         * Returning null while the view is detached matches a device, where a view outside a
         * window has no handler. While attached, a fresh main-looper Handler is used, because
         * Robolectric runs the UI on that looper.
         */
        @Implementation
        fun getHandler(): Handler? = if (realView.isAttachedToWindow) Handler(Looper.getMainLooper()) else null
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The root for the expected files comes from the standin.site system property, or from a
     * relative default when the property is unset.
     */
    private val site = File(System.getProperty("standin.site", "stubs/server/site"))
    /**
     * Controllers are kept in start order. Tests that tear an activity down themselves remove it
     * with removeLast, so stop() doesn't destroy it a second time.
     */
    private val started = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun clean() {
        // Singletons outlive a test in Robolectric's sandbox: start each test from scratch.
        MessageBus.observers.clear()
        AppPreferences.instance = null
        // reset() runs after start() so that responses set with respond() in an earlier test don't
        // answer this one.
        StandInServer.start()
        StandInServer.reset()
    }

    @After
    fun stop() {
        // Teardown runs in reverse so the last activity started, such as a FullscreenActivity over
        // MainActivity, goes first. runCatching lets the remaining controllers still be torn down
        // when one fails.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        StandInServer.reset()
        AppPreferences.instance = null
    }

    /**
     * This returns the activity itself, while also() records its controller for stop().
     */
    private fun start(intent: Intent? = null) = AppTestSupport.start(intent).also { started += it }.get()

    /**
     * The cast throws ClassCastException if any other fragment occupies the container.
     */
    private fun MainActivity.web() =
        (supportFragmentManager.findFragmentById(R.id.web_view_container) as WebViewFragment)

    private fun MainActivity.webView() = web().binding.webView
    /**
     * This reads the client the app registered on the WebView, so tests drive the same callbacks
     * the page load would.
     */
    private fun MainActivity.client() = shadowOf(webView()).webViewClient
    private fun MainActivity.chrome() = shadowOf(webView()).webChromeClient

    /** The host calls shouldInterceptRequest on a worker thread. */
    private fun intercept(client: WebViewClient, activity: MainActivity, request: WebResourceRequest): WebResourceResponse? {
        var response: WebResourceResponse? = null
        // Running the call on its own thread and joining mirrors the host's worker thread. The
        // join also makes the thread's write to response visible here.
        Thread { response = client.shouldInterceptRequest(activity.webView(), request) }.apply { start(); join() }
        // The filter's main-thread effects, such as toggling the share button, run only when the
        // looper is settled.
        AppTestSupport.settle(5)
        return response
    }

    /**
     * This reads the whole stream, so it can be called only once per response.
     */
    private fun WebResourceResponse.text() = data.readBytes().toString(Charsets.UTF_8)

    /**
     * The JSON holds one notice, and forced decides whether it can be dismissed. The empty menus
     * keep the parse valid.
     */
    private fun notice(forced: Boolean) = """{"notices": [{"title": "Nová verze", "text": "Aktualizujte aplikaci",
        "forced": $forced, "action": "updateapps", "buttonText": "Aktualizovat", "skipButtonText": "Později"}],
        "menu": [], "secondaryMenu": []}"""

    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one. null means
     * nothing further was started, which later assertNull checks depend on.
     */
    private fun lastStarted(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun homePageFetchesInitInfoResolvesTheEnvironmentUrlAndLoadsItWithProgress() {
        FakeAndroidKeyStore.install()
        // The stored environment URL carries an extra path segment, so the init request goes to
        // that prefix. That is why the response is registered under the prefixed path.
        AppPreferences.getInstance(app).prefs.edit().putString("environmentUrl", "https://news.example/presmeruj").commit()
        StandInServer.respond("/presmeruj/api/v2/tnapp/app-init", 200, File(site, "news.example/api/v2/tnapp/app-init.json").readText())

        val activity = start()
        val fragment = activity.web()

        assertEquals("Zprávy", fragment.initInfo!!.menu[0].title)
        assertEquals("https://news.example/zpravy", shadowOf(activity.webView()).lastLoadedUrl)
        // The progress bar stays visible until onPageFinished. Hiding it is posted through the
        // view's handler, which AttachedWebView supplies, hence the settle.
        assertEquals(View.VISIBLE, fragment.binding.progress.visibility)

        activity.client().onPageFinished(activity.webView(), "https://news.example/zpravy")
        AppTestSupport.settle(5)
        assertEquals(View.GONE, fragment.binding.progress.visibility)
        assertEquals("https://news.example/zpravy", activity.currentUrl)
    }

    @Test
    fun pageFilterStripsSiteNavigationAddsWrapperCssAndShareScriptAndTurnsShareOn() {
        val activity = start()
        val client = activity.client()

        // The filter rewrites the page: navigation is removed, and the wrapper CSS goes before
        // </head> and the share script before </body>.
        val html = intercept(client, activity, request("https://news.example/zpravy"))!!.text()
        assertFalse(html.contains("<div class=\"foot-nav\""))
        assertTrue(html.contains("<body class=\"page section\">"))
        val css = File("src/main/assets/wrapper.css").readText()
        assertTrue(html.contains("<style>$css</style></head>"))
        assertTrue(html.contains(WebContentFilter.SHARE_BUTTON_SCRIPT + "</body>"))
        // A section page without a share menu leaves the toolbar's share button hidden.
        assertEquals(View.GONE, activity.binding.shareButton.visibility)

        // an article with a share menu turns the toolbar's share button on
        intercept(client, activity, request("https://news.example/stories/123-povodne"))
        assertEquals(true, activity.webView().isShareable)
        assertEquals(View.VISIBLE, activity.binding.shareButton.visibility)

        // other hosts and other methods are left to the web view
        assertNull(intercept(client, activity, request("https://portal.example/kontakty")))
        assertNull(intercept(client, activity, request("https://news.example/zpravy", method = "POST")))
    }

    @Test
    fun noConnectionShowsTheErrorViewAndRetryOrPullToRefreshLoadAgain() {
        val activity = start()
        val fragment = activity.web()
        val web = activity.webView()
        // ERROR_HOST_LOOKUP is the error that the app answers with its no-connection view.
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        // fail() is used twice: once on the first page, and again after a bus-driven navigation.
        fun fail() {
            activity.client().onReceivedError(web, request(web.url!!), error)
            AppTestSupport.settle(5)
            assertEquals(View.VISIBLE, fragment.binding.noInternetConnectionContainer.visibility)
            assertEquals(View.INVISIBLE, web.visibility)
            assertFalse(activity.binding.logoButton.isEnabled)
            assertFalse(activity.binding.menuButton!!.isEnabled)
        }

        fail()
        fragment.binding.retry.performClick()
        // Retry reloads the current page exactly once, without issuing a new loadUrl.
        assertEquals(1, shadowOf(web).reloadInvocations)
        assertEquals(View.GONE, fragment.binding.noInternetConnectionContainer.visibility)
        assertEquals(View.VISIBLE, web.visibility)

        // A LOAD_URL message on the bus moves the web view to another page before the second
        // failure.
        MessageBus.post("https://news.example/sport", "LOAD_URL")
        AppTestSupport.settle(5)
        fail()
        pullDown(fragment.binding.refreshLayout)
        // Pull-to-refresh loads the home page rather than reloading the failed page.
        assertEquals("https://news.example/", shadowOf(web).lastLoadedUrl)
        // the page comes back as it loads
        activity.chrome().onProgressChanged(web, 10)
        activity.chrome().onProgressChanged(web, 100)
        AppTestSupport.settle(5)
        assertEquals(View.GONE, fragment.binding.noInternetConnectionContainer.visibility)
        assertEquals(View.VISIBLE, web.visibility)
        assertTrue(activity.binding.menuButton!!.isEnabled)
    }

    /**
     * This drives one gesture: a down at y=10, then 25 moves from 40 to 1000 in steps of 40, then
     * an up at 1000, all sharing the same downTime. The 990px drag goes well past the layout's
     * trigger distance at this density.
     */
    private fun pullDown(view: View) {
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        fun send(action: Int, y: Float) = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0).also {
            view.dispatchTouchEvent(it)
            it.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 10f)
        for (y in 40..1000 step 40) send(MotionEvent.ACTION_MOVE, y.toFloat())
        send(MotionEvent.ACTION_UP, 1000f)
        val layout = view as SwipeRefreshLayout
        assertTrue(layout.isRefreshing)
        // The spinner tells its listener when its animation ends in a draw pass, which Robolectric
        // doesn't run: call the listener the pull has set off.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppTestSupport.settle(5)
    }

    @Test
    fun updateNoticeShowsOnceForcedStaysSkippableCloses() {
        StandInServer.respond("/api/v2/tnapp/app-init", 200, notice(forced = true))
        val activity = start()
        fun notices() = activity.supportFragmentManager.fragments.filterIsInstance<InitInfoFragment>()

        // single() fails if there are no notices or more than one, so it also checks that the
        // notice is shown only once.
        val forced = notices().single()
        val view = forced.requireView()
        assertEquals("Nová verze", view.findViewById<TextView>(R.id.title).text.toString())
        // A forced notice cannot be cancelled and has no skip button.
        assertFalse(forced.isCancelable)
        assertEquals(View.GONE, view.findViewById<View>(R.id.secondary_action).visibility)
        view.findViewById<View>(R.id.primary_action).performClick()
        AppTestSupport.settle(5)
        // The primary action opens the store page for this app's own package.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName), lastStarted()!!.data)
        // After the action, the forced notice remains the same fragment instance, so it was not
        // dismissed.
        assertSame(forced, notices().single())

        // the next init info brings a skippable notice in place of the forced one
        StandInServer.respond("/api/v2/tnapp/app-init", 200, notice(forced = false))
        // Pausing and resuming makes the activity fetch the init info again, which now returns the
        // skippable notice.
        started.last().pause().resume()
        AppTestSupport.settle()
        // Exactly one notice remains, so the skippable notice replaced the forced one rather than
        // being added beside it.
        val skippable = notices().single()
        assertTrue(skippable.isCancelable)
        val secondary = skippable.requireView().findViewById<TextView>(R.id.secondary_action)
        assertEquals("Později", secondary.text.toString())
        secondary.performClick()
        AppTestSupport.settle(5)
        assertTrue(notices().isEmpty())
    }

    @Test
    fun articleLoadsByIdFromTheAppPageElseHomePage() {
        // open() launches a fresh activity with one extra and records the URL it loaded. It then
        // destroys the activity at once and removes it from started, so the next call starts
        // clean.
        fun open(key: String, value: String): String? {
            val activity = start(Intent(app, MainActivity::class.java).putExtra(key, value))
            return shadowOf(activity.webView()).lastLoadedUrl.also { started.removeLast().pause().stop().destroy() }
        }
        assertEquals("https://news.example/stories/123-povodne", open("id", "123"))
        // A known id is resolved through a request to the host's /app page, which StandInServer
        // records as "host path".
        assertTrue(StandInServer.REQUESTS.contains("news.example /app"))
        // An unknown id falls back to the home page.
        assertEquals("https://news.example/", open("id", "999"))
    }

    @Test
    fun outsideLinksGoToOtherAppsWithAToastWhenNothingHandlesThem() {
        val activity = start()
        val client = activity.client()
        // true means the client handled the link itself instead of letting the web view load it.
        fun open(url: String) = assertTrue(client.shouldOverrideUrlLoading(activity.webView(), request(url)))

        // With no scanner app installed, the intent link's browser_fallback_url is opened instead.
        open("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;S.browser_fallback_url=https%3A%2F%2Fportal.example%2Fskener;end")
        assertEquals(Uri.parse("https://portal.example/skener"), lastStarted()!!.data)
        open("https://play.google.com/store/apps/details?id=com.example")
        assertEquals("play.google.com", lastStarted()!!.data!!.host)

        val mail = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:redakce@news.example"))
        val mailApp = ComponentName("com.example.mail", "com.example.mail.Compose")
        // Registering a mailto handler with the shadow package manager lets the mail link resolve.
        shadowOf(app.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(app.packageManager).addIntentFilterForActivity(mailApp, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("mailto")
        })
        open("mailto:redakce@news.example")
        assertEquals(mail.data, lastStarted()!!.data)

        // No app is registered for tel, so nothing is started and a toast is shown instead.
        open("tel:+420123456789")
        assertNull(lastStarted())
        assertEquals("Pro tento typ odkazu není dostupná žádná aplikace.", ShadowToast.getTextOfLatestToast())

        // an app that takes the intent link gets it as a browser would hand it on
        val scanner = ComponentName("com.example.scanner", "com.example.scanner.Scan")
        shadowOf(app.packageManager).addActivityIfNotPresent(scanner)
        // Once the scanner is installed, the parsed intent is started. It carries
        // CATEGORY_BROWSABLE, as it would when a browser hands the link on.
        shadowOf(app.packageManager).addIntentFilterForActivity(scanner, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("zxing")
        })
        open("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")
        assertTrue(lastStarted()!!.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun fullscreenVideoOpensFullscreenActivityAndBackOrBusClosesIt() {
        val activity = start()
        val web = activity.webView()
        val chrome = activity.chrome()
        // This counts how many times the app calls the CustomViewCallback to end fullscreen.
        var hidden = 0
        val callback = WebChromeClient.CustomViewCallback { hidden++ }

        // onShowCustomView only asks for FullscreenActivity to start. Robolectric doesn't launch
        // activities, so show() builds the activity from the recorded intent and registers its
        // controller.
        fun show(): FullscreenActivity {
            val video = View(activity)
            chrome.onShowCustomView(video, callback)
            val intent = lastStarted()!!
            assertEquals(FullscreenActivity::class.java.name, intent.component!!.className)
            val controller = Robolectric.buildActivity(FullscreenActivity::class.java, intent).setup()
            started += controller
            val fullscreen = controller.get()
            // The same View object reaches the new activity, and keepRunning stays true while it
            // is shown.
            assertSame(video, fullscreen.currentView)
            assertTrue(web.keepRunning)
            return fullscreen
        }

        val first = show()
        // No system-bar bits are requested as visible, so the bars are hidden.
        assertEquals(0, first.window.insetsController!!.requestedVisibleTypes and WindowInsets.Type.systemBars())
        first.onBackPressedDispatcher.onBackPressed()
        assertTrue(first.isFinishing)
        // By the time the activity is destroyed, the callback has run once and keepRunning is
        // false again.
        started.removeLast().pause().stop().destroy()
        assertEquals(1, hidden)
        assertFalse(web.keepRunning)

        // onHideCustomView closes the activity through the bus and reloads the page after a delay
        val second = show()
        // An unrelated bus message leaves the fullscreen activity open.
        MessageBus.post(null, "NovaWebView::MID_SCROLL_DIRECTION_CHANGED")
        AppTestSupport.settle(1)
        assertFalse(second.isFinishing)
        val reloads = shadowOf(web).reloadInvocations
        chrome.onHideCustomView()
        // 400 ms after onHideCustomView the activity is finishing but no reload has happened yet.
        // 200 ms later, one reload has run. The delayed reload therefore falls between 400 and 600
        // ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(second.isFinishing)
        assertEquals(reloads, shadowOf(web).reloadInvocations)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(reloads + 1, shadowOf(web).reloadInvocations)
        assertFalse(web.hasPendingLoad)
    }

    @Test
    fun initInfoServerErrorShowsNoConnectionAndLoadsNothing() {
        // A 500 answer to the init request leaves initInfo null, loads no page and shows the
        // no-connection view.
        StandInServer.respond("/api/v2/tnapp/app-init", 500, "server error")
        val activity = start()
        val fragment = activity.web()
        assertNull(fragment.initInfo)
        assertNull(shadowOf(activity.webView()).lastLoadedUrl)
        assertEquals(View.VISIBLE, fragment.binding.noInternetConnectionContainer.visibility)
        assertFalse(activity.binding.logoButton.isEnabled)

        // retry, once the server answers, fetches the init info and loads the home page
        StandInServer.reset()
        fragment.binding.retry.performClick()
        AppTestSupport.settle()
        assertEquals("Zprávy", fragment.initInfo!!.menu[0].title)
        assertEquals("https://news.example/", shadowOf(activity.webView()).lastLoadedUrl)
    }

    @Test
    fun linkRulesKeepAllowedHostsSubframesAndPostsInTheWebViewAndReportBadLinks() {
        val activity = start()
        val client = activity.client()
        val web = activity.webView()
        // false keeps the load in the web view. This happens for an allowed host, for a subframe
        // and for a POST, even one to a foreign host.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://news.example/sport")))
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://video.example/", mainFrame = false)))
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://portal.example/kontakty", method = "POST")))
        assertNull(lastStarted())

        // An intent link with no fallback URL and no app installed ends in a toast. A link without
        // a scheme gets the bad-format toast.
        assertTrue(client.shouldOverrideUrlLoading(web, request("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")))
        assertEquals("Potřebná aplikace není nainstalována.", ShadowToast.getTextOfLatestToast())
        assertTrue(client.shouldOverrideUrlLoading(web, request("intent://scan/#Intent;Q.x=1;end")))
        assertEquals("Chybný formát odkazu.", ShadowToast.getTextOfLatestToast())
        // With checkActivities on, startActivity throws when nothing resolves the intent, so the
        // Play link gets the store-unavailable toast and nothing is started.
        shadowOf(app).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://play.google.com/store/apps/details?id=com.example")))
        assertEquals("Aplikace Obchod Play není dostupná.", ShadowToast.getTextOfLatestToast())
        assertNull(lastStarted())
    }

    @Test
    fun pageFilterPassesOtherContentOnAndAnswersFailuresAsNoConnection() {
        val activity = start()
        val client = activity.client()
        // Content other than HTML passes through with its MIME type, status and body unchanged.
        val json = intercept(client, activity, request("https://news.example/api/v1/tnapp/app-header-menu"))!!
        assertEquals("application/json", json.mimeType)
        assertEquals(200, json.statusCode)
        assertEquals(File(site, "news.example/api/v1/tnapp/app-header-menu.json").readText(), json.text())

        // a host the stand-in doesn't serve can't be reached
        val offline = intercept(client, activity, request("https://news.staging.example/"))!!
        assertEquals(400, offline.statusCode)
        assertEquals("No internet connection", offline.reasonPhrase)
    }
}
