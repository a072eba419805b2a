/*
 * Carries the notice dialog's views already found by whoever builds it: the root and four text
 * views, with getRoot returning that root.
 */
package app.databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The notice dialog's binding (layout fragment_init_info). */
class FragmentInitInfoBinding(
    @JvmField val root: ConstraintLayout,
    @JvmField val message: TextView,
    @JvmField val primaryAction: TextView,
    @JvmField val secondaryAction: TextView,
    @JvmField val title: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
