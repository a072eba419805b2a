/*
 * Routes message-bus events to the menu fragment, keeping its current URL and current submenu in
 * step with the web view and the topic list. Loaded URLs and init info pick the menu that fits the
 * page. A topic selection either enters a submenu, goes back to the top level, or opens an item's
 * URL and logs an analytics event.
 */
package app.menu2

import core.DeviceState
import app.news.EventListener
import app.news.Message
import app.news.MessageBus
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.TopicItem

class MenuEventListener(private val fragment: MenuFragment) : EventListener {
    override fun onMessage(message: Message) {
        when (message.id) {
            "MenuFragment::MID_OPEN_SECONDARY_MENU" -> {
                fragment.hideMenu()
            }
            "WebViewFragment::MID_URL_LOADED" -> {
                val url = message.data as String

                // A repeated report of the same URL returns here, so the list is not rebuilt.
                if (url == fragment.currentUrl) {
                    return
                }

                // Captured before selectMenuForUrl, which may change currentMenu, so the two can
                // be compared.
                val previousMenu = fragment.currentMenu

                fragment.currentUrl = url
                fragment.selectMenuForUrl(url)

                // Only the case where both the old and new menu are null skips the refresh.
                if (previousMenu != fragment.currentMenu || fragment.currentMenu != null) {
                    fragment.showTopics(backBehavior = false)
                }
            }
            "WebViewFragment::MID_INIT_INFO_LOADED" -> {
                fragment.initInfo = message.data as InitInfo
                // Re-matches the stored URL against the newly set init info.
                fragment.selectMenuForUrl(fragment.currentUrl)
                fragment.showTopics(backBehavior = false)
            }
            "TopicsFragment::MID_TOPIC_ITEM_SELECTED" -> {
                when (val item = message.data as TopicItem) {
                    is TopicItem.Topic -> {

                        // A topic with a non-empty submenu is entered instead of opened.
                        if (item.item.submenu.isEmpty() == false) {
                            fragment.currentMenu = item.item
                            fragment.showTopics(backBehavior = true)
                            return
                        }

                        // Setting the URL before posting makes a later MID_URL_LOADED for this
                        // same URL return early at the check above.
                        fragment.currentUrl = item.item.url
                        fragment.showTopics(backBehavior = false)

                        MessageBus.post(
                            item.item,
                            "MenuFragment::MID_OPEN_MENU_ITEM"
                        )

                        val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.requireContext())

                        // The topic title is sent as the event's name parameter.
                        val params = bundleOf("name" to item.item.title)
                        firebaseAnalytics.logEvent("select_topic", params)

                        // On side-menu screens, the menu closes after a leaf topic is chosen.
                        if (DeviceState.screenType().isSideMenu()) {
                            fragment.hideMenu()
                        }
                    }

                    is TopicItem.Back -> {
                        // Clearing currentMenu returns the list to the top level.
                        fragment.currentMenu = null
                        fragment.showTopics(backBehavior = true)
                    }

                    is TopicItem.Version -> { }
                    is TopicItem.SecondaryMenu -> { }
                }
            }
            "MainActivity::MID_HIDE_MENU_REQUEST" -> {
                fragment.hideMenu()
            }
        }
    }
}
