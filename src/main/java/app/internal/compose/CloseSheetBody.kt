package app.internal.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.menu3.SettingsSection

/**
 * Closes the options sheet: slides it down to the collapsed offset, then closes any open section
 * and clears the closing flag, so drags are taken again.
 */
class CloseSheetBody(
    val offsetY: Animatable<Float, AnimationVector1D>,
    val activeSection: MutableState<SettingsSection>,
    val collapsedOffset: State<Float>,
    val isClosingProgrammatically: MutableState<Boolean>
) {
    suspend fun run() {
        // Suspends until the 300 ms slide ends. If the coroutine is cancelled, the lines below do
        // not run and the closing flag stays set.
        offsetY.animateTo(collapsedOffset.value, tween(300))
        // The section is closed only after the slide, so its content stays visible while the sheet
        // moves.
        activeSection.value = SettingsSection.NONE
        isClosingProgrammatically.value = false
    }
}
