/*
 * Hosts the debug settings screen. inflateBinding inflates its layout, checks that every expected
 * child view is present, and wraps the ScrollView root and two of the TextViews in a
 * TaggedWrapper. Once the view exists, onViewCreated removes the fragment again through the parent
 * fragment manager. onBackPressed handles the back press only while the view's parent is a visible
 * View.
 */
package app.menu2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.news.BindingFragment
import app.news.MessageBus
import app.ui.TaggedWrapper
import com.cme.newsreader.tn.cz.R

class DebugSettingsFragment : BindingFragment<TaggedWrapper>() {

    init {
        // The lazy value is created here but never read.
        lazy(ThemeViewModelFactory(0, this))
    }

    /**
     * Runs the lookups in a fixed order and sets missingId before each one, so when a lookup
     * returns null, missingId already holds that view's ID. Most views are only checked for
     * presence; only pushwoosh_hwid and pushwoosh_token are kept.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TaggedWrapper {
        val view = inflater.inflate(R.layout.fragment_debug_settings, container, false)
        var missingId = R.id.device_id
        if (ViewBindings.findChildViewById<TextView>(view, R.id.device_id) != null) {
            missingId = R.id.divider2
            if (ViewBindings.findChildViewById<View>(view, R.id.divider2) != null) {
                missingId = R.id.environment_device_id_title
                if (ViewBindings.findChildViewById<TextView>(view, R.id.environment_device_id_title) != null) {
                    missingId = R.id.environment_pushwoosh_help_text
                    if (ViewBindings.findChildViewById<TextView>(view, R.id.environment_pushwoosh_help_text) != null) {
                        missingId = R.id.environment_pushwoosh_hwid_title
                        if (ViewBindings.findChildViewById<TextView>(view, R.id.environment_pushwoosh_hwid_title) != null) {
                            missingId = R.id.environment_pushwoosh_token_title
                            if (ViewBindings.findChildViewById<TextView>(view, R.id.environment_pushwoosh_token_title) != null) {
                                missingId = R.id.environment_spinner
                                if (ViewBindings.findChildViewById<Spinner>(view, R.id.environment_spinner) != null) {
                                    missingId = R.id.environment_spinner_description
                                    if (ViewBindings.findChildViewById<TextView>(view, R.id.environment_spinner_description) != null) {
                                        missingId = R.id.environment_title
                                        if (ViewBindings.findChildViewById<TextView>(view, R.id.environment_title) != null) {
                                            missingId = R.id.pushwoosh_hwid
                                            val pushwooshHwid = ViewBindings.findChildViewById<TextView>(view, R.id.pushwoosh_hwid)
                                            if (pushwooshHwid != null) {
                                                missingId = R.id.pushwoosh_token
                                                val pushwooshToken = ViewBindings.findChildViewById<TextView>(view, R.id.pushwoosh_token)
                                                if (pushwooshToken != null) {
                                                    missingId = R.id.save_stage_button
                                                    if (ViewBindings.findChildViewById<Button>(view, R.id.save_stage_button) != null) {
                                                        // The root is cast to ScrollView, so a layout with a
                                                        // different root type fails here with
                                                        // ClassCastException rather than the
                                                        // NullPointerException below.
                                                        return TaggedWrapper(view as ScrollView, pushwooshHwid, pushwooshToken)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. For example, if every view up to
        // environment_spinner exists but that one does not, missingId is R.id.environment_spinner
        // and the message names that resource.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fragmentManager = parentFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // commit() schedules the removal and does not run it at once, so the transaction finishes
        // after this callback returns.
        fragmentTransaction.remove(this)
        fragmentTransaction.commit()
    }

    override fun onBackPressed(): Boolean {
        // Returns true only when the view is attached, its parent is a View and that parent is
        // VISIBLE. A detached view, a parent that is not a View, or a hidden or gone parent all
        // fall through to false.
        view?.parent?.let { parent ->
            if (parent is View && parent.visibility == View.VISIBLE) {
                // The message is posted with a null first argument and this string key. Returning
                // true afterwards marks the back press as handled.
                MessageBus.post(null, "DebugSettingsFragment:MID_HIDE_DEBUG_SETTINGS")
                return true
            }
        }
        return false
    }

}
