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
     * turns VISIBLE, so no frame shows it at full opacity. Modes 0, 1 and 4 swap the theme, debug
     * and notification settings for the topics. Modes 2, 3 and 5 show the theme, debug and
     * notification settings in place of the topics.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val b = owner.binding
                b.themeSettingsContainer.visibility = View.GONE
                b.topicsContainer.alpha = 0f
                b.topicsContainer.visibility = View.VISIBLE
                b.topicsContainer.animate().alpha(1f).setDuration(150).start()
            }
            1 -> {
                val b = owner.binding
                b.debugSettingsContainer.visibility = View.GONE
                b.topicsContainer.alpha = 0f
                b.topicsContainer.visibility = View.VISIBLE
                b.topicsContainer.animate().alpha(1f).setDuration(150).start()
            }
            2 -> {
                val b = owner.binding
                b.topicsContainer.visibility = View.GONE
                b.themeSettingsContainer.alpha = 0f
                b.themeSettingsContainer.visibility = View.VISIBLE
                b.themeSettingsContainer.animate().alpha(1f).setDuration(150).start()
            }
            3 -> {
                val b = owner.binding
                b.topicsContainer.visibility = View.GONE
                b.debugSettingsContainer.alpha = 0f
                b.debugSettingsContainer.visibility = View.VISIBLE
                b.debugSettingsContainer.animate().alpha(1f).setDuration(150).start()
            }
            4 -> {
                val b = owner.binding
                b.notificationSettingsContainer.visibility = View.GONE
                b.topicsContainer.alpha = 0f
                b.topicsContainer.visibility = View.VISIBLE
                b.topicsContainer.animate().alpha(1f).setDuration(150).start()
            }
            5 -> {
                val b = owner.binding
                b.topicsContainer.visibility = View.GONE
                b.notificationSettingsContainer.alpha = 0f
                b.notificationSettingsContainer.visibility = View.VISIBLE
                b.notificationSettingsContainer.animate().alpha(1f).setDuration(150).start()
            }
            else -> owner.showThemeSettings()
        }
    }
}
