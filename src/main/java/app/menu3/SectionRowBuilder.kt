/*
 * Adds one lazy-list row per option to the given LazyListScope. Every row is drawn by a single
 * shared OptionItemContent that carries the current active section, labels and callbacks.
 */
package app.menu3

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import com.evnorix.tncz.model.Option

class SectionRowBuilder(
    val options: List<Option>,
    val activeSection: SettingsSection,
    val themeLabel: String,
    val notificationsLabel: String,
    val debugLabel: String,
    val onActiveSectionChange: (SettingsSection) -> Any?,
    val handleClose: () -> Any?,
    val context: Context
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val size = options.size
        // Supplies the content type for each index and reads options at that index, so the row
        // count passed below must not exceed options.size.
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

        // A null key makes rows keyed by position.
        scope.items(size, null, accessor) { content(this, it) }
    }
}
