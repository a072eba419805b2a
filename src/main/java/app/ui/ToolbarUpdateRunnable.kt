package app.ui

import com.evnorix.tncz.MainActivity

/**
 * Runnables of the app; kind 11 runs after MainActivity.closeSearch, once the keyboard has begun
 * to hide, and brings the toolbar back to the state of the current page.
 */
class ToolbarUpdateRunnable(val kind: Int, val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            // The cast throws ClassCastException when target is not a MainActivity; any other kind
            // does nothing.
            11 -> (target as MainActivity).updateToolbarState()
        }
    }
}
