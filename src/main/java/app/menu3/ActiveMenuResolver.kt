/*
 * Finds the first top-level menu that has a submenu entry whose url equals the current url, and
 * stores it in the shared selection state.
 */
package app.menu3

import androidx.compose.runtime.MutableState
import com.evnorix.tncz.model.InitInfo
import kotlinx.coroutines.CoroutineScope

class ActiveMenuResolver(
    val initInfo: InitInfo?,
    val url: String?,
    val selectedState: MutableState<InitInfo.Menu?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val menus = initInfo?.menu
        val currentUrl = url

        var result: InitInfo.Menu? = null
        if (menus != null && currentUrl != null) {
            for (menu in menus) {
                val submenus = menu.submenu
                // A null submenu counts as no match, and the comparison is exact, so urls that
                // differ only by a trailing slash do not match.
                val anyMatch = submenus?.any { it.url == currentUrl } == true
                if (anyMatch) {
                    result = menu
                    break
                }
            }
        }

        // This is written even when nothing matched, so an earlier selection is reset to null.
        selectedState.value = result
    }
}
