/*
 * TaggedWrapper keeps one untyped value, and each method casts it to the type it needs: a
 * ScrollView for getRoot, a MainActivity for the keyboard callback, a View for hideKeyboard and a
 * WebViewFragment for setChromeVisible. setChromeVisible switches the host activity in and out of
 * fullscreen. On entry it hides the bars and zeroes the content padding, first saving the old
 * padding on the activity. On exit it restores both and clears the saved padding, so each entry
 * and exit happen as a pair.
 */
package app.ui

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.evnorix.tncz.MainActivity
import com.evnorix.tncz.extensions.KeyboardStateCallback

import app.menu2.WebViewFragment

/**
 * Multi-purpose holder whose behaviour is selected by [kind].
 */
open class TaggedWrapper(@JvmField val kind: Int, @JvmField var value: Any?) : KeyboardStateCallback, ViewBinding {

    /**
     * Both TextViews are dropped; only the ScrollView is kept, with kind 8.
     */
    constructor(w: ScrollView, a: TextView?, c: TextView?) : this(8, w)
    override fun getRoot(): View {
        // Throws unless value is a non-null ScrollView.
        return value as ScrollView
    }

    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        // Only hiding the keyboard closes search; showing it does nothing.
        if (!visible) {
            val activity = value as MainActivity?
            activity!!.closeSearch()
        }
    }

    fun hideKeyboard() {
        // A null value makes this a no-op; a non-View value makes the cast throw.
        val view = value as View?
        if (view != null) {
            val inputMethodManager =
                view.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            // The window token limits the hide to this view's window; flags 0 adds no conditions.
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun setChromeVisible(text: String?, fullscreen: Boolean) {
        // Throws if the fragment is null; a detached fragment or a non-MainActivity host gives
        // null and nothing changes.
        val activity = (value as WebViewFragment?)!!.activity as? MainActivity

        if (activity != null) {
            if (fullscreen) { // Go Fullscreen
                // Save current padding if not already saved
                if (activity.savedContentPadding == null) {
                    // Saving only when unset keeps the original padding if fullscreen is entered
                    // twice, rather than overwriting it with 0, 0, 0, 0.
                    activity.savedContentPadding = Rect(
                        activity.binding.contentContainer.paddingLeft,
                        activity.binding.contentContainer.paddingTop,
                        activity.binding.contentContainer.paddingRight,
                        activity.binding.contentContainer.paddingBottom
                    )
                }

                // Hide all chrome elements
                activity.binding.topBar.setVisibility(View.GONE)
                activity.binding.homeComposeView.setVisibility(View.GONE)
                val sideBar = activity.binding.rightMenuComposeView
                // The right menu view may be absent from the binding, so it is changed only when
                // present.
                sideBar?.visibility = View.GONE
                // Entering always hides the bottom menu, even when it has items.
                activity.binding.bottomMenuContainer.setVisibility(View.GONE)

                // Expand to edge-to-edge
                activity.binding.contentContainer.setPadding(0, 0, 0, 0)

            } else { // Exit Fullscreen
                // Check if we have valid saved state
                if (activity.savedContentPadding != null) {
                    // Restore all chrome elements
                    activity.binding.topBar.setVisibility(View.VISIBLE)
                    // This branch runs only after an entry saved padding, so exiting without
                    // entering changes nothing.
                    activity.binding.homeComposeView.setVisibility(View.VISIBLE)
                    val sideBar = activity.binding.rightMenuComposeView
                    sideBar?.visibility = View.VISIBLE
                    // The bottom menu shows again only while it has items.
                    if (!activity.pendingItems.isEmpty()) {
                        // With pendingItems empty, the bottom menu stays hidden after exit.
                        activity.binding.bottomMenuContainer.setVisibility(View.VISIBLE)
                    }

                    // Restore padding
                    activity.binding.contentContainer.setPadding(
                        activity.savedContentPadding!!.left,
                        activity.savedContentPadding!!.top,
                        activity.savedContentPadding!!.right,
                        activity.savedContentPadding!!.bottom
                    )

                    // Clear state to allow re-calculation next time
                    activity.savedContentPadding = null
                }
            }
        }
    }

}
