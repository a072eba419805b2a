package com.evnorix.tncz

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import app.menu.SecondaryMenuViewHolder
import app.menu2.DebugSettingsFragment
import app.menu2.MenuFragment
import app.menu2.ThemeFragment
import app.menu2.TopicsFragment2
import app.menu2.WebViewFragment
import app.news.AppPreferences
import app.news.MessageBus
import app.news.ThreadUtils
import app.theme.ThemeMode
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.AppTestSupport.settle
import com.evnorix.tncz.AppTestSupport.texts
import com.evnorix.tncz.model.Option
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import standin.StandInServer

/** Issue 5: the side menu (MenuFragment) with its topics, options, theme and debug panels. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SideMenuTest {
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * These getters resolve again on each use, so after controller.recreate() or a night-mode
     * change they reach the new activity's views. menu is null whenever the menu is closed.
     */
    private val activity get() = controller.get()
    private val menu get() = activity.supportFragmentManager.findFragmentById(R.id.menu_container) as MenuFragment?
    private val web get() = (activity.supportFragmentManager.findFragmentById(R.id.web_view_container) as WebViewFragment).binding.webView
    private val loaded get() = shadowOf(web).lastLoadedUrl

    // The shared preferences and the night mode are static: keep one test's theme out of the next.
    @Before @After
    fun fresh() {
        AppPreferences.instance = null
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        StandInServer.reset()
    }

    /** Starts the app and lets its home page finish loading, as the WebView host reports it. */
    private fun start() {
        controller = AppTestSupport.start()
        pageLoaded(HOME)
    }

    private fun click(view: View) {
        // performClick does not check whether a view is enabled or shown. This assert makes a
        // click the user could not make fail the test.
        assertTrue("$view can be clicked", view.isEnabled && view.isShown)
        view.performClick()
        settle(15)
    }

    private fun menuButton() = click(activity.findViewById(R.id.menu))
    /**
     * Back goes through the dispatcher, so callbacks registered by the menu handle it as they
     * would a system back press.
     */
    private fun back() { activity.onBackPressedDispatcher.onBackPressed(); settle(15) }
    private fun label(id: Int) = activity.getString(id)
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    private fun topicList() = (menu!!.childFragmentManager.findFragmentById(R.id.topics_container) as TopicsFragment2).binding.recycler
    private fun topicRows() = rows(topicList()).map { texts(it) }
    /**
     * A row matches only when its texts are exactly [title], so the secondary row, which holds two
     * entries, never matches either of them.
     */
    private fun topic(title: String) = rows(topicList()).first { texts(it) == listOf(title) }
    private fun option(id: Int) = rows(menu!!.binding.options).first { texts(it) == listOf(label(id)) }
    private fun colorOf(row: View) = row.findViewById<TextView>(R.id.label).currentTextColor
    private fun topicHighlighted(title: String) = highlighted(topic(title))
    /**
     * A row counts as highlighted only if its background is a ColorDrawable in
     * menu_topic_bcg_selected. Any other background reads as not highlighted.
     */
    private fun highlighted(row: View) = (row.background as? ColorDrawable)?.color == activity.getColor(R.color.menu_topic_bcg_selected)
    /**
     * Options show their highlight as tn_blue label text, not as a background.
     */
    private fun optionHighlighted(id: Int) = colorOf(option(id)) == activity.getColor(R.color.tn_blue)
    private fun shown(view: View) = view.visibility == View.VISIBLE

    /** The page at [url] finishes loading, as the WebView host reports it. */
    private fun pageLoaded(url: String) {
        val page = web
        // The url is loaded only if it is not already the last loaded URL, so finishing the
        // current page does not load it twice.
        if (shadowOf(page).lastLoadedUrl != url) page.loadUrl(url)
        shadowOf(page).webViewClient.onPageStarted(page, url, null)
        shadowOf(page).webChromeClient!!.onProgressChanged(page, 10)
        shadowOf(page).webViewClient.onPageFinished(page, url)
        settle(15)
    }

    private val HOME = "https://news.example/"
    /**
     * The expected top-level rows, each given as its list of texts. The fourth row is the
     * secondary row with two entries.
     */
    private val topLevel = listOf(listOf("Zprávy"), listOf("Sport"), listOf("Počasí"), listOf("Video", "Kontakty"),
        listOf("Version 3.3.28 - google (152)"))

    @Test
    fun menuButtonOpensOptionsAndInitInfoTopics_backOrMenuButtonCloses() {
        start()
        // The menu fragment exists only while the menu is open.
        assertNull(menu)
        menuButton()
        val options = listOf(R.string.menu_options_tn_cz, R.string.menu_options_notifications, R.string.menu_options_theme,
            R.string.menu_options_contacts, R.string.menu_options_settings).map(::label)
        assertEquals(options, texts(menu!!.binding.options))
        assertEquals(topLevel, topicRows())
        menuButton()
        assertNull(menu)
        // After the menu closes, its panel view is hidden as well.
        assertFalse(shown(activity.binding.menuPanel))
        menuButton()
        assertNotNull(menu)
        back()
        assertNull(menu)
    }

    @Test
    fun topicsOpenSubmenusWithBack_leavesLoadAndClose_currentSectionHighlighted_secondaryEntriesLoad() {
        start()
        menuButton()
        click(topic("Zprávy"))
        // Zprávy opens its submenu, headed by a Back row.
        assertEquals(listOf(listOf(label(R.string.topics_back)), listOf("Domácí"), listOf("Zahraničí")), topicRows())
        click(topic(label(R.string.topics_back)))
        assertEquals(topLevel, topicRows())
        click(topic("Sport"))
        // A topic without a submenu loads its page and closes the menu.
        assertEquals("https://news.example/sport", loaded)
        assertNull(menu)

        pageLoaded("https://news.example/sport/clanek-1")
        menuButton()
        // An article under /sport highlights Sport, the section that contains the page.
        assertTrue(topicHighlighted("Sport"))
        assertFalse(topicHighlighted("Zprávy"))
        val secondary = rows(topicList()).first { texts(it) == listOf("Video", "Kontakty") } as ViewGroup
        // The secondary row is a group of entries; only its Video child is clicked.
        click((0 until secondary.childCount).map(secondary::getChildAt).first { texts(it) == listOf("Video") })
        assertEquals("https://video.example/", loaded)
        assertNull(menu)
    }

    @Test
    fun notificationsAndThemeOpenHighlightedOverTopics_highlightSurvivesRecreation_contactsAndSettingsLoadPages() {
        start()
        menuButton()
        click(option(R.string.menu_options_notifications))
        assertTrue(shown(menu!!.binding.notificationSettingsContainer))
        assertFalse(shown(menu!!.binding.topicsContainer))
        assertTrue(optionHighlighted(R.string.menu_options_notifications))
        click(option(R.string.menu_options_theme))
        assertTrue(shown(menu!!.binding.themeSettingsContainer))
        assertFalse(shown(menu!!.binding.notificationSettingsContainer) || shown(menu!!.binding.topicsContainer))
        assertTrue(optionHighlighted(R.string.menu_options_theme))
        assertFalse(optionHighlighted(R.string.menu_options_notifications))

        // recreate rebuilds the activity. The menu must come back with the theme panel shown and
        // its option highlighted.
        controller.recreate()
        settle()
        pageLoaded(HOME) // the recreated web view finishes its restored page
        assertTrue(shown(menu!!.binding.themeSettingsContainer))
        assertTrue(optionHighlighted(R.string.menu_options_theme))

        click(option(R.string.menu_options_contacts))
        assertEquals("https://portal.example/kontakty", loaded)
        assertNull(menu)
        menuButton()
        click(option(R.string.menu_options_settings))
        assertEquals("https://portal.example/gdpr", loaded)
        assertNull(menu)
    }

    @Test
    fun themeChoiceIsStoredSwitchesNightModeAndTellsThePage_checkedOnReopen_backHidesPanel() {
        start()
        menuButton()
        click(option(R.string.menu_options_theme))
        // Each choice is checked in turn: the stored theme, the night mode, the script sent to the
        // page, and the panel staying visible.
        for ((id, theme, mode) in listOf(
            Triple(R.id.light, ThemeMode.LIGHT, AppCompatDelegate.MODE_NIGHT_NO),
            Triple(R.id.dark, ThemeMode.DARK, AppCompatDelegate.MODE_NIGHT_YES),
            Triple(R.id.system, ThemeMode.SYSTEM, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))) {
            // The web view is captured before the click because the script is read from this view
            // afterwards.
            val page = web
            click(menu!!.binding.themeSettingsContainer.findViewById(id))
            assertEquals(theme, AppPreferences(activity).theme)
            assertEquals(mode, AppCompatDelegate.getDefaultNightMode())
            val js = shadowOf(page).lastEvaluatedJavascript
            // For ThemeMode.DARK, the script must contain the quoted string -dark-theme.
            assertTrue(js, js.contains("\"-${theme.name.lowercase()}-theme\""))
            assertTrue(shown(menu!!.binding.themeSettingsContainer))
        }
        click(menu!!.binding.themeSettingsContainer.findViewById(R.id.dark))
        pageLoaded(HOME) // switching the night mode recreated the activity
        back()
        assertFalse(shown(menu!!.binding.themeSettingsContainer))
        assertTrue(shown(menu!!.binding.topicsContainer))

        menuButton()
        menuButton()
        click(option(R.string.menu_options_theme))
        val panel = menu!!.childFragmentManager.findFragmentById(R.id.theme_settings_container) as ThemeFragment
        // After closing and reopening the menu and opening Theme again, only Dark is checked.
        assertEquals(listOf(false, true, false), listOf(panel.binding.light, panel.binding.dark, panel.binding.system).map { it.isChecked })
    }

    @Test
    fun openOptionFiveShowsTheDebugPanelWhoseFragmentRemovesItself() {
        start()
        menuButton()
        click(option(R.string.menu_options_theme))
        // Posts the open-option message with option 5 on the UI thread, because no shown row opens
        // the debug panel.
        ThreadUtils.runOnUiThread { MessageBus.post(Option(5, label(R.string.menu_options_debug_settings)), "MenuFragment::MID_OPEN_OPTION") }
        settle(15)
        val m = menu!!
        assertTrue(shown(m.binding.debugSettingsContainer) && activity.isDebugSettingsShown())
        assertFalse(shown(m.binding.themeSettingsContainer) || shown(m.binding.topicsContainer))
        // Its onViewCreated removes it again, so the panel stays empty and back closes the menu.
        assertTrue(m.childFragmentManager.fragments.none { it is DebugSettingsFragment })
        assertEquals(0, m.binding.debugSettingsContainer.childCount)
        back()
        assertNull(menu)
    }

    @Test
    fun secondaryMenuRebindLeavesNoStaleEntries() {
        start()
        menuButton()
        val list = topicList()
        // Position 3 is the secondary row holding Video and Kontakty.
        val holder = list.findViewHolderForAdapterPosition(3) as SecondaryMenuViewHolder
        list.adapter!!.onBindViewHolder(holder, 3)
        list.adapter!!.onBindViewHolder(holder, 3)
        assertEquals(listOf("Video", "Kontakty"), texts(holder.container))
        // Binding the same holder twice must not add its entries twice: childCount stays 3, the
        // same as after a single bind.
        assertEquals(3, holder.container.childCount)
    }

    @Test
    fun openMenuFollowsThePage_intoASectionSubmenuAndBackToTheTopLevel() {
        start()
        menuButton()
        // While the menu is open, loading a page in a subsection moves the list into that
        // section's submenu.
        pageLoaded("https://news.example/zpravy/zahranici")
        assertEquals(listOf(listOf(label(R.string.topics_back)), listOf("Domácí"), listOf("Zahraničí")), topicRows())
        assertTrue(topicHighlighted("Zahraničí"))
        assertFalse(topicHighlighted("Domácí"))
        // rows recycled: the highlighted topic's as Back, Back's as a topic
        val list = topicList()
        val selected = list.findViewHolderForAdapterPosition(2)!!
        // Rebinding the highlighted holder at Back's position must clear the highlight.
        list.adapter!!.onBindViewHolder(selected, 0)
        assertFalse(highlighted(selected.itemView))
        val back = list.findViewHolderForAdapterPosition(0)!!
        // Rebinding Back's holder at a topic position must hide its icon.
        list.adapter!!.onBindViewHolder(back, 1)
        assertEquals(View.GONE, back.itemView.findViewById<View>(R.id.icon).visibility)
        // A page of a section without a submenu returns the list to the top level and highlights
        // that section.
        pageLoaded("https://news.example/pocasi/praha")
        assertEquals(topLevel, topicRows())
        assertTrue(topicHighlighted("Počasí"))
    }

    @Test
    fun backWhileTheMenuAnimatesIsSwallowed_closingMenuDropsTheOptionHighlight() {
        start()
        activity.findViewById<View>(R.id.menu).performClick()
        // Back right after the raw click, before the looper settles the menu's opening, must leave
        // the menu open.
        activity.onBackPressedDispatcher.onBackPressed()
        settle(15)
        assertNotNull(menu)
        click(option(R.string.menu_options_theme))
        // The first back hides the theme panel and the second closes the menu.
        back()
        back()
        assertNull(menu)
        menuButton()
        // A reopened menu shows the topics with no option highlighted.
        assertFalse(optionHighlighted(R.string.menu_options_theme))
        assertTrue(shown(menu!!.binding.topicsContainer))
    }
}
