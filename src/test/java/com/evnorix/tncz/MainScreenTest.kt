package com.evnorix.tncz

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatDelegate
import app.menu2.BottomMenuFragment
import app.menu2.IntroFragment
import app.menu2.WebViewFragment
import app.news.AppPreferences
import app.news.MessageBus
import app.theme.ThemeMode
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.AppTestSupport.settle
import keystore.FakeAndroidKeyStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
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
import standin.StandInServer

/** Issue 3: the main screen's start, search, share, back, links and toolbar state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class MainScreenTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Every controller built in a test, including those restarted or given new intents, so stop()
     * can end them.
     */
    private val started = mutableListOf<ActivityController<MainActivity>>()
    /**
     * The home url has a trailing slash, and tests compare loaded urls to it exactly.
     */
    private val home = "https://news.example/"
    /**
     * The same url that fetchShareablePage serves and returns.
     */
    private val gallery = "https://news.example/zpravy/galerie"

    /**
     * Fetches the shareable page through the page filter, then plays its load.
     */
    private fun MainActivity.shareablePageLoaded() = pageLoaded(AppTestSupport.fetchShareablePage(webView()))

    // Singletons and the night mode outlive a test in Robolectric's sandbox: start each test afresh.
    @Before
    fun fresh() {
        MessageBus.observers.clear()
        AppPreferences.instance = null
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        FakeAndroidKeyStore.install()
        // The server is started and then reset, so each test begins with its default responses.
        StandInServer.start()
        StandInServer.reset()
    }

    @After
    fun stop() {
        // runCatching lets the remaining controllers be ended even when one of them throws during
        // teardown.
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        StandInServer.reset()
        AppPreferences.instance = null
    }

    /** AppTestSupport.start() in its two halves: created and shown, then the first pause and resume settled. */
    /** Created and started: the fragments have their views, nothing is on screen yet. */
    private fun created(intent: Intent? = null) =
        Robolectric.buildActivity(MainActivity::class.java, intent).create().start().also { started += it }

    private fun create(intent: Intent? = null) = created(intent).postCreate(null).resume().visible()

    /**
     * The pause and resume is what makes the activity ask for its init info; the settle lets that
     * reply and the intro run out.
     */
    private fun settleStart(controller: ActivityController<MainActivity>): MainActivity {
        controller.pause().resume()
        settle()
        AppTestSupport.layout(controller.get().window.decorView)
        return controller.get()
    }

    private fun start(intent: Intent? = null) = settleStart(create(intent))

    /**
     * Looks the fragment up by its container id; the cast fails the test if another fragment is
     * there.
     */
    private fun MainActivity.web() = supportFragmentManager.findFragmentById(R.id.web_view_container) as WebViewFragment
    private fun MainActivity.webView() = web().binding.webView
    /**
     * The last url passed to loadUrl, as the shadow records it, whether it came from the app or
     * from pageLoaded.
     */
    private fun MainActivity.loaded() = shadowOf(webView()).lastLoadedUrl
    private fun MainActivity.view(id: Int) = findViewById<View>(id)

    private fun click(view: View) {
        // Checked before clicking, so a button the user could not press fails the test instead of
        // being clicked anyway.
        assertTrue("$view can be clicked", view.isEnabled && view.isShown)
        view.performClick()
        settle(10)
    }

    /** The page at [url] loads, as the WebView host reports it. */
    private fun MainActivity.pageLoaded(url: String) {
        val page = webView()
        page.loadUrl(url)
        // Adding to the shadow's history gives the back button and webView().url something to go
        // back through.
        shadowOf(page).pushEntryToHistory(url)
        shadowOf(page).webViewClient.onPageStarted(page, url, null)
        // The !! fails the test if the fragment set no chrome client.
        shadowOf(page).webChromeClient!!.onProgressChanged(page, 10)
        shadowOf(page).webViewClient.onPageFinished(page, url)
        settle(10)
    }

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    /**
     * A push-style intent: the article url and its id go in as extras.
     */
    private fun push(url: String, id: String) = Intent(app, MainActivity::class.java).putExtra("articleUrl", url).putExtra("id", id)

    private fun key(view: View, code: Int) {
        // A key press is a down event followed by an up event on the same view.
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        view.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        settle(10)
    }

    // 1. Start
    @Test
    fun startShowsTheIntroThenTheToolbarWebViewAndBottomMenu_storedThemePicksNightMode() {
        // The theme is stored before the activity is created, so onCreate sees DARK.
        AppPreferences.getInstance(app).theme = ThemeMode.DARK
        val controller = created()
        val intro = controller.get().supportFragmentManager.findFragmentById(R.id.intro_container)
        assertTrue(intro is IntroFragment && intro.requireView().parent === controller.get().findViewById(R.id.intro_container))
        // The intro starts with its logo hidden.
        assertEquals(View.GONE, (intro as IntroFragment).binding.logo.visibility)
        // The night mode is already set after create and start, before the activity resumes.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        val activity = settleStart(controller.postCreate(null).resume().visible())
        // Once start-up has settled, the intro fragment has been removed.
        assertNull(activity.supportFragmentManager.findFragmentById(R.id.intro_container))
        assertTrue(activity.binding.topBar.isShown)
        assertTrue(activity.view(R.id.menu).isShown && activity.view(R.id.logo).isShown)
        assertTrue(activity.web().requireView().isShown)
        assertEquals(home, activity.loaded())
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.bottom_menu_container) is BottomMenuFragment)
        assertTrue(activity.binding.bottomMenuContainer.isShown)
    }

    // 2. Search
    @Test
    fun searchButtonOpensTheBar_enterLoadsTheEncodedQueryAndCloses_cancelCloses() {
        val activity = start()
        val b = activity.binding
        activity.pageLoaded(home)
        click(b.searchButton)
        assertTrue(b.searchBar.isShown && b.searchCancelButton.isShown)
        // Opening the bar also moves focus into the input.
        assertTrue(b.searchInput.hasFocus())

        b.searchInput.setText("povodně a sucho")
        key(b.searchInput, KeyEvent.KEYCODE_ENTER)
        // The query is form-encoded: ě becomes its UTF-8 bytes %C4%9B and each space becomes +.
        assertEquals("https://news.example/hledat?q=povodn%C4%9B+a+sucho", activity.loaded())
        assertFalse(b.searchBar.isShown)

        click(b.searchButton)
        click(b.searchCancelButton)
        assertFalse(b.searchBar.isShown || b.searchCancelButton.isShown)
    }

    // 3. Share
    @Test
    fun shareButtonOpensTheChooserWithTheCurrentUrl() {
        val activity = start()
        activity.shareablePageLoaded()
        click(activity.binding.shareButton)

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(activity.getString(R.string.dialog_share_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The typed getParcelableExtra needs API 33 or later.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(gallery, send.getStringExtra(Intent.EXTRA_TEXT))
    }

    // 4. Back
    @Test
    fun backGoesBackInTheWebHistory_otherwiseLeaves() {
        val activity = start()
        activity.pageLoaded(home)
        activity.pageLoaded("https://news.example/zpravy")
        activity.pageLoaded("https://news.example/sport")
        click(activity.binding.backButton)
        // Three pages are in history, so one back step returns to zpravy.
        assertEquals("https://news.example/zpravy", activity.webView().url)

        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("https://news.example", activity.webView().url)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        // With no web history left, back finishes the activity.
        assertTrue(activity.isFinishing)
    }

    // 5. Links
    @Test
    fun deepLinksLoadAfterTheIntroAndOnNewIntent() {
        val deep = "https://news.example/zpravy/domaci"
        val controller = created(link(deep))
        // The deep link is not loaded while the activity is only created.
        assertNotEquals(deep, controller.get().loaded())
        // init info that comes within the link's first 100 ms loads no home page before it
        val web = controller.get().web()
        // Waits at most 200 × 25 ms, or 5 s, for the init info, idling the main looper after each
        // sleep.
        repeat(200) { if (web.initInfo == null) { Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() } }
        val activity = settleStart(controller.postCreate(null).resume().visible())
        assertEquals(deep, activity.loaded())
        // No request for the home path reached the server, so the home page was never fetched
        // before the link.
        assertFalse(StandInServer.REQUESTS.contains("news.example /"))

        // A link sent to the running activity loads directly.
        controller.newIntent(link("https://news.example/sport"))
        settle(10)
        assertEquals("https://news.example/sport", activity.loaded())
    }

    // 6. Toolbar state
    @Test
    fun toolbarStateFollowsErrorPagePortalPagesAndNormalPages() {
        val activity = start()
        val b = activity.binding
        val menu = activity.view(R.id.menu)
        val logo = activity.view(R.id.logo)
        // Checks only the view's own visibility, unlike isShown, which also needs every ancestor
        // to be visible.
        fun shown(v: View) = v.visibility == View.VISIBLE

        // Two pages, so there is history and the back button shows.
        activity.pageLoaded("https://news.example/zpravy")
        activity.pageLoaded("https://news.example/sport")
        assertTrue(b.searchButton.isEnabled && shown(b.searchButton))
        assertFalse(shown(b.titleText))
        assertTrue(menu.isEnabled && menu.isActivated && logo.isEnabled)
        assertTrue(shown(b.backButton))
        assertFalse(shown(b.shareButton))

        // Portal pages show a title from resources and disable search.
        for ((url, title) in listOf("https://portal.example/kontakty" to R.string.contacts_title, "https://portal.example/gdpr" to R.string.settings_title)) {
            activity.pageLoaded(url)
            assertTrue(shown(b.titleText))
            assertEquals(activity.getString(title), b.titleText.text.toString())
            assertFalse(b.searchButton.isEnabled)
        }

        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        activity.pageLoaded("https://news.example/zpravy")
        // A host lookup failure on the main frame hides back, share and the title, and disables
        // search.
        shadowOf(activity.webView()).webViewClient.onReceivedError(activity.webView(), AppTestSupport.request("https://news.example/zpravy"), error)
        settle(10)
        assertFalse(b.searchButton.isEnabled)
        assertFalse(shown(b.backButton) || shown(b.shareButton) || shown(b.titleText))
    }

    // Rules the jobs rest on

    @Test
    fun storedThemeOrdinalPicksTheNightMode() {
        // LIGHT and SYSTEM; DARK is covered by the start test.
        for ((theme, mode) in listOf(ThemeMode.LIGHT to AppCompatDelegate.MODE_NIGHT_NO,
                ThemeMode.SYSTEM to AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)) {
            AppPreferences.getInstance(app).theme = theme
            // Reset before each create, so the assert reads the value that create itself set.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
            Robolectric.buildActivity(MainActivity::class.java).create().also { started += it }
            assertEquals(theme.name, mode, AppCompatDelegate.getDefaultNightMode())
        }
    }

    @Test
    fun linksToOtherHostsOrSchemesAndNonHttpsArticleUrlsAreIgnored_anIdStillOpensItsArticle() {
        val controller = create()
        val activity = settleStart(controller)
        // One link to another host and one using http; both leave the home page loaded.
        for (ignored in listOf(link("https://portal.example/kontakty"), link("http://news.example/sport"))) {
            controller.newIntent(ignored)
            settle(10)
            assertEquals(ignored.toString(), home, activity.loaded())
        }
        controller.newIntent(push("HTTPS://news.example/zpravy", "1"))
        settle(10)
        // A scheme written in capitals is still accepted as https.
        assertEquals("HTTPS://news.example/zpravy", activity.loaded())

        // on a cold start a non-https url gives way to the article id
        assertEquals("https://news.example/stories/456-volby", start(push("http://news.example/zpravy", "456")).loaded())
    }

    @Test
    fun menuOverThePageTurnsOffSearchShareAndBack() {
        val activity = start()
        val b = activity.binding
        activity.pageLoaded("https://news.example/zpravy")
        activity.shareablePageLoaded()
        // Search, share and back are all available on a shareable page that has history.
        assertTrue(b.searchButton.isEnabled && b.shareButton.isEnabled && b.backButton.isShown)

        click(activity.view(R.id.menu))
        // Opening the menu disables search and share, hides back and deactivates the menu button.
        assertFalse(b.searchButton.isEnabled || b.shareButton.isEnabled || b.backButton.isShown)
        assertFalse(activity.view(R.id.menu).isActivated)
        click(activity.view(R.id.menu))
        // An extra settle after closing, so the restored toolbar state is in place before the
        // assert.
        settle(10)
        assertTrue(b.searchButton.isEnabled && b.shareButton.isEnabled && b.backButton.isShown)
    }

    @Test
    fun busMessagesPostedWhilePausedArriveOnceOnResume() {
        val controller = create()
        val activity = settleStart(controller)
        controller.pause()
        // Posted while paused: currentUrl stays null until the activity resumes.
        MessageBus.post("https://portal.example/kontakty", "WebViewFragment::MID_URL_LOADED")
        settle(2)
        assertNull(activity.currentUrl)
        controller.resume()
        settle(2)
        // On resume the held message arrives.
        assertEquals("https://portal.example/kontakty", activity.currentUrl)

        activity.pageLoaded("https://news.example/sport")
        controller.pause().resume()
        settle(2)
        assertEquals("https://news.example/sport", activity.currentUrl)
        // After a second pause and resume, the portal url is not delivered again: currentUrl stays
        // on sport, and the portal title is not shown.
        assertFalse(activity.binding.titleText.isShown)
    }
}
