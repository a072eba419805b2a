package app.sheet.drag

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.menu3.SettingsSection
import app.menu3.showTopicMenu
import app.ui.CharFilter
import app.ui.MainActivityInitializer
import app.ui.MainActivityStateHandler
import app.ui.MultiActionFunction
import app.ui.StateSetterCallback
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option
import kotlinx.coroutines.launch

/** Height of the collapsed sheet's strip that stays on screen (the content's compact padding). */
private val PEEK_HEIGHT = 20.dp

/**
 * The pull-up options sheet over the whole holder: it first measures the sheet content
 * (SheetBoxWithConstraints), then shows the sheet at that height, at most the holder's height less
 * topInsetDp (the status bar and the top bar).
 */
@Composable
fun showOptionsSheet(
	info: InitInfo?,
	options: List<Option>,
	title: String,
	subtitle: String,
	hint: String,
	onNavigate: CharFilter,
	onClose: MainActivityStateHandler,
	maxHeightDp: Int,
	onDismiss: MainActivityInitializer,
	topInsetDp: Float
) {
	val density = LocalDensity.current
	// Starts at 0.dp and is handed to the content builder together with the insets.
	val collapsedHeightDp = remember { mutableStateOf(0.dp) }
	val content = SheetBoxWithConstraints(
		info, density, topInsetDp, options, title, subtitle, hint, onNavigate, onClose, maxHeightDp,
		onDismiss, collapsedHeightDp
	)
	// Bottom-centre alignment keeps the sheet on the holder's bottom edge whatever height it
	// takes.
	BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
		content(this)
	}
}

/**
 * The sheet itself, collapsedHeightDp high: collapsed, only its top strip shows; dragging or tapping
 * the strip opens it (offset 0) and closes it, snapping to the nearer end. The open state goes to
 * onClose (the activity's overlay state), and the activity switches to its compact layout
 * (onDismiss) once the sheet is there. A positive maxHeightDp caps the sheet's height.
 */
@Composable
fun showOptionsSheetCompact(
	info: InitInfo?,
	options: List<Option>,
	title: String,
	subtitle: String,
	hint: String,
	onNavigate: CharFilter,
	onClose: MainActivityStateHandler,
	maxHeightDp: Int,
	onDismiss: MainActivityInitializer,
	collapsedHeightDp: Float
) {
	val density = LocalDensity.current
	val coroutineScope = rememberCoroutineScope()
	val reservedHeightPx = with(density) { PEEK_HEIGHT.toPx() }
	// A cap of 0 or less means no cap: collapsedHeightDp 600 with maxHeightDp 400 gives 400, with
	// 0 gives 600.
	val sheetHeight = if (maxHeightDp > 0) minOf(collapsedHeightDp, maxHeightDp.toFloat()) else collapsedHeightDp
	// Stays 0 until onSizeChanged reports the measured column.
	val totalHeightPx = remember { mutableFloatStateOf(0f) }
	// Rebuilt when the strip's pixel height changes, as it does with density.
	val collapsedOffset = remember(reservedHeightPx) {
		derivedStateOf(RemainingHeightFunction(reservedHeightPx, totalHeightPx))
	}
	// Starts collapsed: the sheet's height less the strip that stays on screen.
	val offsetY = remember {
		// At density 2 a 300 dp sheet is 600 px, less the 40 px strip, so it starts at 560 px; the
		// floor of 0 keeps a sheet shorter than the strip from starting above its own top.
		Animatable(maxOf(with(density) { Dp(sheetHeight).toPx() } - reservedHeightPx, 0f))
	}
	val isClosingProgrammatically = remember { mutableStateOf(false) }
	val activeSection = remember { mutableStateOf(SettingsSection.NONE) }
	// The half-pixel margin keeps float rounding at the collapsed offset from counting as open.
	val expanded by remember { derivedStateOf { offsetY.value < collapsedOffset.value - 0.5f } }
	@Suppress("UNCHECKED_CAST")
	val onSectionChange = remember { StateSetterCallback(activeSection as MutableState<Any?>, 1) }
	val handleLabel = stringResource(R.string.h4_options_sheet_handle)
	// offsetY is remembered once, so this action is built once and keeps its identity.
	val handleClose = remember(offsetY) {
		CloseSheetAction(isClosingProgrammatically, activeSection, collapsedOffset, offsetY, coroutineScope)
	}

	// Runs once, on the first composition.
	LaunchedEffect(Unit) {
		onDismiss.invoke()
	}
	// Also reports the initial false, since the effect runs on first composition.
	LaunchedEffect(expanded) {
		onClose.invoke(expanded)
	}
	// Keeps a collapsed sheet at the collapsed offset once its measured height is known.
	LaunchedEffect(collapsedOffset.value) {
		// Skipped while isClosingProgrammatically is set, so the snap does not cut that animation
		// short, and while the offset is not yet positive.
		if (!expanded && !isClosingProgrammatically.value && collapsedOffset.value > 0f) {
			offsetY.snapTo(collapsedOffset.value)
		}
	}

	Column(
		modifier = Modifier
			.fillMaxWidth()
			.height(Dp(sheetHeight))
			.onSizeChanged { MultiActionFunction(6, totalHeightPx).invoke(it) }
			.offset { MultiActionFunction(7, offsetY).invoke(this) as IntOffset }
			.background(
				colorResource(R.color.h4_sheet_background),
				RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
			)
	) {
		// The header strip: a tap opens a collapsed sheet and closes an open one; dragging it moves
		// the sheet. The drag handler sits below the tap handler, so at the end of a tap the tap's
		// animation starts last and wins over the drag handler's snap.
		Box(
			modifier = Modifier
				.fillMaxWidth()
				.height(PEEK_HEIGHT)
				.semantics { contentDescription = handleLabel }
				.clickable {
					if (expanded) {
						handleClose()
					} else {
						coroutineScope.launch {
							// Offset 0 is the fully open position.
							ResetOffsetCoroutine(offsetY, 0f, activeSection, collapsedOffset).run()
						}
					}
				},
			contentAlignment = Alignment.Center
		) {
			Box(
				Modifier
					.matchParentSize()
					.pointerInput(offsetY) {
						// A new handler runs for each gesture; the whole block restarts if offsetY
						// changes.
						awaitEachGesture {
							with(SnapToSectionCoroutine(offsetY, coroutineScope, isClosingProgrammatically, collapsedOffset, activeSection)) {
								run()
							}
						}
					}
			)
			Box(
				Modifier
					.size(width = 36.dp, height = 4.dp)
					.background(colorResource(R.color.h4_sheet_handle), RoundedCornerShape(2.dp))
			)
		}
		// weight(1f) gives the menu the height left under the header strip.
		showTopicMenu(
			initInfo = info,
			options = options,
			themeLabel = title,
			notificationsLabel = subtitle,
			debugLabel = hint,
			modifier = Modifier.weight(1f).padding(bottom = 8.dp),
			handleClose = handleClose,
			onItemClick = onNavigate,
			activeSection = activeSection.value,
			onActiveSectionChange = onSectionChange,
			isExpanded = expanded
		)
	}
}
