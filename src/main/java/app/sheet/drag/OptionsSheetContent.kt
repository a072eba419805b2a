package app.sheet.drag

import androidx.compose.runtime.b_2
import androidx.compose.runtime.o_2
import app.menu3.TopicMenu
import app.ui.CharFilter
import app.ui.MainActivityInitializer
import app.ui.MainActivityStateHandler
import lang.UnitValue
import com.evnorix.tncz.model.InitInfo
import functions.SuspendLambda

class OptionsSheetContent(
	val info: InitInfo?,
	val options: List<TopicMenu>,
	val title: String,
	val subtitle: String?,
	val hint: String?,
	val onNavigate: CharFilter,
	val onClose: MainActivityStateHandler,
	val maxHeightDp: Int,
	val onDismiss: MainActivityInitializer,
	val collapsedHeightDp: Float,
	changed: Int,
	val variant: Int
) : SuspendLambda {

	/**
	 * Both branches cast arg1 to the composer and arg2 to Int; a mismatched caller fails with
	 * ClassCastException before anything is composed.
	 */
	override fun invoke(arg1: Any?, arg2: Any?): Any {
		when {
			// Any nonzero variant routes to the compact sheet, and only zero routes to the full
			// sheet; both receive the same captured arguments.
			variant != 0 -> {
				val composer = arg1 as o_2
				arg2 as Int

				// The changed flags are recomputed through b_2.y from a fixed value rather than
				// taken from arg2, so every recomposition here passes identical bits.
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
					collapsedHeightDp = collapsedHeightDp,
					composer = composer,
					changed = b_2.y(73)
				)
			}
			else -> {
				val composer = arg1 as o_2
				arg2 as Int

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
					collapsedHeightDp = collapsedHeightDp,
					composer = composer,
					changed = b_2.y(196681)
				)
			}
		}

		return UnitValue.INSTANCE
	}
}
