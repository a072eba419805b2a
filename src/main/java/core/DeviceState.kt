package core

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** The app's screen-type and network-state helper. */
object DeviceState {

    /**
     * The current screen type: a tablet from a smallest width of 600 dp, in landscape when the
     * configuration says so.
     */
    @JvmStatic
    fun screenType(): ScreenType {
        // Resources.getSystem() gives the system configuration, so an activity's own overrides are
        // not seen.
        val configuration = Resources.getSystem().configuration
        // Smallest width does not change with rotation. For example, a 411 dp wide phone is below
        // 600 and an 800 dp wide tablet is above.
        val tablet = configuration.smallestScreenWidthDp >= 600
        val landscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // Tablet cases come first, so a tablet in landscape is never reported as PHONE_LANDSCAPE.
        return when {
            tablet && landscape -> ScreenType.TABLET_LANDSCAPE
            tablet -> ScreenType.TABLET_PORTRAIT
            landscape -> ScreenType.PHONE_LANDSCAPE
            else -> ScreenType.PHONE_PORTRAIT
        }
    }

    /** True when the device has an active network. */
    @JvmStatic
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork != null

    /** True when the active network offers internet access. */
    @JvmStatic
    fun hasInternet(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network, or no capabilities for it, returns false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
