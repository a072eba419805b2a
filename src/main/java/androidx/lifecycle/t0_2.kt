package androidx.lifecycle

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The notice dialog's binding (layout fragment_init_info): b the root, c message, d primary
 * action, e secondary action, f title.
 */
class t0_2(
    @JvmField val b: ConstraintLayout,
    @JvmField val c: TextView,
    @JvmField val d: TextView,
    @JvmField val e: TextView,
    @JvmField val f: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = b
}
