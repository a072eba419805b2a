package binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import c5.a_2

/** Views of fragment_intro: the logo over its background. */
class IntroBinding(
    private val rootView: FrameLayout,
    val background: View,
    val logo: ImageView
) : a_2 {
    override fun getRoot(): FrameLayout = rootView
}
