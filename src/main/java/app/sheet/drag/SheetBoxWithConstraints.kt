package app.sheet.drag

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.b_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.x0_2
import app.menu2.SheetHeaderLambda
import app.menu3.SettingsSection
import app.menu3.TopicMenu
import app.menu3.showTopicMenu
import app.ui.CharFilter
import app.ui.MainActivityInitializer
import app.ui.MainActivityStateHandler
import app.ui.WorkerCallback
import lang.UnitValue
import com.evnorix.tncz.model.InitInfo
import helpers.FlowCollector
import functions.Callback
import functions.ConstrainedContent
import unit.ConstraintsDp
import unit.ConstraintsValues
import unit.DensityScope
import node.ComposeNodeOps
import node.ComposeNodeSetters
import ui.Alignment
import ui.LayoutModifierHelper
import foundation.BoxLayoutHelper
import foundation.BoxWithConstraintsScope

class SheetBoxWithConstraints(
	val info: InitInfo?,
	val density: DensityScope,
	val topInsetDp: Float,
	val options: List<TopicMenu>,
	val title: String,
	val subtitle: String?,
	val hint: String?,
	val onNavigate: CharFilter,
	val onClose: MainActivityStateHandler,
	val maxHeightDp: Int,
	val onDismiss: MainActivityInitializer,
	val collapsedHeightDp: x0_2<ConstraintsDp>
) : ConstrainedContent {

	override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Any {
		arg1 as BoxWithConstraintsScope
		arg2 as o_2
		var changed = (arg3 as Number).toInt()
		if ((changed and 0xE) == 0)
			// The low bits are filled only when the caller left them unset: 4 if the scope
			// changed, 2 if not.
			changed = changed or if (arg2.g(arg1)) 4 else 2

		// When no relevant input changed and the composer allows it, all content is skipped.
		if ((changed and 0x5B) == 18 && arg2.x())
			arg2.N()
		else {
			arg2.S(-1687112636)

		// peek content, composed while the collapsed height is still zero
			val screenHeightDp = collapsedHeightDp.value.value

			// The peek content is composed only while the collapsed height is still zero and info
			// is present; its callback fills in the height, which switches this to the real sheet.
			if (ConstraintsDp.equalsImpl(screenHeightDp, 0f) && info != null) {
				val peekModifier =
					androidx.compose.ui.graphics.a_2.b(c_2.g(c_2.a), 0.0f, null, true, 126971)

				arg2.S(-1687105567)
				val sizeScope = arg2.g(density)
				var result = arg2.H()
				// The callback is rebuilt when the density changes or none is remembered yet, and
				// otherwise reused across recompositions.
				if (sizeScope or (result === k_2.a)) {
					result = WorkerCallback(5, density, collapsedHeightDp)
					arg2.d0(result)
				}
				val updateCoords = result as Callback
				arg2.p(false)
				val list =
					androidx.compose.ui.layout.a_2.c(peekModifier, updateCoords)

				BoxLayoutHelper.measurePolicy(
					alignment = Alignment.TopStart,
					propagateMinConstraints = false
				).also {
					val keyHash = arg2.P
					val locals = arg2.m()
					val materialized = LayoutModifierHelper.materialize(arg2, list)
					ComposeNodeOps.Companion.javaClass
					val factory = ComposeNodeSetters.nodeFactory
					arg2.W()
					// A node is created when inserting, and the existing one is reused otherwise.
					if (arg2.O)
						arg2.l(factory)
					else
						arg2.g0()

					b_2.w(arg2, it, ComposeNodeSetters.setMeasurePolicy)
					b_2.w(arg2, locals, ComposeNodeSetters.setCompositionLocals)
					val updater = ComposeNodeSetters.setCompositeKeyHash
					// The key hash is written on insert or when the stored value differs.
					if (arg2.O || arg2.H() != keyHash)
						FlowCollector.updateIfChanged(keyHash, arg2, keyHash, updater)

					b_2.w(arg2, materialized, ComposeNodeSetters.setModifier)
					val header = SheetHeaderLambda(3)
					showTopicMenu(
						info,
						options,
						title,
						subtitle,
						hint,
						null,
						header,
						CharFilter(14),
						SettingsSection.NONE,
						CharFilter(15),
						true,
						arg2, 920125512, 6, 32
					)
					// This closes the node opened above; the start and end calls must stay
					// balanced with the groups around them.
					arg2.p(true)
				}
			}
			arg2.p(false)

		// sheet, once the collapsed height is known
			if (collapsedHeightDp.value.value.compareTo(0f) > 0) {
				// max height from the constraints, less the top inset
				val maxSheetHeight = (arg1 as BoxWithConstraintsScope).let {
					val constraints = it.constraints
					(if (ConstraintsValues.hasBoundedMaxHeight(constraints)) {
						it.density.toPx(ConstraintsValues.maxHeightOf(constraints))
					} else Float.POSITIVE_INFINITY) - topInsetDp
				}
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
					onDismiss = onDismiss,
					composer = arg2,
					changed = 72
				)
			}
		}
		return UnitValue.INSTANCE
	}
}
