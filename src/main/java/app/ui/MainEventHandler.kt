/*
 * Routes messages from the app's event bus to MainActivity by matching their string id. Each
 * branch changes activity state: toolbar refresh, button enabling, search mode, settings panel
 * visibility, stored URL, menu items and init info. The longest path follows a loaded page URL. It
 * records the URL, then moves the bottom menu's selection and submenu stack to match it, then
 * shows the notification prompt once. Bottom menu syncing reads and writes the fragment's
 * mainMenuItems, menuItems, menuStack and currentUrl together, so those four must describe the
 * same menu.
 */
package app.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.core.os.bundleOf
import core.DeviceState
import app.menu2.BottomMenuFragment
import app.menu2.InitInfoFragment
import app.menu2.ThemeViewModelFactory
import app.news.EventListener
import app.news.Message
import app.news.ThreadUtils
import app.webview.ScrollDirection
import com.cme.newsreader.tn.cz.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.evnorix.tncz.MainActivity
import com.evnorix.tncz.model.BottomMenuItem
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option

/**
 * The handler keeps no state of its own and works only through the activity it was given. Ids that
 * no branch names are ignored, because the when has no else branch.
 */
class MainEventHandler(val activity: MainActivity) : EventListener {
    override fun onMessage(message: Message) {
        when (message.id) {
            "WebViewFragment::MID_NO_CONNECTION" -> {
                activity.updateToolbarState()
            }

            "WebViewFragment::MID_CONNECTION_RESTORED" -> {
                // The buttons are re-enabled unconditionally. The menu fragment is shown again
                // only when the device reports both a connection and internet and the drawer is
                // not closed.
                activity.binding.logoButton.isEnabled = true
                activity.binding.menuButton?.isEnabled = true
                activity.binding.searchButton.isEnabled = true

                if (DeviceState.isConnected(activity) && DeviceState.hasInternet(activity) && !activity.isDrawerClosed()) {
                    activity.showMenuFragment()
                }
            }

            "WebViewFragment::MID_URL_LOADED" -> {
                // Loading a page always ends search mode. A payload that is not a String leaves
                // currentUrl null, and navigationHelper receives that null too; the bottom menu
                // sync below is then skipped.
                activity.searchActive.value = false
                val url = message.data as? String
                activity.currentUrl = url
                activity.navigationHelper?.invoke(url)
                activity.updateToolbarState()

                // Update BottomMenuFragment with current URL
                val bottomMenu = activity.bottomMenuFragment
                // Syncing needs an existing bottom menu fragment and a non-empty current item
                // list. Without them the selection and submenu stack stay as they were.
                if (bottomMenu != null) {
                    val currentUrl = activity.currentUrl
                    val mainMenuItems = bottomMenu.mainMenuItems
                    val menuStack = bottomMenu.menuStack
                    val currentUrlState = bottomMenu.currentUrl
                    val menuItems = bottomMenu.menuItems

                    if (currentUrl != null && menuItems.value.isNotEmpty()) {
                        var foundSubItem = false
                        // Look for a match in the sub-items of every main item first
                        for (mainItem in mainMenuItems.value) {
                            val subItems = mainItem.subItems
                            if (!subItems.isNullOrEmpty()) {
                                // The first sub-item is excluded from the search
                                val subItemsToCheck = subItems.drop(1)
                                // Both sides go through normalizeUrl, so URLs that normalize to
                                // the same form count as equal. Within one main item, the first
                                // matching sub-item wins.
                                val matchingSubItem = subItemsToCheck.firstOrNull { subItem ->
                                    BottomMenuFragment.normalizeUrl(subItem.url) == BottomMenuFragment.normalizeUrl(currentUrl)
                                }

                                if (matchingSubItem != null) {
                                    // The same-submenu test compares the shown list with this
                                    // item's sub-items by equality. For example, if submenu A is
                                    // open and the URL matches A's third entry, only the selection
                                    // moves. If the match is in submenu B instead, A is dropped
                                    // and B is pushed.
                                    if (menuStack.isNotEmpty() && menuItems.value == mainItem.subItems) {
                                        // Same submenu, just set selected item
                                        currentUrlState.value = matchingSubItem.url
                                    } else {
                                        // Different submenu, pop previous and set new
                                        if (menuStack.isNotEmpty()) {
                                            // Pop before push keeps the stack at most one submenu
                                            // deep when switching between submenus; popped at once,
                                            // as popSubMenu's transition would stop the push.
                                            menuItems.value = menuStack.pop()
                                        }
                                        bottomMenu.pushSubMenu(subItems)
                                        currentUrlState.value = matchingSubItem.url
                                    }
                                    // The break stops at the first main item whose sub-items
                                    // match, so later main items are never checked, even if they
                                    // hold the same URL.
                                    foundSubItem = true
                                    break
                                }
                            }
                        }

                        if (!foundSubItem) {
                            // No sub-item matches, check the main menu items
                            val matchingMainItem = mainMenuItems.value.firstOrNull { mainItem ->
                                BottomMenuFragment.normalizeUrl(mainItem.url) == BottomMenuFragment.normalizeUrl(currentUrl)
                            }
                            // A main-item match is only tried when no sub-item matched, so
                            // sub-items take priority over a main item with the same URL.
                            if (matchingMainItem != null) {
                                // Leave the submenu unless the matching item has sub-items of its own
                                if (menuStack.isNotEmpty() && matchingMainItem.subItems.isNullOrEmpty()) {
                                    bottomMenu.popSubMenu()
                                }
                                currentUrlState.value = matchingMainItem.url
                            } else {
                                // Nothing matched, but the URL may still be the first entry of
                                // the open submenu (its parent entry), which the sub-item search
                                // skips; keeping the selection then avoids blanking it.
                                val isFirstSubMenuItem = menuStack.isNotEmpty() && menuItems.value.isNotEmpty()
                                    && BottomMenuFragment.normalizeUrl(menuItems.value.first().url) ==
                                    BottomMenuFragment.normalizeUrl(currentUrl)
                                // Deselect all unless the URL belongs to the first item of the shown submenu
                                if (!isFirstSubMenuItem) {
                                    currentUrlState.value = null
                                }
                            }
                        }
                    }
                }

                // The flag is written before the subscription check. The prompt is therefore
                // offered at most once per preferences store, and a user who is already subscribed
                // never sees it or gets asked later.
                val preferences = activity.preferences.prefs
                val isWasNotificationDialogDisplayed = preferences.getBoolean("wasNotificationDialogDisplayed2", false)

                if (!isWasNotificationDialogDisplayed) {
                    preferences.edit {
                        putBoolean("wasNotificationDialogDisplayed2", true)
                    }

                    val isNotificationSubscribed = preferences.getBoolean("isNotificationSubscribed", false)

                    if (!isNotificationSubscribed) {
                        // The dialog cannot be cancelled, so it closes only through one of its two
                        // buttons. The listeners are built with 0 for the positive button and 1
                        // for the negative button.
                        AlertDialog.Builder(activity, R.style.Theme_AlertDialog)
                            .setTitle(R.string.dialog_notification_title)
                            .setMessage(R.string.dialog_notification_message)
                            .setPositiveButton(
                                R.string.dialog_notification_positive,
                                NotificationDialogListener(activity, 0)
                            )
                            .setNegativeButton(
                                R.string.dialog_notification_negative,
                                NotificationDialogListener(activity, 1)
                            )
                            .setCancelable(false)
                            .create()
                            .show()
                    }
                }
            }

            "MenuFragment::MID_OPEN_MENU_ITEM" -> {
                activity.updateToolbarState()
            }

            "MenuFragment::MID_OPEN_OPTION" -> {
                // This is a hard cast, so a payload that is not an Option throws. Each known
                // option makes its own panel visible without hiding the others; any other id hides
                // all three panels.
                val option = message.data as Option
                when (option.id) {
                    Option.ID_NOTIFICATIONS -> {
                        activity.setNotificationSettingsVisible(true)
                    }
                    Option.ID_THEME -> {
                        activity.setThemeSettingsVisible(true)
                    }
                    Option.ID_DEBUG_SETTINGS -> {
                        activity.setDebugSettingsVisible(true)
                    }
                    else -> {
                        activity.setNotificationSettingsVisible(false)
                        activity.setThemeSettingsVisible(false)
                        activity.setDebugSettingsVisible(false)
                    }
                }
                activity.updateToolbarState()
            }

            "MenuFragment::MID_HIDE_MENU" -> {
                // The panel is only set to GONE here; nothing in this branch removes the menu
                // fragment itself.
                activity.binding.menuPanel.visibility = View.GONE
                activity.updateToolbarState()
            }

            "WebViewFragment::MID_BOTTOM_MENU_LOADED" -> {
                // A null payload or one that is not a list leaves everything unchanged. The items
                // are kept in pendingItems and are also passed to the bottom menu fragment when
                // one exists; an empty list hides the container.
                val bottomMenuItems = message.data as? ArrayList<BottomMenuItem>
                if (bottomMenuItems != null) {
                    activity.pendingItems = bottomMenuItems

                    // Update bottomMenuFragment if it exists
                    activity.bottomMenuFragment?.setMenuItems(bottomMenuItems)

                    // Show bottom menu fragment if items are available
                    activity.binding.bottomMenuContainer.visibility =
                        if (bottomMenuItems.isNotEmpty()) View.VISIBLE else View.GONE
                }
            }

            "WebViewFragment::MID_INIT_INFO_LOADED" -> {
                // initInfo is published first. The menu fragment is added only while online and
                // only when menu_container holds none, which avoids adding a second copy.
                val initInfo = message.data as InitInfo
                activity.initInfo.value = initInfo

                if (DeviceState.isConnected(activity) && DeviceState.hasInternet(activity)) {
                    if (activity.supportFragmentManager.findFragmentById(R.id.menu_container) == null) {
                        activity.showMenuFragment()
                    }
                }

                val existingFragments = activity.supportFragmentManager.fragments
                // Returning here when an InitInfoFragment is already attached keeps repeated init
                // info from stacking dialogs. Only the first notice whose action is
                // ACTION_UPDATE_APP is shown, under the tag InitInfo.
                if (existingFragments.any { it is InitInfoFragment }) return

                val updateAppsNotice = initInfo.notices.find { it.action == InitInfo.ACTION_UPDATE_APP }
                if (updateAppsNotice != null) {
                    InitInfoFragment().apply {
                        arguments = bundleOf("ARGS_NOTICE" to updateAppsNotice)
                    }.show(activity.supportFragmentManager, "InitInfo")
                }
            }

            "WebViewFragment::MID_SHARE_CHANGED" -> {
                activity.updateToolbarState()
            }

            "NotificationFragment:MID_HIDE_NOTIFICATIONS" -> {
                // All three hide messages act the same way: they close every settings panel, not
                // just their own, and then refresh the toolbar.
                activity.setNotificationSettingsVisible(false)
                activity.setThemeSettingsVisible(false)
                activity.setDebugSettingsVisible(false)
                activity.updateToolbarState()
            }

            "ThemeFragment:MID_HIDE_THEME" -> {
                activity.setNotificationSettingsVisible(false)
                activity.setThemeSettingsVisible(false)
                activity.setDebugSettingsVisible(false)
                activity.updateToolbarState()
            }

            "DebugSettingsFragment:MID_HIDE_DEBUG_SETTINGS" -> {
                activity.setNotificationSettingsVisible(false)
                activity.setThemeSettingsVisible(false)
                activity.setDebugSettingsVisible(false)
                activity.updateToolbarState()
            }

            "NovaWebView::MID_SCROLL_DIRECTION_CHANGED" -> {
                // Search is active only while scrolling down. Any other direction, or a missing or
                // wrong payload, sets it to false.
                activity.searchActive.value = (message.data as? ScrollDirection) == ScrollDirection.DOWN
            }

            "BottomMenuFragment::MID_ITEM_SELECTED" -> {
                val menuItem = message.data as BottomMenuItem
                // An item without a URL returns early, which skips both the page load and the
                // analytics event.
                if (menuItem.url == null) return

                // The load is posted to the UI thread through ThemeViewModelFactory with a
                // LOAD_URL message. WorkerCallback case 0 uses the same call for header items.
                ThreadUtils.runOnUiThread(ThemeViewModelFactory(11, Message(menuItem.url, "LOAD_URL")))

                // The click is logged with the item's title and URL as event parameters.
                FirebaseAnalytics.getInstance(activity).logEvent(
                    "bottom_menu_click",
                    bundleOf(
                        "title" to menuItem.title,
                        "url" to menuItem.url
                    )
                )
            }

            "NovaWebView::MID_SHARE_URL_REQUEST" -> {
                // A payload that is not a String is ignored without sharing anything.
                val url = message.data as? String ?: return
                activity.shareUrl(url)
            }

            "MainActivity::MID_INTRO_ANIMATION_ENDED" -> activity.handleDeepLink(activity.intent)
        }
    }
}
