// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of MenuBackgroundTask.kt (blocks of lines 4-7, 12-27 of the first commit).

import app.cache.DiskCache
import app.io.JournalState
import app.journal.JournalFactory
import java.io.IOException

            1 -> {
                // target must be a DiskCache, or the cast throws ClassCastException.
                val dc = target as DiskCache
                synchronized(dc) {
                    // Does nothing before initialization or after close; the check runs under the
                    // cache lock so close cannot interleave.
                    if (!dc.initialized || dc.closed) return@synchronized
                    // An index write failure is recorded in a flag instead of thrown, and
                    // compaction is still tried.
                    try { dc.writeIndex() } catch (e: IOException) { dc.indexFailed = true }
                    // Compaction is tried only once the size reaches 2000; below that, only the
                    // index is written.
                    if (dc.size >= 2000) {
                        // After a failed compaction the journal is replaced with a new one built
                        // from an empty JournalState.
                        try { dc.compact() } catch (e: IOException) { dc.compactFailed = true; dc.journal = JournalFactory.create(JournalState()) }
                    }
                }
            }
