/*
 * Reacts only when a theme box becomes checked: it unchecks the other two boxes and maps the
 * chosen box to a ThemeMode and an AppCompatDelegate night mode. Only if that night mode differs
 * from the current default does it save the theme, post it on MessageBus and switch the night
 * mode.
 */
package app.menu2

import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import app.news.MessageBus
import app.theme.ThemeMode
import com.evnorix.tncz.MainActivity

/**
 * Keeps the three theme check boxes mutually exclusive and applies the chosen theme.
 */
class ThemeCheckListener(private val target: ThemeFragment) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The unchecks below call this listener again with false, and returning here stops that
        // from recursing.
        if (!isChecked) {
            return
        }
        val (theme, mode) = when (buttonView.id) {
            target.binding.system.id -> {
                target.binding.dark.isChecked = false
                target.binding.light.isChecked = false
                Pair(ThemeMode.SYSTEM, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }

            target.binding.light.id -> {
                target.binding.dark.isChecked = false
                target.binding.system.isChecked = false
                Pair(ThemeMode.LIGHT, AppCompatDelegate.MODE_NIGHT_NO)
            }

            target.binding.dark.id -> {
                target.binding.light.isChecked = false
                target.binding.system.isChecked = false
                Pair(ThemeMode.DARK, AppCompatDelegate.MODE_NIGHT_YES)
            }

            else -> throw IllegalArgumentException()
        }
        // This skips the work when the mode is already active. The preference is saved and the
        // message posted before setDefaultNightMode, which may recreate the activity.
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            target.repository.value.theme = theme
            MessageBus.post(theme, "WebViewFragment::MID_SET_THEME")
            AppCompatDelegate.setDefaultNightMode(mode)
            (target.requireActivity() as MainActivity).setThemeSettingsVisible(true)
        }
    }
}
