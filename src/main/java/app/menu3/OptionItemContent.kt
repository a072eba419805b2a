package app.menu3

import android.content.Context
import androidx.compose.runtime.o_2
import com.evnorix.tncz.model.Option
import ui.OptionRow

class OptionItemContent(
    val options: List<Option>,
    val activeSection: SettingsSection,
    val themeLabel: String,
    val notificationsLabel: String,
    val debugLabel: String,
    val onItemClick: (SettingsSection) -> Unit,
    val handleClose: () -> Unit,
    val context: Context
) : (z.c_2, Int, o_2, Int) -> Unit {
    override fun invoke(scope: z.c_2, index: Int, composer: o_2, changed: Int) {
        var dirty = changed
        // When the caller gave no state for the scope or index, compare with the last value: 4 or
        // 32 means changed, 2 or 16 means unchanged.
        if ((changed and 6) == 0) {
            dirty = changed or if (composer.g(scope)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.e(index)) 32 else 16
        }
        // Skips the row only when nothing changed and the composer allows it; the 0x93 mask versus
        // 146 checks that both inputs are known unchanged.
        if (composer.K(dirty and 1, (dirty and 0x93) != 146)) {
            val option = options[index]
            composer.S(2091337190)
            // A row is highlighted only when its label is the label of the open section; NONE
            // highlights nothing.
            val active = when (activeSection) {
                SettingsSection.NONE -> false
                SettingsSection.THEME -> option.label == themeLabel
                SettingsSection.NOTIFICATIONS -> option.label == notificationsLabel
                SettingsSection.DEBUG -> option.label == debugLabel
            }
            OptionRow.render(
                option = option,
                modifier = null,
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
                ),
                composer = composer,
                changed = 0,
                default = 2
            )
            // Closes the group opened by S above; the two must stay paired.
            composer.p(false)
        } else {
            composer.N()
        }
    }
}
