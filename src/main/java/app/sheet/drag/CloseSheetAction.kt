/*
 * Closes the sheet as a no-argument callback, sharing the offset animatable, the active section,
 * the collapsed offset and the closing flag with CloseSheetBody, which it launches in the given
 * scope.
 */
package app.sheet.drag

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.internal.compose.CloseSheetBody
import app.menu3.SettingsSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CloseSheetAction(
	val isClosingProgrammatically: MutableState<Boolean>,
	val activeSection: MutableState<SettingsSection>,
	val collapsedOffset: State<Float>,
	val offsetY: Animatable<Float, AnimationVector1D>,
	val coroutineScope: CoroutineScope
) : () -> Unit {

	override fun invoke() {
		// Set synchronously, before the launch, so anything reading the flag sees it true even
		// before the close coroutine starts running.
		isClosingProgrammatically.value = true
		coroutineScope.launch {
			CloseSheetBody(
				offsetY,
				activeSection,
				collapsedOffset,
				isClosingProgrammatically
			).run()
		}
	}
}
