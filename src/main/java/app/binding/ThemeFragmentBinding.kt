/*
 * Gives typed access to the three theme check boxes of fragment_theme under a LinearLayout root:
 * inflate creates the view tree and hands it to bind, which looks each box up once.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.cme.newsreader.tn.cz.R

/** The views of layout fragment_theme. */
class ThemeFragmentBinding(
    private val rootView: LinearLayout,
    val dark: CheckBox,
    val light: CheckBox,
    val system: CheckBox
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ThemeFragmentBinding {
            // The layout is inflated unattached and added by hand, because inflating with attach
            // true returns the parent rather than the LinearLayout that bind casts.
            val root = inflater.inflate(R.layout.fragment_theme, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View): ThemeFragmentBinding = ThemeFragmentBinding(
            root as LinearLayout,
            root.findViewById(R.id.dark),
            root.findViewById(R.id.light),
            root.findViewById(R.id.system)
        )
    }
}
