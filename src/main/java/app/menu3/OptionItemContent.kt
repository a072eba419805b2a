/*
 * Renders the option at a lazy-list index as an OptionRow. The row is marked active when its label
 * matches the label tied to the current settings section. A MenuItemClickHandler built from the
 * same labels and callbacks is attached as the click action.
 */
package app.menu3

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.evnorix.tncz.model.Option

class OptionItemContent(
    val options: List<Option>,
    val activeSection: SettingsSection,
    val themeLabel: String,
    val notificationsLabel: String,
    val debugLabel: String,
    val onItemClick: (SettingsSection) -> Any?,
    val handleClose: () -> Any?,
    val context: Context
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val option = options[index]
        // With THEME active, only the row whose label equals themeLabel is active, and NONE leaves
        // every row inactive. This when has no else, so a new SettingsSection value needs its own
        // branch.
        val active = when (activeSection) {
            SettingsSection.NONE -> false
            SettingsSection.THEME -> option.label == themeLabel
            SettingsSection.NOTIFICATIONS -> option.label == notificationsLabel
            SettingsSection.DEBUG -> option.label == debugLabel
        }
        OptionRow.render(
            option = option,
            active = active,
            onClick = MenuItemClickHandler(
                option = option,
                themeLabel = themeLabel,
                notificationsLabel = notificationsLabel,
                debugLabel = debugLabel,
                activeSection = activeSection,
                onSectionChange = onItemClick,
                handleClose = handleClose,
                context = context
            )
        )
    }
}
