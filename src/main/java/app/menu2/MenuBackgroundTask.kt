package app.menu2

import android.content.Context
import app.cache.DiskCache
import app.io.JournalState
import app.journal.JournalFactory
import java.io.IOException

class MenuBackgroundTask(private val mode: Int, private val target: Any) {
    operator fun invoke() {
        when (mode) {
            1 -> {
                val dc = target as DiskCache
                synchronized(dc) {
                    // Does nothing before initialization or after close; the check runs under the
                    // cache lock so close cannot interleave.
                    if (!dc.initialized || dc.closed) return@synchronized
                    // An index write failure is recorded in a flag instead of thrown, and
                    // compaction is still tried.
                    try { dc.writeIndex() } catch (e: IOException) { dc.indexFailed = true }
                    if (dc.size >= 2000) {
                        // After a failed compaction the journal is replaced with a new one built
                        // from an empty JournalState.
                        try { dc.compact() } catch (e: IOException) { dc.compactFailed = true; dc.journal = JournalFactory.create(JournalState()) }
                    }
                }
            }
            else -> {
                val f = target as MenuFragment
                if (f.isActive()) {
                    val savedHighlightedId = if (f.isActive()) {
                        try {
                            // requireContext throws IllegalStateException once the fragment is
                            // detached, which is treated as no saved value.
                            val prefs = f.requireContext().getSharedPreferences("menu_prefs", Context.MODE_PRIVATE)
                            prefs.getString("highlighted_option", null)
                        } catch (e: IllegalStateException) {
                            null
                        }
                    } else {
                        null
                    }

                    if (savedHighlightedId != null) {
                        // The saved id is matched against item labels; if no label matches, the
                        // current selection stays unchanged.
                        val restoredOption = f.getItems().find { it.label == savedHighlightedId }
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
