package app.menu3

import androidx.compose.runtime.o_2
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option

/**
 * Restartable body for the topic menu: captures every argument so recomposition can call
 * showTopicMenu again with the same values.
 */
class MenuScreenContent(
    val initInfo: InitInfo?,
    val options: List<Option>,
    val themeLabel: String,
    val notificationsLabel: String,
    val debugLabel: String,
    val headerTitle: String,
    val handleClose: () -> Unit,
    val onItemClick: (Option) -> Unit,
    val activeSection: SettingsSection,
    val onActiveSectionChange: (SettingsSection) -> Unit,
    val isExpanded: Boolean,
    val changedBits: Int,
    val changedBits2: Int,
    val defaultBits: Int
) : (o_2, Int) -> Unit {

    override fun invoke(composer: o_2, changed: Int) {
        TopicMenu.showTopicMenu(
            initInfo = initInfo,
            options = options,
            themeLabel = themeLabel,
            notificationsLabel = notificationsLabel,
            debugLabel = debugLabel,
            headerTitle = headerTitle,
            handleClose = handleClose,
            onItemClick = onItemClick,
            activeSection = activeSection,
            onActiveSectionChange = onActiveSectionChange,
            isExpanded = isExpanded,
            composer = composer,
            changed = androidx.compose.runtime.b_2.y(changedBits or 1),
            changed1 = androidx.compose.runtime.b_2.y(changedBits2),
            default = defaultBits
        )
    }
}
