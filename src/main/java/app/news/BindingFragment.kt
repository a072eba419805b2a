package app.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * The subclass supplies the binding; reading it before onCreateView runs throws.
 */
abstract class BindingFragment<T : ViewBinding> : BaseFragment() {

    private var _binding: T? = null

    var binding: T
        get() = _binding ?: throw IllegalStateException("Call after onCreateView()")
        set(value) { _binding = value }

    fun requireBinding(): T = binding

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Assigned before the binding is read, so that read does not throw here.
        binding = inflateBinding(inflater, container)
        return binding.root
    }
}
