package app.sheet.drag

import androidx.compose.runtime.x0_2
import androidx.compose.runtime.x2_2
import app.internal.compose.CloseSheetBody
import app.menu3.SettingsSection
import lang.UnitValue
import functions.Action
import animation.SheetOffsetState
import coroutines.CoroutineLauncher
import coroutines.CoroutineScope

class CloseSheetAction(
	val isClosingProgrammatically: x0_2<Boolean>,
	val activeSection: x0_2<SettingsSection>,
	val collapsedOffset: x2_2<Float>,
	val offsetY: SheetOffsetState,
	val coroutineScope: CoroutineScope
) : Action {

	override fun invoke(): Any {
		// The flag is set before the close coroutine launches, so a drag that starts meanwhile
		// sees it and returns early instead of fighting the animation.
		isClosingProgrammatically.value = true
		CoroutineLauncher.launch(
			scope = coroutineScope,
			block = CloseSheetBody(
				offsetY,
				activeSection,
				collapsedOffset,
				isClosingProgrammatically,
				null,
				7
			)
		)
		return UnitValue.INSTANCE
	}
}
