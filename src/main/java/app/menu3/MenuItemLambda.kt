/*
 * Adds one lazy-list row per menu entry through OptionRow; a row is active only when its entry
 * equals selected, and a click passes that entry on.
 */
package app.menu3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option

internal fun LazyListScope.menuItems(
    menus: List<InitInfo.Menu>,
    selected: InitInfo.Menu? = null,
    onMenuItemClick: (InitInfo.Menu) -> Unit
) {
    items(menus) { option ->
        OptionRow.render(Option(-1, option.title), active = option == selected, onClick = { onMenuItemClick(option) })
    }
}
