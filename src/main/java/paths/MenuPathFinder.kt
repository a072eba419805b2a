package paths

import com.evnorix.tncz.model.HeaderMenuItem

/** Finds where an item sits in the header menu tree. */
object MenuPathFinder {
    /**
     * The items from the top level down to [item] itself (so its submenu is the one to open), or
     * null when the tree does not hold it.
     */
    fun findPath(items: List<*>, item: HeaderMenuItem): List<HeaderMenuItem>? {
        for (entry in items) {
            // Entries of any other type are skipped, so an untyped list can still be searched.
            val menuItem = entry as? HeaderMenuItem ?: continue
            if (menuItem == item) return listOf(menuItem)
            // A null submenu ends this branch. The first match in depth-first order wins, so a
            // duplicate item resolves to its earliest path.
            val below = findPath(menuItem.submenu ?: continue, item)
            if (below != null) return listOf(menuItem) + below
        }
        return null
    }
}
