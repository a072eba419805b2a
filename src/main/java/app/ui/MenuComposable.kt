/*
 * A composable lambda that collects the activity's init info, options, three localized titles,
 * sheet height and top inset, and passes them with three callbacks to showOptionsSheet. The top
 * inset is the content top padding plus the status-bar inset. Both are converted from pixels to dp
 * with the composition's density. Menu item clicks go through CharFilter(0), which posts the
 * clicked item to the message bus.
 */
package app.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import app.sheet.drag.showOptionsSheet
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.MainActivity

class MenuComposable(val activity: MainActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading LocalDensity means the inset values follow the density of the current
        // composition.
        val density = LocalDensity.current
        // The status-bar inset, in dp.
        val statusBarsInsetsDp = with(density) { WindowInsets.statusBars.getTop(density).toDp().value }

        // contentTopPadding is treated as pixels, so 110px at density 2.75 gives 40dp; with a 66px
        // status bar, which is 24dp, the sum is 64dp.
        val contentTopPaddingDp = with(density) { activity.contentTopPadding.value.toDp().value }
        // Both parts are converted with the same density before they are added.
        val topInsetDp = (contentTopPaddingDp
                +
                statusBarsInsetsDp
                )
        val initInfo = activity.getInitInfo()
        val options = activity.options
        val themeTitle = activity.getString(R.string.menu_options_theme)
        val notificationsTitle = activity.getString(R.string.menu_options_notifications)
        val debugTitle = activity.getString(R.string.menu_options_debug_settings)

        // CharFilter(0) casts each clicked value to InitInfo.Menu, so any other argument type
        // throws.
        val onMenuItemClick = CharFilter(0)
        val onExpandedChange = MainActivityStateHandler(activity, 4)
        // The height is read each time invoke runs.
        val maxHeightDp = activity.sheetMaxHeightDp.value
        val onSheetShown = MainActivityInitializer(activity, 2)
        // The arguments are passed by position, so their order must match showOptionsSheet's
        // parameters, with the dp inset last.
        showOptionsSheet(
            initInfo,
            options,
            themeTitle,
            notificationsTitle,
            debugTitle,
            onMenuItemClick,
            onExpandedChange,
            maxHeightDp,
            onSheetShown,
            topInsetDp
        )
    }
}
