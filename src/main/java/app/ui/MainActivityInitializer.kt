/*
 * Runs one of three setup actions for MainActivity, chosen by kind when it is built. Kind 0
 * inflates activity_main and checks the required child views one by one, returning a MainBinding
 * or throwing an error that names the first missing view. Kind 1 returns the shared AppPreferences
 * and creates it on first use. Any other kind switches the activity to compact layout once.
 */
package app.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.MainActivity
import viewbinding.MainBinding
import app.news.AppPreferences

/**
 * The result type is Any because the branches return a MainBinding, an AppPreferences or Unit; the
 * caller must cast it to the type that matches the kind it chose.
 */
class MainActivityInitializer(val activity: MainActivity, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // The view is inflated with no parent and is not attached, so it still has to be
                // set as the activity's content; layout params from a parent are not applied to
                // the root.
                val view = activity.layoutInflater.inflate(R.layout.activity_main, null, false)
                // i always holds the id of the view being checked. When a lookup fails, control
                // drops out of the nested ifs with i unchanged, and the error below reports it.
                // For example, if close_search is absent, i equals R.id.close_search when the
                // message is built.
                var i = R.id.actions_container
                // actions_container is only checked for presence; like beta_red_dot and
                // intro_container, it is never passed to MainBinding.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.actions_container) != null) {
                    i = R.id.back
                    val view1 = ViewBindings.findChildViewById<ImageView>(view, R.id.back)
                    if (view1 != null) {
                        i = R.id.beta_red_dot
                        if (ViewBindings.findChildViewById<ImageView>(view, R.id.beta_red_dot) != null) {
                            i = R.id.bottom_menu_container
                            val layout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.bottom_menu_container)
                            if (layout != null) {
                                i = R.id.close_search
                                val view2 = ViewBindings.findChildViewById<ImageView>(view, R.id.close_search)
                                if (view2 != null) {
                                    i = R.id.content_cover
                                    val view3: View? = ViewBindings.findChildViewById(view, R.id.content_cover)
                                    if (view3 != null) {
                                        i = R.id.header_menu_compose
                                        val view4 = ViewBindings.findChildViewById<ComposeView>(view, R.id.header_menu_compose)
                                        if (view4 != null) {
                                            i = R.id.intro_container
                                            if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.intro_container) != null) {
                                                i = R.id.logo
                                                val view5 = ViewBindings.findChildViewById<ImageView>(view, R.id.logo)
                                                if (view5 != null) {
                                                    // menu is looked up without updating i and without a
                                                    // null check, so it is optional and view6 may reach
                                                    // MainBinding as null.
                                                    val view6 = ViewBindings.findChildViewById<ImageView>(view, R.id.menu)
                                                    i = R.id.menu_container
                                                    val layout1 = ViewBindings.findChildViewById<FrameLayout>(view, R.id.menu_container)
                                                    if (layout1 != null) {
                                                        i = R.id.open_search
                                                        val view7 = ViewBindings.findChildViewById<ImageView>(view, R.id.open_search)
                                                        if (view7 != null) {
                                                            // pull_up_holder_compose_view is optional in the
                                                            // same way as menu, so view8 may be null.
                                                            val view8 = ViewBindings.findChildViewById<ComposeView>(view, R.id.pull_up_holder_compose_view)
                                                            i = R.id.search_container
                                                            val layout2 = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.search_container)
                                                            if (layout2 != null) {
                                                                i = R.id.search_field
                                                                val text = ViewBindings.findChildViewById<EditText>(view, R.id.search_field)
                                                                if (text != null) {
                                                                    i = R.id.share
                                                                    val view9 = ViewBindings.findChildViewById<ImageView>(view, R.id.share)
                                                                    if (view9 != null) {
                                                                        i = R.id.title
                                                                        val view10 = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                                                                        if (view10 != null) {
                                                                            i = R.id.top_bar
                                                                            val layout3 = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.top_bar)
                                                                            if (layout3 != null) {
                                                                                i = R.id.web_view_container
                                                                                val layout4 = ViewBindings.findChildViewById<FrameLayout>(view, R.id.web_view_container)
                                                                                if (layout4 != null) {
                                                                                    // The root is cast directly, so a layout whose root
                                                                                    // is not a ConstraintLayout fails here with a
                                                                                    // ClassCastException rather than the missing-view
                                                                                    // error.
                                                                                    val layout5 = view as ConstraintLayout
                                                                                    // The root comes first, then the 16 child views in
                                                                                    // alphabetical order of their ids; this order has to
                                                                                    // match the MainBinding constructor's parameters.
                                                                                    return MainBinding(layout5, view1, layout, view2, view3, view4, view5, view6, layout1, view7, view8, layout2, text, view9, view10, layout3, layout4)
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
                                }
                            }
                        }
                    }
                }
                // getResourceName returns the full package:type/entry form of the id, so the
                // message names the exact missing view.
                val s = "Missing required view with ID: " + view.resources.getResourceName(i)
                throw NullPointerException(s)
            }
            1 -> {
                // The instance is built from the application context, so the shared preferences
                // object keeps no reference to this activity.
                if (AppPreferences.instance == null) {
                    val applicationContext: Context = activity.applicationContext
                    AppPreferences.instance = AppPreferences(applicationContext)
                }
                val preferences = AppPreferences.instance
                // The !! throws a NullPointerException if the instance is null at this point.
                return preferences!!
            }
            else -> {
                // The guard lets only the first call act: it sets compactLayout and recomputes the
                // bottom padding, and later calls return without changes.
                if (!activity.compactLayout) {
                    activity.compactLayout = true
                    activity.updateBottomPadding()
                }
                return Unit
            }
        }
    }
}
