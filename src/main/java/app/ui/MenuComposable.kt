package app.ui

import android.view.View
import androidx.compose.runtime.b_2
import androidx.compose.runtime.k_2
import androidx.compose.runtime.o_2
import app.sheet.drag.MenuScreen
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.MainActivity
import java.util.WeakHashMap
import v1.a1_2
import v1.l0_2
import v1.n0_2
import x.i0_2

class MenuComposable(val activity: MainActivity) : oa.e_2 {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as o_2
        val changedFlags = (changedArg as Number).toInt()
        // Recomposes unless the changed flags masked with 0xb equal 2 and the composer allows
        // skipping; in that case N() skips.
        if ((changedFlags and 0x0000000b) != 0x00000002 || !composer.x()) {
            i0_2.u
            val rootView = composer.k(n0_2.f) as View

            // One insets holder per view, cached in a weak map
            @Suppress("UNCHECKED_CAST")
            val holders = i0_2.u as WeakHashMap<Any?, Any?>
            // The shared WeakHashMap is not thread-safe, so lookup and insert run under its lock.
            // Weak keys let a holder go once its view is collected.
            val insetsHolder = synchronized(holders) {
                var holder = holders[rootView]
                if (holder == null) {
                    holder = i0_2(rootView)
                    holders[rootView] = holder
                }
                holder as i0_2
            }

            // Uses `or` rather than `||` so that both i() calls always run.
            val effectKeyChanged = composer.i(insetsHolder) or composer.i(rootView)

            var disposableEffectNode = composer.H()
            // Rebuilds the effect object when either key changed or when the slot still holds
            // k_2.a.
            if (effectKeyChanged || disposableEffectNode === k_2.a) {
                disposableEffectNode = l0_2(4, insetsHolder, rootView)
                composer.d0(disposableEffectNode)
            }
            b_2.c(
                insetsHolder,
                disposableEffectNode as oa.c_2,
                composer
            )

            val insets = insetsHolder.f
            val densityLocal = a1_2.h

            val statusBarsInsetsDp = (composer.k(densityLocal) as p2.c_2)
                .b0(insets.a().b)

            val density1 = composer.k(densityLocal) as p2.c_2

            val androidDensityBottomBar = density1.b0((activity.pageState.value as Number).toInt())
            // Both parts go through b0 on the same density before they are added.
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
            val onFeaturesClick = MenuItemHolder(activity, 4)
            val retryCount = (activity.retryCount.value as Number).toInt()
            val onBackPress = MainActivityInitializer(activity, 2)
            MenuScreen.render(
                menuScreenState,
                header,
                themeTitle,
                notificationsTitle,
                debugTitle,
                onMenuItemClick,
                onFeaturesClick,
                retryCount,
                onBackPress,
                navBarHeight,
                composer,
                196680
            )
        } else {
            composer.N()
        }
        return ca.n_2.a
    }


}
