/*
 * Hosts a Compose bottom menu whose content reads the state holders below. Items come from saved
 * state or from a background MenuActions thread that returns them through BottomMenuCallback kind
 * 0 into setMenuItems. pushSubMenu, popSubMenu and showMainMenu set navigating, stage the target
 * list in subMenuItems and set a transition; BottomMenuCallback's last branch later clears these.
 * The stack holds the list shown before each open submenu, so when it is empty the top level is
 * shown.
 */
package app.menu2

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import app.menu3.MenuActions
import app.news.AppPreferences
import app.news.ThreadUtils
import app.ui.BottomMenuContent
import app.view.BundleUtils
import com.evnorix.tncz.model.BottomMenuItem
import java.util.Stack

class BottomMenuFragment : Fragment() {
    /**
     * menuItems is the list shown now; mainMenuItems keeps the top-level list for showMainMenu.
     */
    val menuItems = mutableStateOf(emptyList<BottomMenuItem>())
    val mainMenuItems = mutableStateOf(emptyList<BottomMenuItem>())
    val currentUrl = mutableStateOf<String?>(null)
    val navigationState = mutableStateOf(MenuTransition.NONE)
    val menuStack = Stack<List<BottomMenuItem>>()
    val subMenuItems = mutableStateOf<List<BottomMenuItem>?>(null)

    /**
     * While true, push, pop and showMainMenu do nothing and taps are ignored; volatile makes a
     * write on one thread visible to the others.
     */
    @Volatile
    var navigating = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BottomMenuContent(this@BottomMenuFragment)
            }
        }
    }

    companion object {
        @JvmStatic
        fun normalizeUrl(url: String?): String? {
            return url?.lowercase()?.removeSuffix("/")
        }
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Restored items skip the background load; if the key is missing, the menu is fetched
        // again.
        if (savedInstanceState != null) {
            val items: ArrayList<BottomMenuItem>?
            items = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                savedInstanceState.getParcelableArrayList("STATE_MENU_ITEMS", BottomMenuItem::class.java)
            } else {
                savedInstanceState.getParcelableArrayList("STATE_MENU_ITEMS")
            }
            if (items != null) {
                setMenuItems(items)
                return
            }
        }
        val appPreferences = AppPreferences.getInstance(requireContext())
        ThreadUtils.startThread("BottomMenuHandler", MenuActions(
            appPreferences.environmentUrl,
            requireContext(),
            BottomMenuCallback(this, 0),
            3
        ))
    }

    /**
     * Replaces both lists and resets all navigation state, so any open submenu or running
     * transition is dropped.
     */
    fun setMenuItems(items: List<BottomMenuItem>) {
        menuItems.value = items
        mainMenuItems.value = items
        menuStack.clear()
        navigationState.value = MenuTransition.NONE
        subMenuItems.value = null
        navigating = false
    }

    fun showMainMenu() {
        if (navigating) return
        navigating = true
        // With the stack cleared, popSubMenu has nothing to return to once the main menu is shown.
        menuStack.clear()
        subMenuItems.value = mainMenuItems.value
        navigationState.value = MenuTransition.TO_MAINMENU
    }

    fun pushSubMenu(subItems: List<BottomMenuItem>) {
        if (navigating) return
        navigating = true
        // The shown list is saved so popSubMenu can return to it; nested submenus stack up.
        menuStack.push(this.menuItems.value)
        subMenuItems.value = subItems
        navigationState.value = MenuTransition.TO_SUBMENU
    }

    /**
     * Goes back to the list saved before the open submenu; does nothing while a transition runs or
     * when no submenu is open.
     */
    fun popSubMenu() {
        if (!navigating && !menuStack.isEmpty()) {
            navigating = true
            val previous = menuStack.pop()
            subMenuItems.value = previous
            navigationState.value = MenuTransition.TO_MAINMENU
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val classLoader = this::class.java.classLoader
        if (classLoader != null) {
            // The saved state and the arguments get this class's loader before onViewCreated reads
            // the parcelable list from them.
            savedInstanceState?.let { BundleUtils.setClassLoaderRecursive(it, classLoader) }
            arguments?.let {
                BundleUtils.setClassLoaderRecursive(it, classLoader)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the shown list is saved, so after a restore it becomes the top-level list and the
        // stack starts empty.
        outState.putParcelableArrayList("STATE_MENU_ITEMS", ArrayList(menuItems.value))
    }
}
