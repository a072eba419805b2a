/*
 * Holds a fixed set of menu screen arguments as a composable function object. When invoked, it
 * passes all of them unchanged to showTopicMenu, so callers can keep the screen content as a
 * value.
 */
package app.menu3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option

class MenuScreenContent(
    val initInfo: InitInfo?,
    val options: List<Option>,
    val themeLabel: String,
    val notificationsLabel: String,
    val debugLabel: String,
    val modifier: Modifier,
    val handleClose: () -> Any?,
    val onItemClick: (InitInfo.Menu) -> Any?,
    val activeSection: SettingsSection,
    val onActiveSectionChange: (SettingsSection) -> Any?,
    val isExpanded: Boolean
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // All inputs are fixed vals, so showing a different menu, label set or active section
        // requires building a new instance.
        showTopicMenu(
            initInfo = initInfo,
            options = options,
            themeLabel = themeLabel,
            notificationsLabel = notificationsLabel,
            debugLabel = debugLabel,
            modifier = modifier,
            handleClose = handleClose,
            onItemClick = onItemClick,
            activeSection = activeSection,
            onActiveSectionChange = onActiveSectionChange,
            isExpanded = isExpanded
        )
    }
}
