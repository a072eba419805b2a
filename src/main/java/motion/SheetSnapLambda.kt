package motion

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State

/**
 * Moves the sheet by one drag step at once, kept between the expanded (0) and the collapsed
 * offset.
 */
class SheetSnapLambda(
    val offsetY: Animatable<Float, AnimationVector1D>,
    val delta: Float,
    val collapsedOffset: State<Float>
) {
    suspend fun run() {
        // snapTo jumps without animation. For example, value 40 with delta -60 gives 0, and the
        // result never passes collapsedOffset.
        offsetY.snapTo((offsetY.value + delta).coerceIn(0f, collapsedOffset.value))
    }
}
