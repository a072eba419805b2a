/*
 * Handles three kinds of bottom-menu events for one fragment, chosen by the constructor's kind.
 * Kind 0 takes a menu load result, kind 1 a tapped item, and any other kind a list that ends a
 * running transition. Loaded and tapped items are also posted on MessageBus under string IDs. Kind
 * 1 relies on the fragment's navigating flag and menu stack to choose between opening an item and
 * going back.
 */
package app.menu2

import app.news.MenuFailure
import app.news.MenuResult
import app.news.MenuSuccess
import app.news.MessageBus
import com.evnorix.tncz.model.BottomMenuItem

class BottomMenuCallback : (Any?) -> Any {

    private val owner: BottomMenuFragment
    private val kind: Int

    constructor(owner: BottomMenuFragment, i: Int) {
        this.owner = owner
        this.kind = i
    }

    override fun invoke(input: Any?): Any {
        when (kind) {
            0 -> {
                val result = input as MenuResult
                when (result) {
                    is MenuSuccess -> {
                        // The items are copied into a new ArrayList before posting, so listeners
                        // get a list separate from the result's.
                        MessageBus.post(ArrayList(result.items), "WebViewFragment::MID_BOTTOM_MENU_LOADED")
                        owner.setMenuItems(result.items)
                    }

                    is MenuFailure -> {}
                }
            }

            1 -> {
                val item = input as BottomMenuItem
                // Taps that arrive while a transition is running are dropped.
                if (owner.navigating) return Unit
                val atTop = owner.menuStack.isEmpty()
                val atFirst = item == owner.menuItems.value.getOrNull(0)
                // Only the first item of an open submenu (its parent entry) navigates back; any
                // other tap opens its URL and any submenu it has.
                if (atTop || !atFirst) {
                    if (item.url != null) {
                        MessageBus.post(item, "BottomMenuFragment::MID_ITEM_SELECTED")
                        owner.currentUrl.value = item.url
                    }
                    val sub = item.subItems
                    if (!sub.isNullOrEmpty()) {
                        owner.pushSubMenu(sub)
                    } else {
                        item.url
                    }
                } else {
                    if (item.url != null) {
                        MessageBus.post(item, "BottomMenuFragment::MID_ITEM_SELECTED")
                    }
                    owner.popSubMenu()
                }
            }

            else -> {
                // Finishes a transition: a non-null list becomes the shown list, the staged
                // submenu list is cleared, and navigating is reset so the next tap or push is
                // accepted.
                val items = input as List<BottomMenuItem>?
                items?.let { owner.menuItems.value = it }
                owner.subMenuItems.value = null
                owner.navigationState.value = MenuTransition.NONE
                owner.navigating = false
            }
        }
        return Unit
    }
}
