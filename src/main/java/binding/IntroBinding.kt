package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding

/** Views of fragment_intro: the logo over its background. */
class IntroBinding(
    private val rootView: FrameLayout,
    val background: View,
    val logo: ImageView
) : ViewBinding {
    /**
     * The root is the FrameLayout itself, not the background or logo view.
     */
    override fun getRoot(): FrameLayout = rootView
}
