/*
 * Handles callback results for MainActivity, with kind choosing which result o carries and how it
 * is applied. Kind 0 applies an init result: it stores the info, starts loading and shows an
 * update-app notice when one exists. Kinds 1 and 2 update the stored subscription flag and tags
 * after push unregistration or registration. Kind 3 animates the content's top padding, and any
 * other kind syncs overlay visibility with the toolbar.
 */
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

/**
 * o is cast to the type the kind expects, such as InitResult, Boolean or Int, so passing the wrong
 * type throws ClassCastException.
 */
class MainActivityStateHandler(val activity: MainActivity, val kind: Int) :
    (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        val unit = Unit
        when (kind) {
            0 -> {
                val result = o as InitResult
                // The flag is cleared before either outcome is handled, so a later init can be
                // requested after a success or after a failure.
                activity.initRequested = false
                if (result is InitSuccess) {
                    val info = result.info
                    activity.initInfo.value = info
                    activity.viewModel.load(
                        activity,
                        activity.preferences.environmentUrl
                    )
                    // Any InitInfoFragment already on screen is dismissed before a new one may be
                    // shown. dismissAllowingStateLoss also works after the activity's state has
                    // been saved.
                    for (noticeFragment in activity.supportFragmentManager.fragments.filterIsInstance<InitInfoFragment>()) {
                        noticeFragment.dismissAllowingStateLoss()
                    }
                    var notice: InitInfo.Notice? = null
                    // Only the first notice whose action is ACTION_UPDATE_APP is used. For
                    // example, with notices [news, update1, update2], update1 is shown.
                    for (candidate in info.notices) {
                        if (candidate.action == InitInfo.ACTION_UPDATE_APP) {
                            notice = candidate
                            break
                        }
                    }
                    if (notice == null) return unit
                    val noticeFragment = InitInfoFragment()
                    // bundleOf accepts only types a Bundle can hold, so the notice must be
                    // Parcelable or Serializable or this throws IllegalArgumentException.
                    noticeFragment.arguments = bundleOf("ARGS_NOTICE" to notice)
                    noticeFragment.show(activity.supportFragmentManager, "InitInfo")
                    return unit
                }
                if (result is InitFailure) {
                    // On failure the last stored InitInfo is used instead; if none exists, nothing
                    // is shown.
                    val lastInfo = activity.getInitInfo()
                    if (lastInfo == null) return unit
                    val fragments = activity.supportFragmentManager.fragments
                    // Unlike the success path, an existing InitInfoFragment is kept and no second
                    // one is added; the loop only finds nothing when the fragment list is empty.
                    if (fragments !is Collection<*> || !fragments.isEmpty()) {
                        for (fragment in fragments) {
                            if (fragment is InitInfoFragment) return unit
                        }
                    }
                    var notice: InitInfo.Notice? = null
                    for (candidate in lastInfo.notices) {
                        if (candidate.action == InitInfo.ACTION_UPDATE_APP) {
                            notice = candidate
                            break
                        }
                    }
                    if (notice != null) {
                        val noticeFragment = InitInfoFragment()
                        noticeFragment.arguments = bundleOf("ARGS_NOTICE" to notice)
                        noticeFragment.show(activity.supportFragmentManager, "InitInfo")
                    }
                    return unit
                }
                // InitResult is handled only as InitSuccess or InitFailure; any other subtype
                // throws.
                throw NoWhenBranchMatchedException()
            }
            1 -> {
                val unregistered = o as Boolean
                // Only true clears the subscribed flag and posts the message; false leaves the
                // preferences unchanged.
                return if (!unregistered) unit
                else {
                    activity.preferences.setNotificationSubscribed(false)
                    // The same message id is posted after registration in kind 2, so listeners
                    // receive it for both outcomes.
                    MessageBus.post(null, "TheApplication:MID_PUSH_REGISTERED")
                    unit
                }
            }
            2 -> {
                val registered = o as Boolean
                if (registered) {
                    activity.preferences.setNotificationSubscribed(true)
                    val map = activity.preferences.tags
                    // With no stored tags, either null or empty, every DefaultTags entry is mapped
                    // to its defaultValue, saved and registered; otherwise the stored tags are
                    // registered unchanged. mapValues keeps the key order of the defaults.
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
                // The animation starts from the current padding; when that already equals the
                // target, no animator is created.
                val paddingTop = activity.binding.contentContainer.getPaddingTop()
                if (paddingTop != intValue) {
                    val animator = activity.animator
                    // A running animator is cancelled first so that two animators never write the
                    // padding at the same time.
                    if (animator != null) {
                        animator.cancel()
                    }
                    val ofInt = ValueAnimator.ofInt(paddingTop, intValue)
                    // The animation lasts 300 ms and slows toward the end; for example, going from
                    // 0 to 120 covers most of the distance early.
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
                // contentTopPadding gets the target value immediately, even while the padding is
                // still animating toward it.
                activity.contentTopPadding.value = intValue
                return unit
            }
            else -> {
                val expanded = o as Boolean
                val state = activity.overlayVisible
                // State and toolbar change only when the value differs, so repeated true, true
                // calls update the toolbar once.
                return if (state.value != expanded) {
                    state.value = expanded
                    activity.updateToolbarState()
                    unit
                } else {
                    unit
                }
            }
        }
    }
}
