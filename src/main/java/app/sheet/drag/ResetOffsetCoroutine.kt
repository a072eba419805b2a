/*
 * Animates the sheet offset to a fixed target with a 300 ms tween and, when that target is the
 * collapsed offset, clears the active settings section.
 */
package app.sheet.drag

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.menu3.SettingsSection

class ResetOffsetCoroutine(
	val offsetY: Animatable<Float, AnimationVector1D>,
	val targetOffset: Float,
	val activeSection: MutableState<SettingsSection>,
	val collapsedOffset: State<Float>
) {
	suspend fun run(): Any {
		val spec = tween<Float>(300)
		offsetY.animateTo(
			targetValue = targetOffset,
			animationSpec = spec
		)
		// Checked after the animation ends, against the collapsed offset read at that moment, and
		// it needs an exact float match, so any other target leaves the section unchanged.
		if (targetOffset == collapsedOffset.value)
			activeSection.value = SettingsSection.NONE

		return Unit
	}
}
