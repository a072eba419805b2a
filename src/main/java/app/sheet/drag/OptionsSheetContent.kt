/*
 * Holds a full set of sheet arguments as a composable lambda. Each invocation picks the compact or
 * the full options sheet from the variant flag and passes the stored arguments straight through,
 * so recomposition always reflects the values given at construction.
 */
package app.sheet.drag

import androidx.compose.runtime.Composable
import app.ui.CharFilter
import app.ui.MainActivityInitializer
import app.ui.MainActivityStateHandler
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option

class OptionsSheetContent(
	val info: InitInfo?,
	val options: List<Option>,
	val title: String,
	val subtitle: String,
	val hint: String,
	val onNavigate: CharFilter,
	val onClose: MainActivityStateHandler,
	val maxHeightDp: Int,
	val onDismiss: MainActivityInitializer,
	val collapsedHeightDp: Float,
	changed: Int,
	val variant: Int
) : @Composable () -> Unit {

	@Composable
	override fun invoke() {
		when {
			// Any nonzero variant, such as 1 or -1, selects the compact sheet, and only exactly 0
			// reaches the full one.
			variant != 0 -> {
				showOptionsSheetCompact(
					info = info,
					options = options,
					title = title,
					subtitle = subtitle,
					hint = hint,
					onNavigate = onNavigate,
					onClose = onClose,
					maxHeightDp = maxHeightDp,
					onDismiss = onDismiss,
					collapsedHeightDp = collapsedHeightDp
				)
			}
			else -> {
				// The full sheet receives collapsedHeightDp as its top inset, so the same number
				// serves as a collapsed height in one branch and as an inset in the other.
				showOptionsSheet(
					info = info,
					options = options,
					title = title,
					subtitle = subtitle,
					hint = hint,
					onNavigate = onNavigate,
					onClose = onClose,
					maxHeightDp = maxHeightDp,
					onDismiss = onDismiss,
					topInsetDp = collapsedHeightDp
				)
			}
		}
	}
}
