package app.sheet.drag

import androidx.compose.runtime.j2_2
import functions.Action

/**
 * Remaining height after subtracting the reserved height, never negative.
 */
class RemainingHeightFunction(
	val reservedHeightPx: Float,
	val totalHeightPx: j2_2
) : Action {

	/**
	 * Clamped at zero, so a reserved height above the total gives 0f; for example 500f total minus
	 * 650f reserved gives 0f, not -150f.
	 */
	override fun invoke(): Any =
		(totalHeightPx.floatValue - reservedHeightPx).coerceAtLeast(0f)
}
