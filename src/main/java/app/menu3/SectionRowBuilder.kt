package app.menu3

import android.content.Context
import com.evnorix.tncz.model.Option

class SectionRowBuilder(
    val options: List<Option>,
    val activeSection: SettingsSection,
    val themeLabel: String,
    val notificationsLabel: String,
    val debugLabel: String,
    val onActiveSectionChange: (SettingsSection) -> Unit,
    val handleClose: () -> Unit,
    val context: Context
) : (z.f_2) -> Unit {
    /**
     * Emits one row per option, with an item count equal to options.size.
     */
    override fun invoke(scope: z.f_2) {
        val size = options.size
        val accessor: (Int) -> Any? = IndexedListAccessor(0, options)
        val content = OptionItemContent(
            options = options,
            activeSection = activeSection,
            themeLabel = themeLabel,
            notificationsLabel = notificationsLabel,
            debugLabel = debugLabel,
            onItemClick = onActiveSectionChange,
            handleClose = handleClose,
            context = context
        )

        // A null key makes rows keyed by position. The fixed number identifies this lambda group
        // to the composer and must stay stable across builds.
        scope.j(size, null, accessor, r0.e_2(-632812321, true, content))
    }
}
