package transitions

import android.app.Activity
import android.os.Build
import androidx.annotation.RequiresApi
import com.cme.newsreader.tn.cz.R

/** The activity transitions of Android 14 and later. */
object ActivityTransitions {
    /** The fade pair for opening and for closing the activity. */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun overrideTransition(activity: Activity) {
        // Each call sets one direction only, so both OPEN and CLOSE are needed; otherwise closing
        // keeps the default animation.
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.fade_in, R.anim.fade_out)
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.fade_in, R.anim.fade_out)
    }
}
