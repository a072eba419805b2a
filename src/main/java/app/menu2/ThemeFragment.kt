/*
 * Shows the three theme boxes and checks the one that matches the stored preference before it
 * attaches the shared ThemeCheckListener to all three.
 */
package app.menu2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ThemeFragmentBinding
import app.news.AppPreferences
import app.news.BindingFragment
import app.news.MessageBus
import app.theme.ThemeMode

class ThemeFragment : BindingFragment<ThemeFragmentBinding>() {

    /**
     * This is lazy because requireContext throws until the fragment is attached. The listener
     * reads it only from its callbacks.
     */
    val repository: Lazy<AppPreferences> = lazy {
        AppPreferences(requireContext())
    }
    /**
     * Built with the fragment, but it touches binding and repository only when a box changes.
     */
    val themeListener = ThemeCheckListener(this)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ThemeFragmentBinding {
        return ThemeFragmentBinding.inflate(inflater, container, false)
    }

    // Hides the theme panel when its container is currently shown.
    override fun onBackPressed(): Boolean {
        return if ((view?.parent as? View)?.visibility == View.VISIBLE) {
            MessageBus.post(null, "ThemeFragment:MID_HIDE_THEME")
            true
        } else {
            false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The stored check is set before the listeners are attached, so restoring it does not
        // re-save the theme or switch the night mode.
        when(repository.value.theme) {
            ThemeMode.SYSTEM -> binding.system.isChecked = true
            ThemeMode.LIGHT -> binding.light.isChecked = true
            ThemeMode.DARK -> binding.dark.isChecked = true
        }
        binding.system.setOnCheckedChangeListener(themeListener)
        binding.light.setOnCheckedChangeListener(themeListener)
        binding.dark.setOnCheckedChangeListener(themeListener)
    }
}
