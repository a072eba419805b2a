/*
 * Gives typed access to web_view: the FrameLayout root, the NovaWebView, a SwipeRefreshLayout, a
 * ProgressBar, and the no-connection container with its retry view. inflate creates the tree
 * unattached and adds it only on request, so bind always gets the layout's own root.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.views.NovaWebView

/** The views of layout web_view. */
class WebViewBinding(
    private val rootView: FrameLayout,
    val noInternetConnectionContainer: View,
    val progress: ProgressBar,
    val refreshLayout: SwipeRefreshLayout,
    val retry: View,
    val webView: NovaWebView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewBinding {
            val root = inflater.inflate(R.layout.web_view, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The generic lookups take their types from the parameters, so a child of another type
         * under one of these ids throws ClassCastException here.
         */
        fun bind(root: View): WebViewBinding = WebViewBinding(
            root as FrameLayout,
            root.findViewById(R.id.no_internet_connection_container),
            root.findViewById(R.id.progress),
            root.findViewById(R.id.refresh_layout),
            root.findViewById(R.id.retry),
            root.findViewById(R.id.web_view)
        )
    }
}
