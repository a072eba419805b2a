package app.menu2

import android.view.View

/**
 * Runnable for [MenuFragment].
 *
 * The mode field encodes which action to perform:
 * - 0-5: hide one panel and fade another one in
 * - any other value: [MenuFragment.showThemeSettings]
 */
class DelayedRunnable(val owner: MenuFragment, val mode: Int) : Runnable {

    /**
     * Each mode hides one panel and fades another in over 150 ms. Alpha is zeroed before the panel
     * turns VISIBLE, so no frame shows it at full opacity. Modes 0, 1 and 4 swap the third, first
     * and second panel for the alternate one. Modes 2, 3 and 5 restore the third, first and second
     * from the alternate.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val b = owner.binding
                b.thirdPanel.visibility = View.GONE
                b.alternatePanel.alpha = 0f
                b.alternatePanel.visibility = View.VISIBLE
                b.alternatePanel.animate().alpha(1f).setDuration(150).start()
            }
            1 -> {
                val b = owner.binding
                b.firstPanel.visibility = View.GONE
                b.alternatePanel.alpha = 0f
                b.alternatePanel.visibility = View.VISIBLE
                b.alternatePanel.animate().alpha(1f).setDuration(150).start()
            }
            2 -> {
                val b = owner.binding
                b.alternatePanel.visibility = View.GONE
                b.thirdPanel.alpha = 0f
                b.thirdPanel.visibility = View.VISIBLE
                b.thirdPanel.animate().alpha(1f).setDuration(150).start()
            }
            3 -> {
                val b = owner.binding
                b.alternatePanel.visibility = View.GONE
                b.firstPanel.alpha = 0f
                b.firstPanel.visibility = View.VISIBLE
                b.firstPanel.animate().alpha(1f).setDuration(150).start()
            }
            4 -> {
                val b = owner.binding
                b.secondPanel.visibility = View.GONE
                b.alternatePanel.alpha = 0f
                b.alternatePanel.visibility = View.VISIBLE
                b.alternatePanel.animate().alpha(1f).setDuration(150).start()
            }
            5 -> {
                val b = owner.binding
                b.alternatePanel.visibility = View.GONE
                b.secondPanel.alpha = 0f
                b.secondPanel.visibility = View.VISIBLE
                b.secondPanel.animate().alpha(1f).setDuration(150).start()
            }
            else -> owner.showThemeSettings()
        }
    }
}
