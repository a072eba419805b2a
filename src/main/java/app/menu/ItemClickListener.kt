/*
 * Routes a tap on a menu row by the type code it was built with: 0 treats the item as an Option,
 * any other code as a TopicItem. An option either toggles one of the hosting MenuFragment's
 * settings panels, picked by its label, or closes the side menu, clears the selection, posts the
 * option to MessageBus on the UI thread and logs an analytics event. A topic item is posted to
 * MessageBus directly.
 */
package app.menu

import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import core.DeviceState
import androidx.recyclerview.widget.RecyclerView
import app.menu2.MenuFragment
import app.news.MessageBus
import app.news.ThreadUtils
import com.cme.newsreader.tn.cz.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.evnorix.tncz.model.Option
import com.evnorix.tncz.model.TopicItem

class ItemClickListener(private val adapter: RecyclerView.Adapter<*>, private val item: Parcelable, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                // The item and adapter must fit the type code, or these casts throw
                // ClassCastException.
                val option = item as Option
                val listener = (adapter as OptionsAdapter).listener.value as MenuFragment
                when {
                    // Labels are compared with the fragment's strings, so matching follows its
                    // locale; each settings entry flips its panel, e.g. a visible theme panel gets
                    // false.
                    option.label == listener.getString(R.string.menu_options_theme) -> listener.setThemeSettingsVisible(!listener.requireBinding().themeSettingsContainer.isVisible)
                    option.label == listener.getString(R.string.menu_options_notifications) -> listener.setNotificationSettingsVisible(!listener.requireBinding().notificationSettingsContainer.isVisible)
                    option.label == listener.getString(R.string.menu_options_debug_settings) -> listener.setDebugSettingsVisible(!listener.requireBinding().debugSettingsContainer.isVisible)
                    else -> {
                        if (DeviceState.screenType().isSideMenu()) listener.hideMenu()
                        listener.selectedOption = null
                        listener.refreshHighlights()
                        ThreadUtils.runOnUiThread { MessageBus.post(option, "MenuFragment::MID_OPEN_OPTION") }
                        FirebaseAnalytics.getInstance(listener.requireContext()).logEvent("select_menu_item", bundleOf("name" to option.label))
                    }
                }
            }

            else -> {
                // Posted at once, not handed to the main thread as in the option branch.
                val topicItem = item as TopicItem
                MessageBus.post(topicItem, "TopicsFragment::MID_TOPIC_ITEM_SELECTED")
            }
        }
    }
}
