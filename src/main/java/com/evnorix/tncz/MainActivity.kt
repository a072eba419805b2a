/*
 * Runs the app's main screen, which hosts a web view fragment for content, a bottom menu fragment,
 * an intro fragment and a side menu fragment behind a toolbar with search. onCreate applies the
 * stored theme, inflates the binding, seeds notification topics when needed, attaches listeners,
 * adds the fragments and restores saved init info. onResume, after a pause, starts a background
 * thread that fetches init info again. updateToolbarState derives the toolbar's enabled and
 * visible state from the current URL, the init info, the drawer state and which settings panel of
 * the menu fragment is open. New intents and deep links load https URLs into the web view fragment
 * once it reports ready, and log analytics events.
 */
package com.evnorix.tncz

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import callbacks.NotificationCallbackHolder
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import app.ui.ToolbarUpdateRunnable
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import app.ui.BackPressCallback
import core.DeviceState
import callbacks.NotificationCallback
import com.cme.newsreader.tn.cz.R
import app.ui.ViewClickListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.pushwoosh.notification.PushwooshNotificationSettings
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.BottomMenuItem
import com.evnorix.tncz.model.Option
import com.evnorix.tncz.extensions.KeyboardListener
import com.evnorix.tncz.notifications.NovaPushwooshNotificationService
import app.news.AppPreferences
import app.news.MessageBus
import core.ScreenType
import app.news.ThreadUtils
import app.action.Callback
import app.menu2.BottomMenuFragment
import app.menu2.FragmentAction
import app.menu2.IntroFragment
import app.menu2.MenuFragment
import app.menu2.WebViewFragment
import app.ui.MainActivityInitializer
import app.ui.MainActivityStateHandler
import app.ui.MainEventHandler
import app.ui.SearchKeyListener
import app.ui.TaggedWrapper
import app.view.BundleUtils
import app.menu3.MenuActions
import topics.NotificationTopics
import viewbinding.MainBinding
import app.viewmodel.NewsViewModel

class MainActivity : AppCompatActivity() {
    companion object {
        /**
         * Serves as the starting value of contentTopPadding.
         */
        const val DEFAULT_STATE = 0
    }
    /**
     * The binding and preferences getters below cast the values of these two lazies, so neither
     * lazy is built before its first access; binding is first read in onCreate, at setContentView.
     */
    val bindingLazy = lazy(MainActivityInitializer(this, 0))
    val prefsLazy = lazy(MainActivityInitializer(this, 1))
    val binding: MainBinding
        get() = bindingLazy.value as MainBinding
    val preferences: AppPreferences
        get() = prefsLazy.value as AppPreferences
    val viewModel: NewsViewModel by viewModels()
    var animator: ValueAnimator? = null
    /**
     * Kept as Compose state so composables that read it recompose when it changes;
     * onSaveInstanceState writes it and onCreate restores it from the saved bundle.
     */
    val initInfo = mutableStateOf<InitInfo?>(null)
    /**
     * Drives hasMenu, the search button and the title in updateToolbarState, and is passed to
     * MenuFragment as ARG_CURRENT_URL.
     */
    var currentUrl: String? = null
    var options: MutableList<Option> = mutableListOf()
    var navigationHelper: Callback<String?>? = null
    /**
     * If non-empty when onCreate runs, these items are pushed into the bottom menu fragment and
     * its container is made visible; when empty the container is GONE.
     */
    var pendingItems: List<BottomMenuItem> = emptyList()
    var bottomMenuFragment: BottomMenuFragment? = null
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from the
     * background from the first resume.
     */
    var paused = false
    /**
     * Once set, onResume starts no further init-info fetch for this activity instance; nothing in
     * this class resets it.
     */
    var initRequested = false
    val contentTopPadding = mutableStateOf(DEFAULT_STATE)
    val searchActive = mutableStateOf(false)
    val overlayVisible = mutableStateOf(false)
    val sheetMaxHeightDp = mutableStateOf(0)
    /**
     * Chooses 20 dp rather than 35 dp bottom padding in updateBottomPadding.
     */
    var compactLayout = false
    var savedContentPadding: Rect? = null

    val clickListener = ViewClickListener(4, this)
    val keyListener = SearchKeyListener(this)
    val keyboardCallback = TaggedWrapper(0, this)
    val eventHandler = MainEventHandler(this)

    /**
     * Does nothing when menu_container holds no MenuFragment.
     */
    fun setThemeSettingsVisible(expanded: Boolean) {
        val f = supportFragmentManager.findFragmentById(R.id.menu_container)
        if (f is MenuFragment) {
            f.setThemeSettingsVisible(expanded)
        }
    }

    /**
     * The panel counts as shown only when it is visible and its alpha is exactly 1 or below 0.5,
     * so partway through a fade the result flips: alpha 0.7 gives false, while 0.3 gives true.
     */
    fun isThemeSettingsShown(): Boolean {
        val fragment =
            supportFragmentManager
                .findFragmentById(R.id.menu_container) as? MenuFragment
        return fragment != null &&
                fragment.binding.themeSettingsContainer.visibility == View.VISIBLE &&
                (
                        fragment.binding.themeSettingsContainer.alpha == 1f ||
                                fragment.binding.themeSettingsContainer.alpha < 0.5f
                        )
    }

    /**
     * Searches every attached fragment rather than menu_container, and returns false when there is
     * no MenuFragment or it is closing. On a tablet in portrait it also needs the menu panel
     * shifted left (translationX < 0); on phones and in landscape any MenuFragment that is not
     * closing gives true.
     */
    fun isDrawerClosed(): Boolean =
        (supportFragmentManager
            .fragments
            .firstOrNull { it is MenuFragment }
                as? MenuFragment)
            ?.let { f ->
                !f.isClosing &&
                        (
                                !DeviceState.screenType().isTablet() ||
                                        !DeviceState.screenType().isPortrait() ||
                                        binding.menuPanel.translationX < 0f
                                )
            } == true

    /**
     * Uses the same visibility and alpha rule as isThemeSettingsShown, for the debug panel.
     */
    fun isDebugSettingsShown(): Boolean =
        (supportFragmentManager.findFragmentById(R.id.menu_container)
                as? MenuFragment)
            ?.let {
                it.binding.debugSettingsContainer.visibility == View.VISIBLE &&
                        (
                                it.binding.debugSettingsContainer.alpha == 1f ||
                                        it.binding.debugSettingsContainer.alpha < 0.5f
                                )
            } == true

    /**
     * Uses the same visibility and alpha rule, for the notification settings panel.
     */
    fun isNotificationSettingsShown(): Boolean = (supportFragmentManager.findFragmentById(R.id.menu_container) as? MenuFragment)
        ?.let { f ->
            f.binding.notificationSettingsContainer.visibility == View.VISIBLE &&
                    (f.binding.notificationSettingsContainer.alpha == 1f || f.binding.notificationSettingsContainer.alpha < 0.5f)
        } == true

    /**
     * Recomputes the toolbar from scratch on each call, reading the web view fragment, the drawer,
     * the overlay and the three settings panels, so callers can invoke it after any of these
     * change.
     */
    fun updateToolbarState() {
        val web = supportFragmentManager.fragments
            .firstOrNull { it is WebViewFragment }
            as? WebViewFragment
        val drawerClosed = isDrawerClosed()
        // Content counts as covered while the drawer is closed by isDrawerClosed's rule or the
        // overlay is showing.
        val contentCovered = drawerClosed || overlayVisible.value
        // errorState: the web view reports a connection error, or the fragment has no init info
        // yet. Nearly every control below is disabled or hidden while it holds.
        val errorState = web != null && (web.binding.webView.connectionError || web.initInfo == null)
        // The menu needs both a current URL and a menu in the init info; with either missing,
        // search, menu and back are all unavailable.
        val hasMenu = currentUrl != null && getInitInfo()?.menu != null
        // notOnPortalPage is false on the two fixed portal pages, so the search button is kept off
        // there.
        val notOnPortalPage =
            currentUrl != "https://portal.example/gdpr" &&
                    currentUrl != "https://portal.example/kontakty"
        val debugSettingsShown = isDebugSettingsShown()
        val notificationSettingsShown = isNotificationSettingsShown()
        val themeSettingsShown = isThemeSettingsShown()
        // Back needs a web view fragment with init info and back history; on tablets it stays
        // available even while content is covered.
        val showBack = hasMenu && (!contentCovered || DeviceState.screenType().isTablet()) &&
                web?.initInfo != null && web.binding.webView.canGoBack()
        val shareable = web?.binding?.webView?.isShareable ?: false

        // On a tablet in landscape, search stays enabled even while content is covered; on other
        // layouts covered content disables it.
        binding.searchButton.isEnabled = hasMenu && !errorState && notOnPortalPage && !debugSettingsShown &&
                !notificationSettingsShown && !themeSettingsShown &&
                ((DeviceState.screenType().isTablet() && DeviceState.screenType().isLandscape()) || !contentCovered)

        // Only shows the button; when search is disabled, its current visibility is left as it is.
        if (binding.searchButton.isEnabled) {
            binding.searchButton.visibility = View.VISIBLE
        }

        // A 0 here means the page has no fixed title, and the title view is hidden below.
        val titleRes = when (currentUrl) {
            "https://portal.example/kontakty" -> R.string.contacts_title
            "https://portal.example/gdpr" -> R.string.settings_title
            else -> 0
        }

        if (titleRes != 0) {
            binding.titleText.setText(titleRes)
            binding.titleText.visibility = View.VISIBLE
        } else {
            binding.titleText.visibility = View.GONE
        }

        // menuButton is nullable because not every layout variant has it.
        binding.menuButton?.isEnabled = hasMenu && !errorState
        // Activated reflects whether content is uncovered, independent of the enabled state set on
        // the line before.
        binding.menuButton?.isActivated = !contentCovered

        // As with search, this only makes the button visible; nothing here hides it.
        if (hasMenu && !errorState) {
            binding.menuButton?.visibility = View.VISIBLE
        }

        // In portrait the logo works only while isDrawerClosed is false; in landscape only
        // errorState can disable it.
        binding.logoButton.isEnabled = (!DeviceState.screenType().isPortrait() || !drawerClosed) && !errorState
        binding.backButton.visibility = if (showBack && !errorState) View.VISIBLE else View.GONE
        // Covered content disables the share button but leaves it visible; the open settings
        // panels and errorState hide it instead.
        binding.shareButton.isEnabled = shareable && !contentCovered && !errorState
        binding.shareButton.visibility = if (shareable && !debugSettingsShown && !notificationSettingsShown &&
            !themeSettingsShown && !errorState) View.VISIBLE else View.GONE
    }

    /**
     * Sets only the bottom padding and keeps the other three sides: 0 on a tablet in landscape,
     * otherwise 35 dp or 20 dp in pixels, e.g. density 2.0 gives 70 px, or 40 px when
     * compactLayout is set.
     */
    fun updateBottomPadding() {
        val tabletLandscape = DeviceState.screenType().let { it.isTablet() && it.isLandscape() }
        val bottomPadding = if (tabletLandscape) 0 else ((if (compactLayout) 20 else 35) *
                resources.displayMetrics.density).toInt()
        binding.contentContainer.setPadding(
            binding.contentContainer.paddingLeft,
            binding.contentContainer.paddingTop,
            binding.contentContainer.paddingRight,
            bottomPadding
        )
    }

    /**
     * Hides the search bar and its cancel button and the keyboard, logs the close, and posts a
     * runnable on the search input 400 ms later.
     */
    fun closeSearch() {
        binding.searchBar.visibility = View.GONE
        binding.searchCancelButton.visibility = View.GONE
        BundleUtils.hideKeyboard(this, binding.searchInput)
        FirebaseAnalytics.getInstance(this).logEvent("close_search", null)
        binding.searchInput.postDelayed(ToolbarUpdateRunnable(11, this), 400)
    }

    fun getInitInfo(): InitInfo? = initInfo.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Giving the restored bundle this class loader before any parcelable is read lets app
        // classes such as InitInfo unmarshal from it.
        val classLoader = MainActivity::class.java.classLoader

        if (classLoader != null && savedInstanceState != null) {
            BundleUtils.setClassLoaderRecursive(savedInstanceState, classLoader)
        }

        // The shared preferences instance is created here if missing, because the theme is read
        // from it on the next line.
        if (AppPreferences.instance == null) {
            AppPreferences.instance = AppPreferences(applicationContext)
        }
        val theme = AppPreferences.instance!!.theme

        // Theme ordinal 0 is light, 1 is dark and 2 follows the system; any other ordinal throws.
        AppCompatDelegate.setDefaultNightMode(
            when (theme.ordinal) {
                0 -> AppCompatDelegate.MODE_NIGHT_NO
                1 -> AppCompatDelegate.MODE_NIGHT_YES
                2 -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                else -> throw NoWhenBranchMatchedException()
            }
        )

        // This first read of binding builds the lazy binding.
        setContentView(binding.root)

        // When no tags are stored (null or empty) but the subscribed flag is true, each topic's
        // default value is stored as a tag and the same map is subscribed, so preferences and
        // subscriptions start out matching.
        val map = preferences.tags
        if ((map.isNullOrEmpty()) &&
            preferences.prefs.getBoolean("isNotificationSubscribed", false)
        ) {
            val topics = NotificationTopics.ALL.mapValues { it.value.defaultValue }
            preferences.setTags(topics)
            NovaPushwooshNotificationService.subscribeTopics(topics)
        }

        // The handler is bound to the activity lifecycle.
        MessageBus.observe(
            lifecycle,
            eventHandler
        )

        binding.backButton.setOnClickListener(clickListener)
        binding.logoButton.setOnClickListener(clickListener)
        binding.menuButton?.setOnClickListener(clickListener)
        binding.searchButton.setOnClickListener(clickListener)
        binding.contentCover.setOnClickListener(clickListener)
        binding.shareButton.setOnClickListener(clickListener)
        binding.searchCancelButton.setOnClickListener(clickListener)
        binding.searchInput.setOnKeyListener(keyListener)

        // The keyboard listener is removed from the lifecycle and from both view tree listener
        // lists before it is added again, and it is registered for lifecycle, global layout and
        // draw events.
        findViewById<ViewGroup>(android.R.id.content)
            .let { root ->
                val wrapper = KeyboardListener(root, keyboardCallback)
                val vto = findViewById<ViewGroup>(android.R.id.content).viewTreeObserver
                lifecycle.removeObserver(wrapper)
                vto.removeOnGlobalLayoutListener(wrapper)
                vto.removeOnDrawListener(wrapper)
                if (keyboardCallback != null) {
                    lifecycle.addObserver(wrapper)
                    vto.addOnGlobalLayoutListener(wrapper)
                    vto.addOnDrawListener(wrapper)
                }
            }

        // Only on a fresh start; after recreation the fragment manager restores the web view
        // fragment itself. Its arguments carry the article id and the article URL, which
        // articleUrlOf limits to https.
        if (savedInstanceState == null) {
            WebViewFragment().apply {
                arguments = bundleOf(
                    "EXTRA_ARTICLE_ID" to intent
                        .extras
                        ?.getString("id"),
                    "EXTRA_ARTICLE_URL" to articleUrlOf(intent)
                )
            }.let {
                // commitNow makes the fragment findable at once, which the deep link lookup
                // further down relies on.
                supportFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.web_view_container,
                        it,
                        null
                    )
                    .commitNow()
            }
        }

        // Reuse the bottom menu fragment kept in the saved state, if there is one
        var fm = savedInstanceState
            ?.let { s ->
                val fm = supportFragmentManager
                // Falls back to a new fragment when the saved bundle lacks the container's
                // resource-name key, when state is already saved, or when the lookup throws.
                try {
                    val tag = resources.getResourceName(R.id.bottom_menu_container)
                    if (!s.containsKey(tag) || fm.isStateSaved) {
                        null
                    } else {
                        fm.findFragmentByTag(tag) as? BottomMenuFragment
                            ?: fm.getFragment(s, tag) as? BottomMenuFragment
                    }
                } catch (e: Exception) {
                    null
                }
            }
            ?: BottomMenuFragment()

        bottomMenuFragment = fm

        // Items set before this point are handed to whichever fragment, reused or new, was chosen
        // above.
        if (pendingItems.isNotEmpty()) {
            bottomMenuFragment?.setMenuItems(pendingItems)
        }

        // Unlike the other transactions here, this one uses commit, so it runs asynchronously
        // after onCreate.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.bottom_menu_container, bottomMenuFragment!!)
            .commit()

        binding.bottomMenuContainer.visibility = if (pendingItems.isEmpty()) View.GONE else View.VISIBLE

        // Only a fresh launch whose intent carries a data URI and no extras takes this path.
        if (savedInstanceState == null && intent.extras == null && intent?.data != null) {
            supportFragmentManager
                .findFragmentById(R.id.web_view_container)
                ?.let { web ->
                    if (web is WebViewFragment) {
                        // The fragment was added at once above; loadFailed holds back its home
                        // page until the fragment action clears it 100 ms later.
                        web.loadFailed = true
                        ThreadUtils.mainHandler.postDelayed({ FragmentAction(web, 1)() }, 100)
                    }
                }
        }

        // The intro fragment is replaced on every onCreate, including after recreation.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.intro_container, IntroFragment())
            .commitNow()

        // Stays null on a fresh start; from API 33 the typed getParcelable overload is used, and
        // below it the untyped one.
        initInfo.value = savedInstanceState
            ?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("STATE_INIT_INFO", InitInfo::class.java)
                } else {
                    it.getParcelable("STATE_INIT_INFO")
                }
            }

        // The options list is rebuilt in a fixed order with localized labels on each onCreate and
        // later passed to MenuFragment as an ArrayList.
        val options = mutableListOf<Option>()
        val optionTncz = Option(Option.ID_TN_CZ, getString(R.string.menu_options_tn_cz))
        options.add(optionTncz)
        val optionNotifications =
            Option(Option.ID_NOTIFICATIONS, getString(R.string.menu_options_notifications))
        options.add(optionNotifications)
        val optionTheme = Option(Option.ID_THEME, getString(R.string.menu_options_theme))
        options.add(optionTheme)
        val optionContacts =
            Option(Option.ID_CONTACTS, getString(R.string.menu_options_contacts))
        options.add(optionContacts)
        val optionSettings =
            Option(Option.ID_SETTINGS, getString(R.string.menu_options_settings))
        options.add(optionSettings)

        this.options = options

        // On a tablet in landscape with restored init info, the menu is opened at once if
        // menu_container is still empty.
        if (getInitInfo() != null) {
            if (DeviceState.screenType().let { it.isTablet() && it.isLandscape() }
                && supportFragmentManager.findFragmentById(R.id.menu_container) == null) {
                showMenuFragment()
            }
        }
        // Both phone screen types are locked to sensor portrait.
        if (DeviceState.screenType() in listOf(ScreenType.PHONE_PORTRAIT, ScreenType.PHONE_LANDSCAPE)) {
            requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        PushwooshNotificationSettings.setMultiNotificationMode(true)
        NotificationCallbackHolder.callback = NotificationCallback(11)

        // The back callback is tied to this activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(2, this))

        binding.homeComposeView.setContent { homeContent() }
        binding.rightMenuComposeView?.setContent { rightMenuContent() }
        // Runs after the compose views are set, so the first layout already has the right bottom
        // padding.
        updateBottomPadding()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the launching one.
        setIntent(intent)
        val id = intent.extras?.getString("id")
        articleUrlOf(intent)
            ?.let { url ->
                val web = supportFragmentManager
                    .findFragmentById(R.id.web_view_container) as? WebViewFragment
                // If the web view fragment is missing or not ready, the article is skipped without
                // retry, but deep link handling below still runs.
                if (web?.isReady() == true) {
                    web.arguments = Bundle().apply {
                        putString("EXTRA_ARTICLE_ID", id)
                        putString("EXTRA_ARTICLE_URL", url)
                    }
                    web.binding.webView.loadUrl(url)
                    FirebaseAnalytics.getInstance(this).logEvent(
                        "notification_opened",
                        bundleOf("url" to url)
                    )
                }
            }
        handleDeepLink(intent)
    }

    /**
     * Returns null unless the articleUrl extra has an https scheme, compared ignoring case; a URL
     * with no scheme gives a null scheme, which compares as false.
     */
    private fun articleUrlOf(intent: Intent?): String? =
        intent?.extras
            ?.getString("articleUrl")
            ?.takeIf { Uri.parse(it).scheme.equals("https", ignoreCase = true) }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // On the first resume after a pause, starts a thread named InitInfoHandler with the
        // environment URL from preferences and a state handler for this activity.
        if (paused && !initRequested) {
            initRequested = true
            val key = preferences.environmentUrl
            val act = MainActivityStateHandler(this, 0)
            ThreadUtils.startThread(
                "InitInfoHandler",
                MenuActions(key, this, act, 5)
            )
        }
        paused = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when no init info has arrived yet.
        outState.putParcelable("STATE_INIT_INFO", getInitInfo())
    }

    /**
     * Acts only on https URIs for the one host; unlike articleUrlOf, the scheme check here is
     * case-sensitive.
     */
    fun handleDeepLink(intent: Intent?) {
        if (intent != null) {
            val uri = intent.data
            if (uri != null && uri.host == "news.example" && uri.scheme == "https") {
                val fragment =
                    supportFragmentManager.findFragmentById(R.id.web_view_container)
                val web = fragment as? WebViewFragment
                // If the fragment is not ready the URI is not loaded, but the event below is still
                // logged.
                if (web != null && web.isReady()) {
                    // Holds the whole URI string, which is used both as the article URL argument
                    // and as the address loaded.
                    val articleId = uri.toString()
                    web.arguments = Bundle().apply {
                        putString("EXTRA_ARTICLE_URL", articleId)
                    }
                    web.loadFailed = true
                    ThreadUtils.mainHandler.postDelayed({ FragmentAction(web, 1)() }, 100)
                    web.binding.webView.loadUrl(articleId)
                }
                FirebaseAnalytics.getInstance(this)
                    .logEvent(
                        "deep_link_opened",
                        bundleOf("url" to uri.toString())
                    )
            }
        }
    }

    /**
     * Sends the URL as plain text through a system chooser, then logs the share.
     */
    fun shareUrl(url: String) {
        val intent = Intent(Intent.ACTION_SEND).putExtra(
            Intent.EXTRA_TEXT,
            url
        ).setType("text/plain")
        startActivity(
            Intent.createChooser(
                intent,
                getString(R.string.dialog_share_title)
            )
        )
        FirebaseAnalytics.getInstance(this)
            .logEvent("share_click", bundleOf("url" to url))
    }

    fun showMenuFragment() {
        // Returns without any change while init info is missing.
        val info = getInitInfo() ?: return
        val menuFragment = MenuFragment().apply {
            arguments = bundleOf(
                "ARG_INIT_INFO" to info,
                "ARG_CURRENT_URL" to this@MainActivity.currentUrl
            ).apply { putParcelableArrayList("ARG_OPTIONS", ArrayList(options)) }
        }
        // MID_HIDE_MENU hid the container when the last menu closed.
        binding.menuPanel.visibility = View.VISIBLE
        // commitNow makes the new MenuFragment findable right away by the settings helpers that
        // look up menu_container.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.menu_container, menuFragment)
            .commitNow()
    }

    /**
     * Does nothing when menu_container holds no MenuFragment.
     */
    fun setDebugSettingsVisible(visible: Boolean) {
        val fragment = supportFragmentManager.findFragmentById(R.id.menu_container)
        if (fragment is MenuFragment) {
            fragment.setDebugSettingsVisible(visible)
        }
    }

    /**
     * Does nothing when menu_container holds no MenuFragment.
     */
    fun setNotificationSettingsVisible(visible: Boolean) {
        val fragment = supportFragmentManager.findFragmentById(R.id.menu_container)
        if (fragment is MenuFragment) {
            fragment.setNotificationSettingsVisible(visible)
        }
    }
}
