/*
 * Shows an InitInfo.Notice as a dialog. onCreate sets this class's loader on the argument and
 * saved-state bundles. onCreateView inflates the layout, checks four child views and builds
 * viewBinding. onViewCreated then fills the texts from the notice, decides whether the secondary
 * button shows and whether the dialog can be cancelled, and gives both buttons one listener. The
 * lifecycle runs onCreateView before onViewCreated, which the lateinit binding relies on.
 */
package app.menu2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import app.databinding.FragmentInitInfoBinding
import androidx.viewbinding.ViewBindings
import app.view.BundleUtils
import com.cme.newsreader.tn.cz.R
import app.ui.ViewClickListener
import com.evnorix.tncz.model.InitInfo

/**
 * Dialog showing an [InitInfo.Notice] with a primary and an optional secondary action.
 */
class InitInfoFragment : DialogFragment() {

    /**
     * Assigned only in onCreateView. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: FragmentInitInfoBinding

    /**
     * Computed on the first read of notice and cached after that.
     */
    val noticeLazy = lazy(ThemeViewModelFactory(1, this))

    val clickListener = ViewClickListener(5, this)

    /**
     * The cast runs on every read. If the lazy value is not an InitInfo.Notice, it throws
     * ClassCastException.
     */
    val notice: InitInfo.Notice
        get() = noticeLazy.value as InitInfo.Notice

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewBinding.title.text = notice.title
        viewBinding.message.text = notice.message
        viewBinding.primaryAction.text = notice.primaryButtonText
        viewBinding.secondaryAction.text = notice.secondaryButtonText
        // The button is hidden if the notice is forced or if its text is null, empty or whitespace
        // only. For example, " " hides it even when the notice is not forced.
        if (notice.isForced || notice.secondaryButtonText.isNullOrBlank()) {
            viewBinding.secondaryAction.visibility = View.GONE
        }
        // A forced notice gives false, so back presses and touches outside the dialog do not
        // dismiss it.
        isCancelable = !notice.isForced
        // The same listener instance serves both buttons.
        viewBinding.primaryAction.setOnClickListener(clickListener)
        viewBinding.secondaryAction.setOnClickListener(clickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val classLoader = javaClass.classLoader
        if (classLoader != null) {
            // Runs in onCreate, before onViewCreated reads the notice, and only when a class
            // loader is available.
            arguments?.let { BundleUtils.setClassLoaderRecursive(it, classLoader) }
            savedInstanceState?.let { BundleUtils.setClassLoaderRecursive(it, classLoader) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_init_info, container, false).run {
            var missingId = R.id.message
            val message = ViewBindings.findChildViewById<TextView>(this, R.id.message)
            if (message != null) {
                missingId = R.id.primary_action
                val primaryAction = ViewBindings.findChildViewById<TextView>(this, R.id.primary_action)
                if (primaryAction != null) {
                    missingId = R.id.secondary_action
                    val secondaryAction = ViewBindings.findChildViewById<TextView>(this, R.id.secondary_action)
                    if (secondaryAction != null) {
                        missingId = R.id.title
                        val title = ViewBindings.findChildViewById<TextView>(this, R.id.title)
                        if (title != null) {
                            // The root must be a ConstraintLayout, or this cast throws before
                            // viewBinding is assigned.
                            val root = this as ConstraintLayout
                            viewBinding = FragmentInitInfoBinding(root, message, primaryAction, secondaryAction, title)
                            return root
                        }
                    }
                }
            }
            // Reached when any of the four lookups returns null. missingId names the first absent
            // view in the order message, primary_action, secondary_action, title.
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
