/*
 * Shows a navigation menu that slides in from the side on tablets in side-menu mode and fades in
 * elsewhere, built from the init info, option list and current URL passed as arguments.
 * onViewCreated reads those arguments, picks the current menu with selectMenuForUrl and gives the
 * list built by showTopics to a child TopicsFragment2. A single animator runs the open animation
 * from 0 to 1, and hideMenu runs it back from 1 to 0. The theme, notification and debug panes take
 * turns with the topics container through 150 ms fades, while selectedOption and the
 * "highlighted_option" preference decide which option row is highlighted.
 */
package app.menu2

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.animation.doOnEnd
import androidx.core.content.edit
import androidx.core.view.doOnLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import core.DeviceState
import app.menu.OptionsAdapter
import app.menu.OptionViewHolder
import app.news.BindingFragment
import app.news.MessageBus
import app.webview.ParcelUtils
import app.ui.TaggedWrapper
import app.view.BundleUtils
import com.cme.newsreader.tn.cz.R
import app.databinding.FragmentMenuBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option
import com.evnorix.tncz.model.TopicItem

class MenuFragment : BindingFragment<FragmentMenuBinding>() {

    /**
     * Read once, on first access, from the ARG_OPTIONS argument using the getter for the device's
     * API level. Missing arguments or a missing list give an empty list, so the adapter shows no
     * rows and the label lookups find nothing.
     */
    val items: List<Option> by lazy {
        arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ParcelUtils.getParcelableList(it) else it.getParcelableArrayList<Option>(ARG_OPTIONS)
        } ?: emptyList()
    }
    /**
     * Assigned in onViewCreated from the arguments, before selectMenuForUrl and showTopics read
     * it.
     */
    var initInfo: InitInfo? = null
    var currentUrl: String? = null
    /**
     * Null makes showTopics list the top-level menus; otherwise it lists this menu's submenu under
     * a Back item.
     */
    var currentMenu: InitInfo.Menu? = null
    /**
     * The option that refreshHighlights colours as selected; null leaves every row in the plain
     * colour.
     */
    var selectedOption: Option? = null
    /**
     * Set by hideMenu and cleared at the end of onViewCreated.
     */
    var isClosing = false
    /**
     * Shared by the open and close animations. Its value runs 0 to 1 on open and 1 to 0 on close,
     * and the update listeners turn it into a translation or a background size and fade.
     */
    val animator = ValueAnimator()

    /**
     * Copies the init info, option list and current URL from the arguments into the saved state,
     * skipping any that are null. It also records whether the theme pane is showing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        arguments?.apply {
            val initInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ParcelUtils.getParcelable(this@apply) else this@apply.getParcelable<InitInfo>(ARG_INIT_INFO)
            if (initInfo != null) {
                outState.putParcelable(ARG_INIT_INFO, initInfo)
            }
            val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ParcelUtils.getParcelableList(this@apply) else this@apply.getParcelableArrayList<Option>(ARG_OPTIONS)
            if (options != null) {
                outState.putParcelableArrayList(ARG_OPTIONS, options)
            }
            val currentUrl = getString(ARG_CURRENT_URL)
            if (currentUrl != null) {
                outState.putString(ARG_CURRENT_URL, currentUrl)
            }
        }
        // Read back in onViewCreated with false as the default.
        outState.putBoolean(
            "should_restore_theme_settings",
            binding.themeSettingsContainer.isVisible,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets this class's loader on the arguments and the saved state before any parcelable is
        // read from them. It is skipped when the class has no loader.
        MenuFragment::class.java.classLoader?.let { classLoader ->
            arguments?.let { BundleUtils.setClassLoaderRecursive(it, classLoader) }
            savedInstanceState?.let { BundleUtils.setClassLoaderRecursive(it, classLoader) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initInfo = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ParcelUtils.getParcelable(it) else it.getParcelable<InitInfo>(ARG_INIT_INFO)
        }
        currentUrl = arguments?.getString(ARG_CURRENT_URL)
        // Depends on initInfo and currentUrl being set just above; if either is null, currentMenu
        // becomes null.
        selectMenuForUrl(currentUrl)
        MessageBus.observe(viewLifecycleOwner, eventListener)
        binding.options.adapter = OptionsAdapter(items, itemClickListener)
        binding.options.doOnLayout {
            // Restores the highlight saved by saveHighlight once the option rows are bound, as
            // only bound view holders are recolored.
            MenuBackgroundTask(0, this@MenuFragment).invoke()
        }
        // The topics and the open animation run only on a fresh creation. After a restore, only
        // the theme pane can be reopened.
        if (savedInstanceState == null) {
            showTopics(backBehavior = false)
            val config = DeviceState.screenType()
            if (config.isTablet() && config.isSideMenu()) {
                val parent = binding.root.parent as View
                // Each frame sets translationX to -width * (1 - value). For a 400 px wide parent
                // at value 0.25 that gives -300, and at value 1 it gives 0.
                parent.translationX = -1f
                animator.addUpdateListener {
                    parent.translationX = -parent.width * (1f - it.animatedValue as Float)
                }
            } else {
                // The background starts at zero height and the scroller starts transparent, and
                // the listener grows both as the value rises.
                binding.background.updateLayoutParams { height = 0 }
                binding.scroller.alpha = 0f
                // Background height follows the animated fraction, so it grows with the fade-in.
                animator.addUpdateListener(BackgroundFadeListener(this, 0))
            }
            animator.setFloatValues(0f, 1f)
            animator.interpolator = AccelerateInterpolator()
            animator.duration = 400
            animator.start()
            FirebaseAnalytics.getInstance(requireContext()).logEvent("open_menu", null)
        } else if (savedInstanceState.getBoolean("should_restore_theme_settings", false)) {
            // Posted, so the theme pane is reopened on a later main-thread pass rather than during
            // onViewCreated.
            binding.root.post(DelayedRunnable(this, 6))
        }
        isClosing = false
    }

    /**
     * In side-menu mode, back is always consumed, but it starts hideMenu only when no animation is
     * running, so a press during opening or closing does nothing. In other modes it returns false
     * and leaves back handling to the caller.
     */
    override fun onBackPressed(): Boolean {
        return if (DeviceState.screenType().isSideMenu()) {
            if (!animator.isRunning) {
                hideMenu()
            }
            true
        } else {
            false
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) = FragmentMenuBinding.inflate(inflater, parent, false)

    fun hideMenu() {
        isClosing = true
        // Clears the saved highlight so that the next menu does not restore it.
        clearSavedHighlight()
        val config = DeviceState.screenType()
        if (config.isTablet() && config.isSideMenu()) {
            val parent = binding.root.parent as View
            animator.addUpdateListener {
                // With the value falling from 1 to 0, the parent moves from 0 to -width, so a 400
                // px parent ends at -400.
                parent.translationX = -parent.width * (1f - it.animatedValue as Float)
            }
        } else {
            animator.addUpdateListener(BackgroundFadeListener(this, 1))
        }
        // Removes the update listeners once closing ends, so a later start of this animator does
        // not also run them.
        animator.doOnEnd { animator.removeAllUpdateListeners() }
        // Removes the menu fragment once the close animation has ended.
        animator.addListener(FragmentHideAnimatorListener(this))
        animator.setFloatValues(1f, 0f)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 400
        animator.start()
        // Posted with a null payload when closing starts, not when the animation ends.
        MessageBus.post(null, MID_HIDE_MENU)
        FirebaseAnalytics.getInstance(requireContext()).logEvent("close_menu", null)
    }

    /**
     * Recolours only rows whose view holder is bound at the moment; rows off screen keep their
     * current colour. The selected label gets tn_blue and every other label gets
     * cardview_light_background. indexOf returns the first equal option, so options that compare
     * equal map to the same row.
     */
    fun refreshHighlights() {
        items.forEach { option ->
            val isSelected = option == selectedOption
            val position = items.indexOf(option)
            if (position != -1) {
                val viewHolder = binding.options.findViewHolderForAdapterPosition(position) as? OptionViewHolder
                viewHolder?.itemView?.let { itemView ->
                    itemView.findViewById<TextView>(R.id.label)
                        .setTextColor(requireContext().getColor(if (isSelected) R.color.tn_blue else R.color.cardview_light_background))
                }
            }
        }
    }

    fun clearSavedHighlight() {
        // Stored under "highlighted_option" in "menu_prefs", the same key that saveHighlight
        // writes.
        requireContext().getSharedPreferences("menu_prefs", Context.MODE_PRIVATE).edit {
            remove("highlighted_option")
        }
    }

    fun saveHighlight(option: Option?) {
        requireContext().getSharedPreferences("menu_prefs", Context.MODE_PRIVATE).edit {
            // Stores the label, not the option. A null option puts null, which SharedPreferences
            // treats as removing the key.
            putString("highlighted_option", option?.label)
        }
    }

    fun showThemeSettings() {
        // Matched by comparing labels with the localized string. If nothing matches,
        // selectedOption becomes null and no row is highlighted.
        val settingsOption = items.find { option -> option.label == getString(R.string.menu_options_theme) }
        binding.notificationSettingsContainer.visibility = View.GONE
        binding.debugSettingsContainer.visibility = View.GONE
        selectedOption = settingsOption
        saveHighlight(settingsOption)
        refreshHighlights()
        // The container is hidden only after the 150 ms fade ends, and the settings pane then
        // fades in over another 150 ms.
        binding.topicsContainer.animate().alpha(0f).setDuration(150).withEndAction(DelayedRunnable(this, 2)).start()
        // Adds a ThemeFragment only when the container is empty, so repeated calls do not stack
        // fragments.
        if (childFragmentManager.findFragmentById(R.id.theme_settings_container) == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.theme_settings_container, ThemeFragment())
                .commit()
        }
    }

    fun setDebugSettingsVisible(visible: Boolean) {
        // Showing does nothing if the pane is already visible. It clears the saved highlight but
        // leaves selectedOption as it is, so refreshHighlights keeps the current row coloured.
        if (visible) {
            if (!binding.debugSettingsContainer.isVisible) {
                binding.themeSettingsContainer.visibility = View.GONE
                binding.notificationSettingsContainer.visibility = View.GONE
                clearSavedHighlight()
                refreshHighlights()
                binding.topicsContainer.animate().alpha(0f).setDuration(150).withEndAction(DelayedRunnable(this, 3)).start()
                if (childFragmentManager.findFragmentById(R.id.debug_settings_container) == null) {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.debug_settings_container, DebugSettingsFragment())
                        .commit()
                }
            }
        } else {
            // Hiding clears the selection and fades the debug pane out over 150 ms before the end
            // action runs.
            if (binding.debugSettingsContainer.isVisible) {
                selectedOption = null
                clearSavedHighlight()
                refreshHighlights()
                binding.debugSettingsContainer.animate().alpha(0f).setDuration(150).withEndAction(DelayedRunnable(this, 1)).start()
            }
        }
    }

    fun setNotificationSettingsVisible(visible: Boolean) {
        if (visible) {
            if (!binding.notificationSettingsContainer.isVisible) {
                // Matched by label in the same way as the theme option; if nothing matches, no row
                // is highlighted.
                val settingsOption = items.find { option -> option.label == getString(R.string.menu_options_notifications) }
                binding.themeSettingsContainer.visibility = View.GONE
                binding.debugSettingsContainer.visibility = View.GONE
                selectedOption = settingsOption
                saveHighlight(settingsOption)
                refreshHighlights()
                binding.topicsContainer.animate().alpha(0f).setDuration(150).withEndAction(DelayedRunnable(this, 5)).start()
                // Adds a NotificationsFragment only when the container is empty.
                if (childFragmentManager.findFragmentById(R.id.notification_settings_container) == null) {
                    childFragmentManager.beginTransaction()
                        .replace(R.id.notification_settings_container, NotificationsFragment())
                        .commit()
                }
            }
        } else {
            // Hiding works like the debug pane: the selection is cleared, the rows are recoloured
            // and the pane fades out over 150 ms.
            if (binding.notificationSettingsContainer.isVisible) {
                selectedOption = null
                clearSavedHighlight()
                refreshHighlights()
                binding.notificationSettingsContainer.animate().alpha(0f).setDuration(150).withEndAction(DelayedRunnable(this, 4)).start()
            }
        }
    }

    fun setThemeSettingsVisible(visible: Boolean) {
        if (visible) {
            if (!binding.themeSettingsContainer.isVisible) {
                // Passes to showThemeSettings only when the pane is hidden, so that method's
                // checks apply.
                showThemeSettings()
            }
        } else {
            if (binding.themeSettingsContainer.isVisible) {
                selectedOption = null
                clearSavedHighlight()
                refreshHighlights()
                binding.themeSettingsContainer.animate().alpha(0f).setDuration(150).withEndAction(DelayedRunnable(this, 0)).start()
            }
        }
    }

    /**
     * Removes any fragment found in the four containers through the parent manager, allowing state
     * loss, before the view is torn down.
     */
    override fun onDestroyView() {
        parentFragmentManager.findFragmentById(R.id.topics_container)?.let {
            parentFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        parentFragmentManager.findFragmentById(R.id.theme_settings_container)?.let {
            parentFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        parentFragmentManager.findFragmentById(R.id.notification_settings_container)?.let {
            parentFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        parentFragmentManager.findFragmentById(R.id.debug_settings_container)?.let {
            parentFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        super.onDestroyView()
    }

    // Prefers the menu whose submenu holds the URL, else the longest menu URL that prefixes it.
    fun selectMenuForUrl(url: String?) {
        // For url "/a/b/c", with menus "/a" and "/a/b" that both have submenus and neither submenu
        // holding that URL, "/a/b" wins because it is longer. Menus with an empty submenu are
        // skipped, and when nothing matches the result is null.
        if (initInfo != null && url != null) {
            val exactMenu = initInfo?.menu?.find { menu -> menu.submenu.any { sub -> sub.url == url } }

            if (exactMenu != null) {
                currentMenu = exactMenu
                return
            }
            currentMenu = initInfo?.menu?.filter { menu -> url.startsWith(menu.url) && menu.submenu.isNotEmpty() }?.maxByOrNull { menu -> menu.url.length }
        } else {
            currentMenu = null
        }
    }

    /**
     * Builds the topic items for the child TopicsFragment2 from currentMenu and currentUrl.
     */
    fun showTopics(backBehavior: Boolean) {
        val menu = currentMenu
        val items = if (menu != null) {
            ArrayList<TopicItem>().apply {
                add(TopicItem.Back())
                // Each submenu entry is marked selected when its url equals currentUrl.
                addAll(menu.submenu.map { TopicItem.Topic(it, currentUrl == it.url) })
            }
        } else {
            val topLevelMenus = initInfo?.menu ?: emptyList<InitInfo.Menu>()
            val autoSelectedMenu = if (currentMenu == null) {
                // Marks the longest top-level menu URL that prefixes currentUrl, even when that
                // menu's submenu is empty.
                topLevelMenus.filter { currentUrl != null && currentUrl?.startsWith(it.url) == true }.maxByOrNull { it.url.length }
            } else {
                null
            }

            ArrayList<TopicItem>(topLevelMenus.map { menuItem ->
                val isSelected = menuItem == currentMenu || menuItem == autoSelectedMenu
                TopicItem.Topic(menuItem, isSelected)
            }).apply {
                // The secondary menu, when present, follows the top-level menus, and the Version
                // item always comes last.
                initInfo?.secondaryMenu?.let { secondaryMenu ->
                    add(TopicItem.SecondaryMenu(secondaryMenu))
                }

                add(TopicItem.Version())
            }
        }
        childFragmentManager.beginTransaction().apply {
            // Only back navigation gets the right-slide enter and exit animations; pop animations
            // are left at 0.
            if (backBehavior) {
                setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, 0, 0)
            }
            // Replaces any earlier topics fragment with a new one that carries the items under
            // ARG_ITEMS.
            replace(R.id.topics_container, TopicsFragment2().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_ITEMS, items)
                }
            })
        }.commit()
    }

    // ItemClickListener reads the fragment back from value.
    val itemClickListener = TaggedWrapper(1, this)

    /**
     * Observed on the view lifecycle in onViewCreated.
     */
    val eventListener = MenuEventListener(this)

    /**
     * Keys for the arguments and saved state, and the id posted on the bus when the menu closes.
     */
    private companion object {
        const val ARG_INIT_INFO = "ARG_INIT_INFO"
        const val ARG_OPTIONS = "ARG_OPTIONS"
        const val ARG_CURRENT_URL = "ARG_CURRENT_URL"
        const val ARG_ITEMS = "ARG_ITEMS"
        const val MID_HIDE_MENU = "MenuFragment::MID_HIDE_MENU"
    }
}
