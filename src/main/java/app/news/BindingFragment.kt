package app.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import c5.a_2

/**
 * The subclass supplies the binding; it is null until onCreateView runs.
 */
abstract class BindingFragment<T : a_2> : BaseFragment() {

    var binding: a_2? = null

    fun requireBinding(): a_2 = binding
        ?: throw IllegalStateException("Call after onCreateView()")

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Assigned before requireBinding is called, so that call does not throw here.
        binding = inflateBinding(inflater, container)
        return requireBinding().root
    }
}
