package app.ui

import android.animation.ValueAnimator
import android.view.animation.DecelerateInterpolator
import androidx.core.os.bundleOf
import app.menu2.InitInfoFragment
import app.news.InitFailure
import app.news.InitResult
import app.news.InitSuccess
import app.news.MessageBus
import com.evnorix.tncz.MainActivity
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.notifications.NovaPushwooshNotificationService
import app.tags.DefaultTags
import app.push.PushRegistrar

class MainActivityStateHandler(val activity: MainActivity, val kind: Int) :
    (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        val unit = Unit
        when (kind) {
            0 -> {
                val result = o as InitResult
                // Cleared first so a new init request may be issued whatever the outcome.
                activity.initRequested = false
                if (result is InitSuccess) {
                    val info = result.info
                    activity.initInfo.value = info
                    activity.viewModel.load(
                        activity,
                        activity.preferences.environmentUrl
                    )
                    // Existing notice dialogs are dismissed before the fresh notice list can show
                    // a new one.
                    for (noticeFragment in activity.supportFragmentManager.fragments.filterIsInstance<InitInfoFragment>()) {
                        noticeFragment.dismissAllowingStateLoss()
                    }
                    var notice: InitInfo.Notice? = null
                    // Only the first notice with action "updateapps" is shown; all other notices
                    // are ignored.
                    for (o2 in info.notices) {
                        if (o2.action == InitInfo.ACTION_UPDATE_APP) {
                            notice = o2
                            break
                        }
                    }
                    if (notice == null) return unit
                    val noticeFragment2 = InitInfoFragment()
                    noticeFragment2.arguments = bundleOf("ARGS_NOTICE" to notice)
                    noticeFragment2.show(activity.supportFragmentManager, "InitInfo")
                    return unit
                }
                // On failure, the last known init info is reused, but only when no notice dialog
                // is already open, to avoid duplicates.
                if (result is InitFailure) {
                    val info2 = activity.getInitInfo()
                    if (info2 == null) return unit
                    val fragments = activity.supportFragmentManager.fragments
                    if (fragments !is Collection<*> || !fragments.isEmpty()) {
                        for (o3 in fragments) {
                            if (o3 is InitInfoFragment) return unit
                        }
                    }
                    var notice2: InitInfo.Notice? = null
                    for (o4 in info2.notices) {
                        if (o4.action == InitInfo.ACTION_UPDATE_APP) {
                            notice2 = o4
                            break
                        }
                    }
                    if (notice2 != null) {
                        val noticeFragment3 = InitInfoFragment()
                        noticeFragment3.arguments = bundleOf("ARGS_NOTICE" to notice2)
                        noticeFragment3.show(activity.supportFragmentManager, "InitInfo")
                    }
                    return unit
                }
                throw NoWhenBranchMatchedException()
            }
            1 -> {
                val booleanValue = o as Boolean
                return if (!booleanValue) unit
                else {
                    // A true result here means push registration was undone, so the stored
                    // subscribed flag is turned off.
                    activity.preferences.setNotificationSubscribed(false)
                    MessageBus.post(null, "TheApplication:MID_PUSH_REGISTERED")
                    unit
                }
            }
            2 -> {
                val booleanValue2 = o as Boolean
                if (booleanValue2) {
                    activity.preferences.setNotificationSubscribed(true)
                    val map = activity.preferences.tags
                    // With no saved tags, every default tag's defaultValue is stored and
                    // registered, so the first subscription starts from a full tag set.
                    if (map == null || map.isEmpty()) {
                        val linkedHashMap = DefaultTags.defaults.mapValues { entry -> entry.value.defaultValue }
                        activity.preferences.setTags(linkedHashMap)
                        PushRegistrar.registerTags(NovaPushwooshNotificationService, linkedHashMap)
                    } else {
                        PushRegistrar.registerTags(NovaPushwooshNotificationService, map)
                    }
                    MessageBus.post(null, "TheApplication:MID_PUSH_REGISTERED")
                }
                return unit
            }
            3 -> {
                val intValue = o as Int
                val paddingTop = activity.binding.contentContainer.getPaddingTop()
                // Animates only when the padding actually changes; any running animation is
                // cancelled first so two animators never fight over the padding.
                if (paddingTop != intValue) {
                    val animator = activity.animator
                    if (animator != null) {
                        animator.cancel()
                    }
                    val ofInt = ValueAnimator.ofInt(paddingTop, intValue)
                    ofInt.setDuration(300)
                    ofInt.setInterpolator(DecelerateInterpolator())
                    ofInt.addUpdateListener(
                        PaddingAnimatorListener(
                            1,
                            activity
                        )
                    )
                    activity.animator = ofInt
                    ofInt.start()
                }
                // The page state gets the target value immediately, even while the padding is
                // still animating toward it.
                activity.contentTopPadding.value = intValue
                return unit
            }
            else -> {
                val booleanValue3 = o as Boolean
                val state = activity.overlayVisible
                // The toolbar is refreshed only when the overlay visibility really changes.
                return if (state.value != booleanValue3) {
                    state.value = booleanValue3
                    activity.updateToolbarState()
                    unit
                } else {
                    unit
                }
            }
        }
    }
}
