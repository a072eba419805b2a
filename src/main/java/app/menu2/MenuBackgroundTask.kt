/*
 * Restores a saved menu highlight: reads a label stored in private preferences, finds the fragment
 * item with that label, selects it and refreshes the highlights.
 */
package app.menu2

import android.content.Context

class MenuBackgroundTask(private val mode: Int, private val target: Any) {
    operator fun invoke() {
        // Every mode takes the same branch, so the target is always cast to MenuFragment.
        when (mode) {
            else -> {
                val f = target as MenuFragment
                if (f.isAdded) {
                    val savedHighlightedId = if (f.isAdded) {
                        // requireContext throws IllegalStateException when no context is attached;
                        // that is caught and treated as nothing saved.
                        try {
                            val prefs = f.requireContext().getSharedPreferences("menu_prefs", Context.MODE_PRIVATE)
                            prefs.getString("highlighted_option", null)
                        } catch (e: IllegalStateException) {
                            null
                        }
                    } else {
                        null
                    }

                    if (savedHighlightedId != null) {
                        // The first item whose label equals the saved string wins; if none
                        // matches, nothing changes.
                        val restoredOption = f.items.find { it.label == savedHighlightedId }
                        if (restoredOption != null) {
                            f.selectedOption = restoredOption
                            f.refreshHighlights()
                        }
                    }
                }
            }
        }
    }
}
