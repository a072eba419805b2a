package app.sheet.drag

import androidx.compose.runtime.x0_2
import androidx.compose.runtime.x2_2
import app.menu3.SettingsSection
import lang.UnitValue
import animation.SheetOffsetState
import animation.SpringFactory

class ResetOffsetCoroutine(
	val offsetY: SheetOffsetState,
	val targetOffset: Float,
	val activeSection: x0_2<SettingsSection>,
	val collapsedOffset: x2_2<Float>
) {
	/**
	 * The tween runs for 300 ms; the section resets to NONE only when the target equals the
	 * collapsed offset, so expanding keeps the current section.
	 */
	suspend fun run(): Any {
		val spec = SpringFactory.tween<Float>(300)
		offsetY.animateTo(
			targetValue = targetOffset,
			animationSpec = spec
		)
		if (targetOffset == collapsedOffset.value)
			activeSection.value = SettingsSection.NONE

		return UnitValue.INSTANCE
	}
}
