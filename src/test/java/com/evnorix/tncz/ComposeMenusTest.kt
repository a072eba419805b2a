package com.evnorix.tncz

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.menu2.ThemeFragment
import app.menu2.WebViewFragment
import app.news.AppPreferences
import app.news.Message
import app.news.MessageBus
import com.evnorix.tncz.AppTestSupport.settle
import com.evnorix.tncz.AppTestSupport.text
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import standin.StandInServer
import java.util.concurrent.CopyOnWriteArrayList

/** Records the analytics events the app logs (the real SDK drops them under Robolectric). */
@Implements(FirebaseAnalytics::class)
class ShadowAnalytics {
    /**
     * Replaces FirebaseAnalytics.logEvent for the package listed in instrumentedPackages; only the
     * event name is kept, and the params bundle is ignored.
     */
    @Implementation
    fun logEvent(name: String, @Suppress("UNUSED_PARAMETER") params: Bundle?) {
        events += name
    }

    companion object {
        /**
         * The list sits in the companion so tests can read it without a shadow instance. It is a
         * copy-on-write list, so an append from any thread does not break a test that is iterating
         * over it.
         */
        val events = CopyOnWriteArrayList<String>()
    }
}

/** The bottom and header menus (issue 6) and the pull-up options sheet (issue 8) in a running MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(
    qualifiers = "w411dp-h891dp-xhdpi",
    shadows = [ShadowAnalytics::class],
    instrumentedPackages = ["com.google.firebase.analytics"]
)
class ComposeMenusTest {
    /**
     * The activity from the latest start(). The getters below read it, so after a restart they
     * point at the new activity's views.
     */
    private lateinit var activity: MainActivity
    /**
     * Holds every controller started in a test, including those a restarting test leaves behind,
     * so undo() can end them all.
     */
    private val controllers = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()
    /**
     * Messages from every activity started in the test add up here, because the list is never
     * cleared between restarts.
     */
    private val bus = CopyOnWriteArrayList<Message>()

    @Before
    fun clear() {
        // Drops respond() overrides left by an earlier test, so the default menus and init info
        // are served again.
        StandInServer.reset()
        // The companion list outlives a test, so counts such as the single bottom_menu_click would
        // otherwise include earlier events.
        ShadowAnalytics.events.clear()
    }

    /** Ends the activities, so no Compose work is left pending for the next test in this sandbox. */
    @After
    fun undo() {
        controllers.forEach { it.pause().stop().destroy() }
        // Runs work that is still posted before the bus and preferences are cleared under it.
        settle()
        StandInServer.reset()
        MessageBus.observers.clear()
        AppPreferences.instance = null
    }

    /** A fresh activity; the bus and the preferences are app-wide, so the last one's are dropped. */
    private fun start(): MainActivity {
        MessageBus.observers.clear()
        AppPreferences.instance = null
        activity = AppTestSupport.start().also { controllers += it }.get()
        // The observer is registered after start-up has settled, so loads() sees only the LOAD_URL
        // messages caused by the test's own actions.
        MessageBus.observe(activity.lifecycle) { bus += it }
        return activity
    }

    /**
     * The bottom menu fragment's root view is a ComposeView; the !! fails the test if the fragment
     * has not been added.
     */
    private val bottom get() = activity.bottomMenuFragment!!.requireView() as ComposeView
    private val header get() = activity.binding.homeComposeView
    /**
     * The binding allows this view to be missing, so the !! requires a layout that has
     * pull_up_holder_compose_view.
     */
    private val sheet get() = activity.binding.rightMenuComposeView!!
    private val webView
        get() = activity.supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().first().binding.webView

    private fun texts(view: View) = AppTestSupport.texts(view)
    /**
     * Texts of the nodes marked Selected; a selected node with no text is dropped.
     */
    private fun selected(view: ComposeView) = AppTestSupport.composeNodes(view)
        .filter { it.config.getOrNull(SemanticsProperties.Selected) == true }.mapNotNull { it.text() }
    /**
     * Adds settle(10) on top of the settle(5) in clickCompose, so loads and fragment changes
     * started by the click finish.
     */
    private fun click(view: ComposeView, text: String) = AppTestSupport.clickCompose(view, text).also { settle(10) }
    /**
     * The data of each LOAD_URL message, in the order it was posted.
     */
    private fun loads() = bus.filter { it.id == "LOAD_URL" }.map { it.data }

    /** The page finishes loading as the web view reports it: progress through its chrome client, then its client. */
    private fun pageLoaded(url: String) {
        val web = webView
        // loadUrl only records the url in the shadow. Robolectric's WebView calls none of its
        // clients, so the callbacks are invoked by hand.
        web.loadUrl(url)
        shadowOf(web as WebView).webChromeClient.onProgressChanged(web, 10)
        shadowOf(web as WebView).webViewClient.onPageFinished(web, url)
        settle(10)
        // The whole window is laid out because a page change can update the bottom menu, the
        // header and the sheet.
        AppTestSupport.layout(activity.window.decorView)
    }

    /** The sheet's handle strip: its top edge in the sheet's view. */
    private fun handleTop(): Float = AppTestSupport.composeNodes(sheet)
        .first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Options menu") == true }
        .boundsInRoot.top

    private fun tapHandle() {
        // Finds the handle by the same content description as handleTop and runs its OnClick
        // directly; action!! fails if the action has no lambda.
        AppTestSupport.composeNodes(sheet)
            .first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Options menu") == true }
            .config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        settle(10)
        AppTestSupport.layout(sheet)
    }

    /** Drags the handle by dy pixels with real touch events on the sheet's view. */
    private fun dragHandle(dy: Float) {
        // x is the horizontal middle of the sheet, and y is 10 px below the handle's top edge, so
        // the press lands inside the strip.
        val x = sheet.width / 2f
        var y = handleTop() + 10f
        // Every event of the gesture shares this down time, as one touch stream requires.
        val down = SystemClock.uptimeMillis()
        fun send(action: Int) {
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            sheet.dispatchTouchEvent(e)
            e.recycle()
            // One settle round per event lets the main looper's clock move on between events, so
            // the drag has a duration and a speed.
            settle(1)
        }
        send(MotionEvent.ACTION_DOWN)
        // For dy = -200 this sends ten moves of -20 px each, ending 200 px above the press.
        repeat(10) { y += dy / 10; send(MotionEvent.ACTION_MOVE) }
        send(MotionEvent.ACTION_UP)
        // Lets the snap animation after the release finish before handleTop is read.
        settle(10)
        AppTestSupport.layout(sheet)
    }

    // ---- issue 6: bottom menu and header menu ----

    @Test
    fun bottomMenuLoadsItsItemsAndStaysHiddenWithoutThem() {
        start()
        assertEquals(View.VISIBLE, activity.binding.bottomMenuContainer.visibility)
        assertEquals(listOf("Domů", "Zprávy", "Sport"), texts(bottom))

        // An empty list hides the container; start() builds a new activity so the new response is
        // fetched.
        StandInServer.respond("/api/v1/mobile-app/app-bottom-menu", 200, "[]")
        start()
        assertEquals(View.GONE, activity.binding.bottomMenuContainer.visibility)

        StandInServer.respond("/api/v1/mobile-app/app-bottom-menu", 500, "{}")
        start()
        assertEquals(View.GONE, activity.binding.bottomMenuContainer.visibility)
        // The request is in REQUESTS, so the container is hidden because of the 500 reply and not
        // because no fetch was made. Entries are written as host, space, path.
        assertTrue(StandInServer.REQUESTS.contains("news.example /api/v1/mobile-app/app-bottom-menu"))
    }

    @Test
    fun bottomMenuClickLoadsTheUrlOnceOpensSubItemsAndGoesBack() {
        start()
        click(bottom, "Sport")
        assertEquals("https://news.example/sport", shadowOf(webView as WebView).lastLoadedUrl)
        // Exactly one LOAD_URL message and, below, exactly one analytics event for one click.
        assertEquals(listOf("https://news.example/sport"), loads())
        assertEquals(listOf("bottom_menu_click"), ShadowAnalytics.events.filter { it == "bottom_menu_click" })
        assertEquals(listOf("Sport"), selected(bottom))

        click(bottom, "Zprávy")
        assertEquals("https://news.example/zpravy", shadowOf(webView as WebView).lastLoadedUrl)
        // Zprávy has sub-items, so clicking it both loads its page and swaps the list for its
        // submenu.
        assertEquals(listOf("Zprávy", "Domácí", "Zahraničí"), texts(bottom))

        // The submenu's first entry is its parent: it takes the user back to the main list.
        click(bottom, "Zprávy")
        assertEquals(listOf("Domů", "Zprávy", "Sport"), texts(bottom))
    }

    @Test
    fun bottomMenuFollowsTheLoadedPage() {
        start()
        // The url differs from the menu's in letter case and trailing slash, yet the Domácí
        // submenu and item are picked.
        pageLoaded("https://news.example/Zpravy/Domaci/")
        assertEquals(listOf("Zprávy", "Domácí", "Zahraničí"), texts(bottom))
        assertEquals(listOf("Domácí"), selected(bottom))

        pageLoaded("https://news.example/sport/")
        assertEquals(listOf("Domů", "Zprávy", "Sport"), texts(bottom))
        assertEquals(listOf("Sport"), selected(bottom))

        // A page with no menu entry clears the selection; only the selection is checked here, not
        // the list.
        pageLoaded("https://news.example/pocasi")
        assertEquals(emptyList<String>(), selected(bottom))
    }

    @Test
    fun headerMenuShowsItsItemsAndAClickLoadsAndMarksTheItem() {
        start()
        assertEquals(listOf("Živě", "Sport"), texts(header))
        // The header items come from their own endpoint, not from the bottom menu's.
        assertTrue(StandInServer.REQUESTS.contains("news.example /api/v1/tnapp/app-header-menu"))
        click(header, "Živě")
        assertEquals("https://news.example/zive", shadowOf(webView as WebView).lastLoadedUrl)
        // A header click also sets the activity's currentUrl.
        assertEquals("https://news.example/zive", activity.currentUrl)
        assertEquals(listOf("Živě"), selected(header))
    }

    /**
     * MainEventHandler's rules for a page in another submenu and for a submenu's parent entry (which
     * its sub-item search skips), and BottomMenuCallback's rule that only that entry goes back.
     */
    @Test
    fun bottomMenuSwitchesSubmenusAndKeepsTheParentEntrySelected() {
        // Two top entries, each with two sub-items; the first sub-item in each plays the role of
        // its submenu's parent entry.
        StandInServer.respond(
            "/api/v1/mobile-app/app-bottom-menu", 200, """[
            {"title": "A", "url": "https://news.example/a", "icon": "x", "subItems": [
              {"title": "A all", "url": "https://news.example/a/all", "icon": "x"},
              {"title": "A1", "url": "https://news.example/a/1", "icon": "x"}]},
            {"title": "B", "url": "https://news.example/b", "icon": "x", "subItems": [
              {"title": "B all", "url": "https://news.example/b/all", "icon": "x"},
              {"title": "B1", "url": "https://news.example/b/1", "icon": "x"}]}]"""
        )
        start()
        // At the top level the first entry opens its submenu like any other.
        click(bottom, "A")
        assertEquals(listOf("A all", "A1"), texts(bottom))

        // A page under B, loaded while A's submenu is shown, switches the list to B's submenu and
        // selects B1.
        pageLoaded("https://news.example/b/1")
        assertEquals(listOf("B all", "B1"), texts(bottom))
        assertEquals(listOf("B1"), selected(bottom))

        // The parent entry's page keeps the selection; an unknown page clears it.
        pageLoaded("https://news.example/b/all")
        // b/all is the parent entry, which the sub-item search skips, so B1 stays selected instead
        // of being cleared.
        assertEquals(listOf("B1"), selected(bottom))
        pageLoaded("https://news.example/elsewhere")
        assertEquals(emptyList<String>(), selected(bottom))

    }

    // ---- issue 8: the pull-up options sheet ----

    @Test
    fun sheetShowsTheOptionRowsAndOpensAndClosesByTapAndDrag() {
        start()
        assertTrue(texts(sheet).containsAll(listOf("Home", "Notifications", "Theme", "Contacts", "Settings")))
        val collapsed = handleTop()
        // Collapsed means the handle sits within the bottom 100 px of the sheet's view.
        assertTrue(collapsed > sheet.height - 100)

        tapHandle()
        val open = handleTop()
        // The open position is more than 200 px above the collapsed one; later checks compare
        // against it with a 1 px tolerance.
        assertTrue(open < collapsed - 200)
        tapHandle()
        assertEquals(collapsed, handleTop(), 1f)

        // A drag past a tenth of the way snaps it open, a short one falls back, a drag down closes it.
        dragHandle(-200f)
        assertEquals(open, handleTop(), 1f)
        // A 30 px drag down from the open position is short, so the sheet settles back open.
        dragHandle(30f)
        assertEquals(open, handleTop(), 1f)
        dragHandle(200f)
        assertEquals(collapsed, handleTop(), 1f)
    }

    @Test
    fun sheetOpensThemeAndNotificationPanelsAndItsEntriesLoadAndClose() {
        start()
        // The sheet must be open before its rows can be clicked.
        tapHandle()
        click(sheet, "Theme")
        assertTrue(activity.supportFragmentManager.fragments.any { it is ThemeFragment && it.isAdded })
        assertEquals(listOf("Theme"), selected(sheet))
        click(sheet, "Theme")
        // A second click on Theme removes the fragment entirely, not just hides it.
        assertFalse(activity.supportFragmentManager.fragments.any { it is ThemeFragment })

        click(sheet, "Notifications")
        assertTrue(texts(sheet).contains("Allow notifications"))
        click(sheet, "Close")
        assertFalse(texts(sheet).contains("Allow notifications"))
        // Closing the notification panel leaves the sheet open, so the overlay stays.
        assertTrue(activity.overlayVisible.value)

        click(sheet, "Sport")
        assertEquals("https://news.example/sport", shadowOf(webView as WebView).lastLoadedUrl)
        // Choosing Sport loads it, posts MID_OPEN_MENU_ITEM and closes the overlay.
        assertTrue(bus.any { it.id == "MenuFragment::MID_OPEN_MENU_ITEM" })
        assertFalse(activity.overlayVisible.value)

        // The Sport click closed the sheet, so it is opened again before Contacts.
        tapHandle()
        click(sheet, "Contacts")
        assertEquals("https://portal.example/kontakty", shadowOf(webView as WebView).lastLoadedUrl)
        assertTrue(bus.any { it.id == "MenuFragment::MID_OPEN_OPTION" })
        assertFalse(activity.overlayVisible.value)
    }

    @Test
    fun overlayStateCompactLayoutAndToolbarFollowTheSheet() {
        start()
        val density = activity.resources.displayMetrics.density
        assertTrue(activity.compactLayout)
        // 20 dp of bottom padding; at xhdpi the density is 2, so this is 40 px.
        assertEquals((20 * density).toInt(), activity.binding.contentContainer.paddingBottom)
        // The bottom menu stays whole above the collapsed sheet's strip.
        assertEquals(sheet.top + handleTop(), activity.binding.bottomMenuContainer.bottom.toFloat(), 1f)
        // A page that is not an article keeps the toolbar, so both buttons can be enabled.
        pageLoaded(AppTestSupport.fetchShareablePage(webView))
        assertFalse(activity.overlayVisible.value)
        // Reads the search and share buttons' enabled states as a pair each time it is called.
        val toolbar = { activity.binding.searchButton.isEnabled to activity.binding.shareButton.isEnabled }
        assertEquals(true to true, toolbar())

        tapHandle()
        assertTrue(activity.overlayVisible.value)
        // While the sheet is open, both buttons are disabled.
        assertEquals(false to false, toolbar())
        tapHandle()
        assertFalse(activity.overlayVisible.value)
        assertEquals(true to true, toolbar())

        // Without init info there is no sheet, and the layout keeps its full padding.
        StandInServer.respond("/api/v2/tnapp/app-init", 500, "{}")
        // A new activity whose init info request fails.
        start()
        assertFalse(activity.compactLayout)
        // The full 35 dp, 70 px at xhdpi.
        assertEquals((35 * density).toInt(), activity.binding.contentContainer.paddingBottom)
        assertTrue(texts(sheet).isEmpty())
    }
}
