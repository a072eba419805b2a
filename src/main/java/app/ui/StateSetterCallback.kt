/*
 * Writes a callback argument into a Compose state, cast to String? when kind is 0 and to
 * SettingsSection otherwise.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.menu3.SettingsSection

class StateSetterCallback(val state: MutableState<Any?>, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (kind == 0) {
            state.value = p1 as String?
        } else {
            state.value = p1 as SettingsSection
        }
    }
}
