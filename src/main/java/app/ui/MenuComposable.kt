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
        val density = LocalDensity.current
        // The status-bar inset, in dp.
        val statusBarsInsetsDp = with(density) { WindowInsets.statusBars.getTop(density).toDp().value }

        val androidDensityBottomBar = with(density) { (activity.pageState.value as Number).toInt().toDp().value }
        // Both parts are converted with the same density before they are added.
        val navBarHeight = (androidDensityBottomBar
                +
                statusBarsInsetsDp
                )
        val menuScreenState = activity.getInitInfo()
        val header = activity.options
        val themeTitle = activity.getString(R.string.menu_options_theme)
        val notificationsTitle = activity.getString(R.string.menu_options_notifications)
        val debugTitle = activity.getString(R.string.menu_options_debug_settings)

        val onMenuItemClick = CharFilter(0)
        val onFeaturesClick = MainActivityStateHandler(activity, 4)
        val retryCount = (activity.retryCount.value as Number).toInt()
        val onBackPress = MainActivityInitializer(activity, 2)
        showOptionsSheet(
            menuScreenState,
            header,
            themeTitle,
            notificationsTitle,
            debugTitle,
            onMenuItemClick,
            onFeaturesClick,
            retryCount,
            onBackPress,
            navBarHeight
        )
    }
}
