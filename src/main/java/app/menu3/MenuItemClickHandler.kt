/*
 * Handles a tap on one settings option. If its label matches the theme, notifications or debug
 * label, onSectionChange toggles that section. Any other option closes the menu, posts an
 * open-option Message on the UI thread and logs a select_menu_item analytics event with the label.
 */
package app.menu3

import android.content.Context
import androidx.core.os.bundleOf
import app.menu2.ThemeViewModelFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.evnorix.tncz.model.Option
import app.news.Message
import app.news.ThreadUtils

class MenuItemClickHandler(
    val option: Option,
    val themeLabel: String,
    val notificationsLabel: String,
    val debugLabel: String,
    val activeSection: SettingsSection,
    val onSectionChange: (SettingsSection) -> Any?,
    val handleClose: () -> Any?,
    val context: Context
) : () -> Unit {
    override fun invoke() {
        val label = option.label
        // The labels are compared in order, so if two labels are equal the earlier branch wins.
        val nextSection = when (label) {
            themeLabel -> SettingsSection.THEME
            notificationsLabel -> SettingsSection.NOTIFICATIONS
            debugLabel -> SettingsSection.DEBUG
            else -> null
        }

        if (nextSection != null) {
            // Tapping the section that is already active gives NONE; for example, with THEME
            // active, a tap on the theme option closes it.
            val newSection = if (activeSection == nextSection) SettingsSection.NONE else nextSection
            onSectionChange(newSection)
        } else {
            handleClose()
            val message = Message(option, "MenuFragment::MID_OPEN_OPTION")
            ThreadUtils.runOnUiThread(ThemeViewModelFactory(11, message))

            FirebaseAnalytics.getInstance(context).logEvent(
                "select_menu_item",
                bundleOf("name" to option.label)
            )
        }
    }
}
