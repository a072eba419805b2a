package app.sheet.drag

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import app.menu3.SettingsSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import motion.SheetSnapLambda

/**
 * Drags the sheet vertically and, once the pointer is released,
 * snaps it to either the expanded (top) or the collapsed position
 * depending on drag distance and current position.
 */
class SnapToSectionCoroutine(
	val offsetY: Animatable<Float, AnimationVector1D>,
	val coroutineScope: CoroutineScope,
	val isClosing: MutableState<Boolean>,
	val collapsedOffset: State<Float>,
	val activeSection: MutableState<SettingsSection>
) {
	suspend fun AwaitPointerEventScope.run(): Any {
		val down = awaitFirstDown()
		// A drag beginning during a programmatic close is ignored entirely, leaving the closing
		// animation in control.
		if (isClosing.value)
			return Unit

		val startOffset = offsetY.value

		while (true) {
			val event = awaitPointerEvent()
			val drag = event.changes.firstOrNull { it.id == down.id }
			if (drag == null || !drag.pressed)
				break

			// vertical component of the position change
			val delta = drag.positionChange().y
			if (delta != 0f) {
				coroutineScope.launch {
					SheetSnapLambda(
						offsetY,
						delta,
						collapsedOffset
					).run()
				}
				// Consumed only when it moved, so zero-delta events stay available to other
				// handlers.
				drag.consume()
			}
		}

		// snap depending on net displacement and direction
		if (!isClosing.value) {
			val currentOffset = offsetY.value
			val delta = currentOffset - startOffset
			// The threshold is 10% of the collapsed offset; with 800f collapsed, moving more than
			// 80f up expands and more than 80f down collapses.
			val threshold = collapsedOffset.value * 0.1
			val targetOffset =
				when {
					 delta < -threshold -> 0f // upward swipe -> expand
					 delta > threshold -> collapsedOffset.value // downward swipe -> collapse
					else -> { // no strong direction, decide by position
						// Within the threshold the nearer half wins: with 800f collapsed, stopping
						// at 390f expands and at 400f collapses.
						if (currentOffset < collapsedOffset.value / 2) 0f
						else collapsedOffset.value
					}
				}

			coroutineScope.launch {
				ResetOffsetCoroutine(
					offsetY = offsetY,
					targetOffset = targetOffset,
					activeSection = activeSection,
					collapsedOffset = collapsedOffset
				).run()
			}
		}
		return Unit
	}
}
