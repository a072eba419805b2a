/*
 * Wraps fragment_topics, whose root view is itself the topics RecyclerView; inflate builds the
 * tree, adds it to the parent only on request, and bind wraps it.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.cme.newsreader.tn.cz.R

/** The views of layout fragment_topics: the root is the recycler. */
class TopicsFragmentBinding(
    private val rootView: RecyclerView,
    val recycler: RecyclerView
) : ViewBinding {
    override fun getRoot(): RecyclerView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): TopicsFragmentBinding {
            val root = inflater.inflate(R.layout.fragment_topics, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * One view fills both fields, so root and recycler are the same object; a root that is not
         * a RecyclerView throws ClassCastException.
         */
        fun bind(root: View): TopicsFragmentBinding = TopicsFragmentBinding(root as RecyclerView, root)
    }
}
