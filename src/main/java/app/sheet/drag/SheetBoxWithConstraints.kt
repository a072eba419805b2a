/*
 * Measures the collapsed sheet height and then shows the compact options sheet. While the shared
 * collapsedHeightDp is still zero and info is present, it composes the topic menu invisibly in a
 * Box that passes each size change to a WorkerCallback holding that same state. Once the height is
 * positive, the compact sheet is shown with that height capped to the space the constraints leave
 * below the top inset.
 */
package app.sheet.drag

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.menu2.SheetHeaderLambda
import app.menu3.SettingsSection
import app.menu3.showTopicMenu
import app.ui.CharFilter
import app.ui.MainActivityInitializer
import app.ui.MainActivityStateHandler
import app.ui.WorkerCallback
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option

class SheetBoxWithConstraints(
	val info: InitInfo?,
	val density: Density,
	val topInsetDp: Float,
	val options: List<Option>,
	val title: String,
	val subtitle: String,
	val hint: String,
	val onNavigate: CharFilter,
	val onClose: MainActivityStateHandler,
	val maxHeightDp: Int,
	val onDismiss: MainActivityInitializer,
	val collapsedHeightDp: MutableState<Dp>
) : @Composable (BoxWithConstraintsScope) -> Unit {

	@Composable
	override fun invoke(arg1: BoxWithConstraintsScope) {
		// peek content, composed while the collapsed height is still zero
		val screenHeightDp = collapsedHeightDp.value.value

		if (screenHeightDp == 0f && info != null) {
			// Alpha 0 hides the measured content while it still takes up layout space, and
			// clipping keeps it from drawing outside its bounds.
			val peekModifier = Modifier.fillMaxWidth().graphicsLayer(alpha = 0.0f, clip = true)

			// The callback is rebuilt when the density changes, and otherwise reused across
			// recompositions.
			val updateCoords = remember(density) { WorkerCallback(5, density, collapsedHeightDp) }
			Box(
				modifier = peekModifier.onSizeChanged { updateCoords.invoke(it) },
				contentAlignment = Alignment.TopStart
			) {
				val header = SheetHeaderLambda(3)
				// Composed expanded with no active section, so the measured size is that of the
				// full menu. Its callbacks are not this class's onNavigate or onClose handlers.
				showTopicMenu(
					initInfo = info,
					options = options,
					themeLabel = title,
					notificationsLabel = subtitle,
					debugLabel = hint,
					handleClose = header,
					onItemClick = CharFilter(14),
					activeSection = SettingsSection.NONE,
					onActiveSectionChange = CharFilter(15),
					isExpanded = true
				)
			}
		}

		// sheet, once the collapsed height is known
		if (collapsedHeightDp.value.value.compareTo(0f) > 0) {
			// max height from the constraints, less the top inset
			val maxSheetHeight = arg1.let {
				val constraints = it.constraints
				(if (constraints.hasBoundedHeight) {
					// Pixels are converted to dp so they compare with the dp height, and an
					// unbounded height gives infinity, which applies no cap.
					with(density) { constraints.maxHeight.toDp().value }
				} else Float.POSITIVE_INFINITY) - topInsetDp
			}
			// Example: a 400 dp height, a 700 dp max and a 350 dp inset give a limit of 350, so
			// the sheet gets 350, while a 300 dp height passes unchanged.
			showOptionsSheetCompact(
				info = info,
				options = options,
				title = title,
				subtitle = subtitle,
				hint = hint,
				onNavigate = onNavigate,
				onClose = onClose,
				maxHeightDp = maxHeightDp,
				collapsedHeightDp = if (collapsedHeightDp.value.value > maxSheetHeight) maxSheetHeight else collapsedHeightDp.value.value,
				onDismiss = onDismiss
			)
		}
	}
}
