/*
 * Lists the TopicItems passed in the arguments bundle in a RecyclerView with separators. onCreate
 * sets the class loader on the argument and saved-state bundles so their parcelables can be read.
 * onViewCreated then reads the items and builds the adapter only once.
 */
package app.menu2

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evnorix.tncz.model.TopicItem
import app.binding.TopicsFragmentBinding
import app.menu.TopicsAdapter
import app.news.BindingFragment
import app.news.SeparatorDecoration
import app.view.BundleUtils
import app.webview.ParcelUtils

class TopicsFragment2 : BindingFragment<TopicsFragmentBinding>() {

    // The rows report clicks through this fragment.
    val itemListener = this

    var adapter: TopicsAdapter? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TopicsFragmentBinding {
        return TopicsFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loader can be null, and in that case the bundles are left as they are.
        val loader = javaClass.classLoader
        if (loader != null) {
            arguments?.let { BundleUtils.setClassLoaderRecursive(it, loader) }
            savedInstanceState?.let { BundleUtils.setClassLoaderRecursive(it, loader) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // From API 33 the items come through ParcelUtils, and older versions use the deprecated
        // typed getter. Missing arguments or a missing list throw.
        val items = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ParcelUtils.getItems(it)
            } else {
                @Suppress("DEPRECATION") it.getParcelableArrayList<TopicItem>("ARG_ITEMS")
            }
        }?: throw IllegalStateException("Create with function 'create'")

        // The adapter survives view recreation, so on later views the freshly read items are
        // ignored and the first list stays shown.
        if (adapter == null) {
            adapter = TopicsAdapter(items, itemListener)
        }

        binding.recycler.addItemDecoration(SeparatorDecoration(requireContext()))
        binding.recycler.adapter = adapter
    }
}
