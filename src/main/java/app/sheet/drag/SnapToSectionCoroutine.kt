package app.sheet.drag

import androidx.compose.runtime.x0_2
import androidx.compose.runtime.x2_2
import app.menu3.SettingsSection
import app.pointer.DragScope
import app.pointer.EventUtils
import lang.UnitValue
import motion.SheetSnapLambda
import helpers.FlowCollector
import animation.SheetOffsetState
import gestures.AwaitFirstDown
import coroutines.CoroutineLauncher
import coroutines.CoroutineScope

/**
 * Drags the sheet vertically and, once the pointer is released,
 * snaps it to either the expanded (top) or the collapsed position
 * depending on drag distance and current position.
 */
class SnapToSectionCoroutine(
	val offsetY: SheetOffsetState,
	val coroutineScope: CoroutineScope,
	val isClosing: x0_2<Boolean>,
	val collapsedOffset: x2_2<Float>,
	val activeSection: x0_2<SettingsSection>
) {
	suspend fun run(scope: DragScope): Any {
		val down = AwaitFirstDown.awaitFirstDown(scope)
		// A drag beginning during a programmatic close is ignored entirely, leaving the closing
		// animation in control.
		if (isClosing.value)
			return UnitValue.INSTANCE

		val startOffset = offsetY.currentOffset()

		while (true) {
			val event = FlowCollector.awaitPointerEvents(scope)
			val drag = event.changes.firstOrNull { EventUtils.idMatches(it.id, down.id) }
			if (drag == null || !drag.isPressed)
				break

			// vertical component of the packed position change
			val delta = Float.fromBits((EventUtils.positionChange(drag, false) and 0xffffffffL).toInt())
			if (delta != 0f) {
				CoroutineLauncher.launch(
					scope = coroutineScope,
					block = SheetSnapLambda(
						offsetY,
						delta,
						collapsedOffset,
						null,
						2
					)
				)
				// Consumed only when it moved, so zero-delta events stay available to other
				// handlers.
				drag.consume()
			}
		}

		// snap depending on net displacement and direction
		if (!isClosing.value) {
			val currentOffset = offsetY.currentOffset()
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

			CoroutineLauncher.launch(
				scope = coroutineScope,
				block = ResetOffsetCoroutine(
					offsetY = offsetY,
					targetOffset = targetOffset,
					activeSection = activeSection,
					collapsedOffset = collapsedOffset
				)
			)
		}
		return UnitValue.INSTANCE
	}
}
