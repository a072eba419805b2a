package app.sheet.drag

import androidx.compose.runtime.MutableFloatState

/**
 * Remaining height after subtracting the reserved height, never negative.
 */
class RemainingHeightFunction(
	val reservedHeightPx: Float,
	val totalHeightPx: MutableFloatState
) : () -> Float {

	/**
	 * Clamped at zero, so a reserved height above the total gives 0f; for example 500f total minus
	 * 650f reserved gives 0f, not -150f.
	 */
	override fun invoke(): Float =
		(totalHeightPx.floatValue - reservedHeightPx).coerceAtLeast(0f)
}
