/*
 * Gives typed access to fragment_menu: a FrameLayout root, its scroller and options list, a
 * background view and four FrameLayout containers for the debug, notification, theme and topics
 * sections. inflate builds the tree and bind looks every child up once.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cme.newsreader.tn.cz.R

/** The views of layout fragment_menu. */
class FragmentMenuBinding(
    private val rootView: FrameLayout,
    val background: View,
    val debugSettingsContainer: FrameLayout,
    val notificationSettingsContainer: FrameLayout,
    val options: RecyclerView,
    val scroller: NestedScrollView,
    val themeSettingsContainer: FrameLayout,
    val topicsContainer: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMenuBinding {
            val root = inflater.inflate(R.layout.fragment_menu, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Each id is looked up under root; a missing id passes null into a non-null parameter and
         * fails at construction, and a root that is not a FrameLayout throws ClassCastException.
         */
        fun bind(root: View): FragmentMenuBinding = FragmentMenuBinding(
            root as FrameLayout,
            root.findViewById(R.id.background),
            root.findViewById(R.id.debug_settings_container),
            root.findViewById(R.id.notification_settings_container),
            root.findViewById(R.id.options),
            root.findViewById(R.id.scroller),
            root.findViewById(R.id.theme_settings_container),
            root.findViewById(R.id.topics_container)
        )
    }
}
