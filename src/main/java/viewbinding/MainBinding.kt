package viewbinding

import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of activity_main, in the order MainActivityInitializer looks them up; menu and
 * pull_up_holder_compose_view are optional.
 */
class MainBinding(
    private val rootView: ConstraintLayout,
    val backButton: ImageView,                   // back
    val bottomMenuContainer: FrameLayout,        // bottom_menu_container
    val searchCancelButton: ImageView,           // close_search
    val contentCover: View,                      // content_cover
    val homeComposeView: ComposeView,            // header_menu_compose
    val logoButton: ImageView,                   // logo
    val menuButton: ImageView?,                  // menu
    val menuPanel: FrameLayout,                  // menu_container
    val searchButton: ImageView,                 // open_search
    val rightMenuComposeView: ComposeView?,      // pull_up_holder_compose_view
    val searchBar: ConstraintLayout,             // search_container
    val searchInput: EditText,                   // search_field
    val shareButton: ImageView,                  // share
    val titleText: TextView,                     // title
    val topBar: ConstraintLayout,                // top_bar
    val contentContainer: FrameLayout            // web_view_container
) : ViewBinding {
    /**
     * Returns the ConstraintLayout passed in. This narrows ViewBinding's View return type, so
     * callers can use the root as a ConstraintLayout without a cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
