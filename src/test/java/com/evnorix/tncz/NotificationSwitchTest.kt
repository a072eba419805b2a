package com.evnorix.tncz

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.menu2.MenuFragment
import app.menu2.NotificationsFragment
import app.menu2.WebViewFragment
import app.news.AppPreferences
import app.news.MessageBus
import com.cme.newsreader.tn.cz.R
import com.evnorix.tncz.AppTestSupport.composeNodes
import com.evnorix.tncz.AppTestSupport.layout
import com.evnorix.tncz.AppTestSupport.settle
import com.evnorix.tncz.AppTestSupport.start
import com.evnorix.tncz.AppTestSupport.text
import com.evnorix.tncz.notifications.NovaFirebaseMessagingService
import com.evnorix.tncz.notifications.NovaPushwooshNotificationService
import com.google.firebase.messaging.RemoteMessage
import com.pushwoosh.Pushwoosh
import com.pushwoosh.notification.PushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** Issue 7, job 1: the notification switch (its own class: Compose in a later test of the same JVM stalls). */
@RunWith(RobolectricTestRunner::class)
class NotificationSwitchTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val push get() = Pushwoosh.getInstance()
    private val prefs get() = AppPreferences.getInstance(app)
    private val defaults = mapOf("breaking_news" to true, "top_stories" to true, "sport" to false, "showbiz" to false)
    private val article = "https://news.example/zpravy/domaci/clanek-42"
    private val allow = "Allow notifications"
    private val changeError = "Notification settings could not be changed. Please try again later."

    @Before
    fun freshInstall() {
        // The app's singletons outlive one test in Robolectric's sandbox.
        AppPreferences.instance = null
        MessageBus.observers.clear()
        push.startServerCommunication()
        push.unregisterForPushNotifications(null)
        StandInServer.start()
        StandInServer.reset()
    }

    private fun subscribed() = prefs.prefs.getBoolean("isNotificationSubscribed", false)

    /** Side menu button, then its Notifications option: the settings as the user reaches them. */
    private fun openSettings(a: MainActivity): ComposeView {
        val fm = a.supportFragmentManager
        if ((fm.findFragmentById(R.id.menu_container) as? MenuFragment)?.isClosing != false) {
            a.findViewById<View>(R.id.menu).performClick()
            settle(10)
        }
        val menu = fm.findFragmentById(R.id.menu_container) as MenuFragment
        val rows = menu.binding.options.let { rv -> (0 until rv.childCount).map(rv::getChildAt) }
        rows.first { it.findViewById<TextView>(R.id.label).text == "Notifications" }.performClick()
        settle(10)
        val fragment = menu.childFragmentManager.findFragmentById(R.id.notification_settings_container)!!
        return (fragment.requireView() as ComposeView).also { layout(it) }
    }

    /** The switch in the row of the given label. */
    private fun switchOf(view: ComposeView, label: String): SemanticsNode {
        // State set outside a composition reaches it once applied, as Compose's test rule does on
        // each wait: the sandbox's next test keeps the first test's (stopped) apply scheduler.
        Snapshot.sendApplyNotifications()
        settle(1)
        layout(view)
        val nodes = composeNodes(view)
        return nodes.drop(nodes.indexOfFirst { it.text() == label })
            .first { it.config.contains(SemanticsProperties.ToggleableState) }
    }

    private fun isOn(view: ComposeView, label: String) =
        switchOf(view, label).config[SemanticsProperties.ToggleableState] == ToggleableState.On

    private fun isEnabled(view: ComposeView, label: String) = !switchOf(view, label).config.contains(SemanticsProperties.Disabled)

    /** Settles until [done], for work on the app's worker threads (at most ~6 s). */
    private fun settleUntil(done: () -> Boolean) {
        repeat(25) { if (!done()) settle(2) }
    }

    /** Taps the row's switch and waits out the request it starts (the switches are disabled meanwhile). */
    private fun toggle(view: ComposeView, label: String) {
        switchOf(view, label).config[SemanticsActions.OnClick].action!!.invoke()
        settle(5)
        settleUntil { isEnabled(view, allow) }
        settle(2)
    }

    private fun webView(a: MainActivity) =
        (a.supportFragmentManager.findFragmentById(R.id.web_view_container) as WebViewFragment).binding.webView

    private fun lastLoaded(a: MainActivity) = shadowOf(webView(a)).lastLoadedUrl

    /** The host's callbacks for a page load: the one asked for last, or [url] when given. */
    private fun finishLoad(a: MainActivity, url: String? = null) {
        val web = webView(a)
        url?.let(web::loadUrl)
        val page = web.url
        shadowOf(web).webViewClient.onPageStarted(web, page, null)
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 10)
        shadowOf(web).webViewClient.onPageFinished(web, page)
        settle(5)
    }

    /** The Pushwoosh extension as the SDK builds it: the class named in the manifest. */
    private fun pushExtension(): NovaPushwooshNotificationService {
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        return Class.forName(meta.getString("com.pushwoosh.notification_service_extension")!!)
            .getDeclaredConstructor().newInstance() as NovaPushwooshNotificationService
    }

    private fun tapPush(customData: String?): Intent {
        pushExtension().startActivityForPushMessage(PushMessage(bundleOf("u" to customData)))
        return shadowOf(app).nextStartedActivity
    }

    /** The service the manifest registers for FCM messages, built by Robolectric. */
    private fun fcmService(): NovaFirebaseMessagingService {
        val info = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).single().serviceInfo
        return Robolectric.buildService(Class.forName(info.name).asSubclass(Service::class.java)).create().get()
            as NovaFirebaseMessagingService
    }

    private fun fcm(vararg data: Pair<String, String>) = RemoteMessage(bundleOf(*data))

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun Notification.picture() = extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)

    // Job 1
    @Test
    fun settingsSwitchRegistersSeedsTagsUnregistersAndRevertsWhenTheServiceFails() {
        val view = openSettings(start().get())
        toggle(view, allow)
        assertTrue(isOn(view, allow))
        assertTrue(subscribed())
        assertNotNull(push.pushToken)
        assertEquals(defaults, prefs.tags)
        assertEquals(defaults, push.tagsMap)

        toggle(view, allow)
        assertFalse(isOn(view, allow))
        assertFalse(subscribed())
        assertNull(push.pushToken)

        push.stopServerCommunication()
        toggle(view, allow)
        assertFalse(isOn(view, allow))
        assertTrue(isEnabled(view, allow))
        assertFalse(subscribed())
        assertNull(push.pushToken)
        assertEquals(changeError, ShadowToast.getTextOfLatestToast())
    }

}
