/*
 * Tracks activity lifecycle callbacks across the whole application but reacts only to
 * FullscreenActivity instances; other activities and the remaining lifecycle events are ignored.
 * On creation it stores the activity, attaches lifecycleCallbacks to the given fragment manager
 * and reports CREATED to stateListener. On destruction it detaches itself and those callbacks,
 * then reports DESTROYED.
 */
package app.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.menu2.ContentLambda
import app.lifecycle.FragmentLifecycleObserver
import com.evnorix.tncz.FullscreenActivity

class FragmentActivityTracker(
    val fragmentManager: FragmentManager,
    val stateListener: ContentLambda
) : Application.ActivityLifecycleCallbacks {
    var activity: Activity? = null

    val lifecycleCallbacks = FragmentLifecycleObserver(1, fragmentManager, this)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is FullscreenActivity) return
        this.activity = activity
        // Passing false registers for fragments of this manager only, not for fragments inside
        // child fragment managers.
        this.fragmentManager.registerFragmentLifecycleCallbacks(this.lifecycleCallbacks, false)
        this.stateListener(Lifecycle.State.CREATED, activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity !is FullscreenActivity) return
        // The tracker removes itself from the application here, so it sees only one
        // FullscreenActivity destruction; the stored activity field is left as it is.
        activity.application.unregisterActivityLifecycleCallbacks(this)
        this.fragmentManager.unregisterFragmentLifecycleCallbacks(this.lifecycleCallbacks)
        this.stateListener(Lifecycle.State.DESTROYED, activity)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
