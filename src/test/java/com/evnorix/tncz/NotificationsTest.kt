/*
 * Tests the notification features under Robolectric: the settings screen in the side menu, the
 * prompt after the first page load, tapped Pushwoosh pushes and incoming FCM messages. The
 * abstract NotificationScreens base resets the static singletons before each test. It reaches each
 * piece the way the app does: it clicks through the side menu to the Compose settings, finds
 * switches through semantics nodes, fires the WebView client callbacks by hand, and builds the
 * push services from the class names in the manifest. NotificationsTest and NotificationSwitchTest
 * subclass it and combine these helpers with SDK and preference state in their assertions.
 */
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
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

/** Issue 7: the notification screens as the user reaches them, and the services as the host builds them. */
@RunWith(RobolectricTestRunner::class)
abstract class NotificationScreens {
    /**
     * These are getters, not stored values: each access looks the instance up again, so a test
     * sees the AppPreferences instance that is recreated after freshInstall sets the field to
     * null.
     */
    protected val app get() = RuntimeEnvironment.getApplication()
    protected val push get() = Pushwoosh.getInstance()
    protected val prefs get() = AppPreferences.getInstance(app)
    /**
     * These are the tags a first subscription is expected to seed, with two topics on and two off.
     * Tests compare prefs.tags and push.tagsMap with this map, or with this map plus one changed
     * key.
     */
    protected val defaults = mapOf("breaking_news" to true, "top_stories" to true, "sport" to false, "showbiz" to false)
    protected val article = "https://news.example/zpravy/domaci/clanek-42"
    protected val allow = "Allow notifications"
    protected val changeError = "Notification settings could not be changed. Please try again later."

    @Before
    fun freshInstall() {
        // The app's singletons outlive one test in Robolectric's sandbox.
        AppPreferences.instance = null
        // Observers registered by an earlier test's activity would otherwise still receive bus
        // posts in this test.
        MessageBus.observers.clear()
        // A failure test may leave server communication stopped. It is restarted before
        // unregistering, so each test starts unsubscribed and without a push token.
        push.startServerCommunication()
        push.unregisterForPushNotifications(null)
        StandInServer.start()
        StandInServer.reset()
    }

    /**
     * Reads the flag directly from the underlying SharedPreferences with false as the default, so
     * a cleared store counts as unsubscribed.
     */
    protected fun subscribed() = prefs.prefs.getBoolean("isNotificationSubscribed", false)

    /** Side menu button, then its Notifications option: the settings as the user reaches them. */
    protected fun openSettings(a: MainActivity): ComposeView {
        val fm = a.supportFragmentManager
        // The menu button is clicked only when the menu is absent (the safe call yields null) or
        // closing (isClosing is true). An open menu is reused, so calling openSettings a second
        // time does not close it.
        if ((fm.findFragmentById(R.id.menu_container) as? MenuFragment)?.isClosing != false) {
            a.findViewById<View>(R.id.menu).performClick()
            settle(10)
        }
        val menu = fm.findFragmentById(R.id.menu_container) as MenuFragment
        // The options RecyclerView exposes only its attached children. They are read as views and
        // matched on the text of their label.
        val rows = menu.binding.options.let { rv -> (0 until rv.childCount).map(rv::getChildAt) }
        rows.first { it.findViewById<TextView>(R.id.label).text == "Notifications" }.performClick()
        settle(10)
        // The settings are a child fragment of the menu, placed in
        // notification_settings_container. The !! fails the test if clicking the Notifications row
        // did not add it.
        val fragment = menu.childFragmentManager.findFragmentById(R.id.notification_settings_container)!!
        // layout runs once here so the Compose tree has semantics nodes before any switch is
        // looked up.
        return (fragment.requireView() as ComposeView).also { layout(it) }
    }

    /** The switch in the row of the given label. */
    protected fun switchOf(view: ComposeView, label: String): SemanticsNode {
        // State set outside a composition reaches it once applied, as Compose's test rule does on
        // each wait: the sandbox's next test keeps the first test's (stopped) apply scheduler.
        Snapshot.sendApplyNotifications()
        settle(1)
        layout(view)
        val nodes = composeNodes(view)
        // Semantics nodes arrive in tree order. Dropping every node before the first one that
        // carries the label text, then taking the first toggleable node after it, gives the switch
        // of that row. For example, with nodes [Allow notifications, switch, Breaking news,
        // switch], the label Breaking news yields the second switch. If the label is missing,
        // indexOfFirst returns -1 and drop(-1) throws IllegalArgumentException.
        return nodes.drop(nodes.indexOfFirst { it.text() == label })
            .first { it.config.contains(SemanticsProperties.ToggleableState) }
    }

    /**
     * Only ToggleableState.On counts as on; Off and Indeterminate both read as off.
     */
    protected fun isOn(view: ComposeView, label: String) =
        switchOf(view, label).config[SemanticsProperties.ToggleableState] == ToggleableState.On

    /**
     * Compose marks a disabled node with the Disabled property, so its absence means the switch is
     * enabled.
     */
    protected fun isEnabled(view: ComposeView, label: String) = !switchOf(view, label).config.contains(SemanticsProperties.Disabled)

    /** Settles until [done], for work on the app's worker threads (at most ~6 s). */
    protected fun settleUntil(done: () -> Boolean) {
        // done is checked before each wait, and the waiting stops once it holds, but the check
        // runs all 25 times. The helper never fails when done stays false; the caller's asserts
        // report that.
        repeat(25) { if (!done()) settle(2) }
    }

    /** Taps the row's switch and waits out the request it starts (the switches are disabled meanwhile). */
    protected fun toggle(view: ComposeView, label: String) {
        // The node's click action is invoked directly, as a tap would trigger it, without
        // dispatching touch events.
        switchOf(view, label).config[SemanticsActions.OnClick].action!!.invoke()
        settle(5)
        // Every switch is disabled while a request runs. Waiting for Allow to be enabled again
        // therefore waits out a request started by any row, not only by Allow.
        settleUntil { isEnabled(view, allow) }
        // One more settle after the switches are enabled again, before the caller reads toasts,
        // preferences or tags.
        settle(2)
    }

    protected fun webView(a: MainActivity) =
        (a.supportFragmentManager.findFragmentById(R.id.web_view_container) as WebViewFragment).binding.webView

    protected fun lastLoaded(a: MainActivity) = shadowOf(webView(a)).lastLoadedUrl

    /** The host's callbacks for a page load: the one asked for last, or [url] when given. */
    protected fun finishLoad(a: MainActivity, url: String? = null) {
        val web = webView(a)
        // Loading url first makes it the page whose callbacks follow. Without a url, the page
        // asked for last (web.url) is the one finished.
        url?.let(web::loadUrl)
        val page = web.url
        // The callbacks fire in the order a real load gives them: started, then progress, then
        // finished. Test 3 shows that the host's handling of these callbacks brings up the
        // first-run prompt.
        shadowOf(web).webViewClient.onPageStarted(web, page, null)
        shadowOf(web).webChromeClient!!.onProgressChanged(web, 10)
        shadowOf(web).webViewClient.onPageFinished(web, page)
        settle(5)
    }

    /** The Pushwoosh extension as the SDK builds it: the class named in the manifest. */
    protected fun pushExtension(): NovaPushwooshNotificationService {
        // The extension's class name is read from the application's manifest meta-data. The !!
        // fails the test if the manifest names no class.
        val meta = app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
        // Needs a no-argument constructor. The cast fails if the manifest names any class other
        // than NovaPushwooshNotificationService.
        return Class.forName(meta.getString("com.pushwoosh.notification_service_extension")!!)
            .getDeclaredConstructor().newInstance() as NovaPushwooshNotificationService
    }

    protected fun tapPush(customData: String?): Intent {
        // The custom data is placed under the key u of the push bundle. Robolectric records the
        // started activity instead of launching it, and nextStartedActivity returns that intent
        // and removes it.
        pushExtension().startActivityForPushMessage(PushMessage(bundleOf("u" to customData)))
        return shadowOf(app).nextStartedActivity
    }

    /** The service the manifest registers for FCM messages, built by Robolectric. */
    protected fun fcmService(): NovaFirebaseMessagingService {
        // The service is found through the MESSAGING_EVENT intent it handles. single() fails
        // unless exactly one service in the package declares that intent.
        val info = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0).single().serviceInfo
        // create() runs the service's onCreate, so onMessageReceived is called on a service in its
        // created state.
        return Robolectric.buildService(Class.forName(info.name).asSubclass(Service::class.java)).create().get()
            as NovaFirebaseMessagingService
    }

    /**
     * Builds the message from a bundle of string pairs, so each test decides exactly which data
     * and notification keys it carries.
     */
    protected fun fcm(vararg data: Pair<String, String>) = RemoteMessage(bundleOf(*data))

    /**
     * Every notification posted so far, as recorded by the shadow NotificationManager.
     */
    protected fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * The big-picture bitmap from the notification's extras, or null when none was attached.
     */
    protected fun Notification.picture() = extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap::class.java)

}

/** Issue 7: notification settings, push registration and tags, the first-run prompt, incoming pushes. */
class NotificationsTest : NotificationScreens() {
    // Job 1: NotificationSwitchTest
    // Job 2
    @Test
    fun topicSwitchStoresAndSendsTheTagMapAndTheReopenedScreenShowsIt() {
        val a = start().get()
        val view = openSettings(a)
        // The header is drawn in the panel's text colour, readable on the menu's background.
        val header = composeNodes(view).filter { it.text() == "Notifications" || it.text() == "Close" }.map { node ->
            mutableListOf<TextLayoutResult>().also { node.config[SemanticsActions.GetTextLayoutResult].action!!(it) }[0].layoutInput.style.color
        }
        // Both header texts, Notifications and Close, must be laid out in the menu_topic_text
        // colour. Each colour comes from the first TextLayoutResult that GetTextLayoutResult added
        // to the list.
        assertEquals(List(2) { Color(a.getColor(R.color.menu_topic_text)) }, header)
        // Topic switches stay disabled until the user is subscribed, so Allow is switched on
        // first.
        toggle(view, allow)
        toggle(view, "Sport")
        // Adding a pair replaces the existing sport value, which gives breaking_news, top_stories
        // and sport on, and showbiz off.
        assertEquals(defaults + ("sport" to true), prefs.tags)
        assertEquals(defaults + ("sport" to true), push.tagsMap)
        assertEquals("Notification topics saved", ShadowToast.getTextOfLatestToast())
        toggle(view, "Breaking news")
        // Switching Breaking news off must reach the SDK tags as the value false, not as a missing
        // key.
        assertEquals(false, push.tagsMap["breaking_news"])

        a.findViewById<View>(R.id.menu).performClick() // closes the side menu
        settle(10)
        // Reopening builds a new ComposeView, so the switch states below must come from stored
        // values: Allow on, Breaking news off, Top stories on, Sport on, Showbiz off.
        val reopened = openSettings(a)
        assertFalse(reopened === view)
        assertEquals(listOf(true, false, true, true, false),
            listOf(allow, "Breaking news", "Top stories", "Sport", "Showbiz").map { isOn(reopened, it) })
    }

    // Job 3
    @Test
    fun firstPageLoadPromptsOnceNoLeavesItOffYesSubscribes() {
        val a = start().get()
        // On a fresh install, the first finished page load shows the prompt.
        finishLoad(a)
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(prompt.isShowing)
        // The dialog must use the app's AlertDialog theme. The cast expects its context to be a
        // ContextThemeWrapper.
        assertEquals(R.style.Theme_AlertDialog, (prompt.context as android.view.ContextThemeWrapper).themeResId)
        // texts lists the dialog's text in view order. Only the first two entries, the title and
        // the message, are checked.
        assertEquals(listOf("Notifications", "Would you like to be notified of important news?"), AppTestSupport.texts(prompt.window!!.decorView).take(2))
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle(5)
        assertFalse(prompt.isShowing)
        assertFalse(subscribed())
        assertNull(push.pushToken)
        // After No, a later page load must not show another dialog: the latest dialog is still the
        // dismissed one.
        finishLoad(a, "https://news.example/sport")
        assertSame(prompt, ShadowDialog.getLatestDialog())

        // Clearing every preference makes the app behave as if it had never asked, so the next
        // page load brings the prompt back.
        prefs.prefs.edit().clear().commit() // a new install: the prompt again, answered Yes
        finishLoad(a, "https://news.example/zpravy")
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(again === prompt)
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(5)
        // Yes subscribes the same way the switch does: a push token, and the default tags seeded
        // locally and on the SDK.
        assertTrue(subscribed())
        assertNotNull(push.pushToken)
        assertEquals(defaults, prefs.tags)
        assertEquals(defaults, push.tagsMap)
    }

    // Job 4
    @Test
    fun tappedPushwooshPushOpensItsArticleAndBadCustomDataOpensTheApp() {
        // The custom data is JSON with id and articleUrl. The started intent must target
        // MainActivity and carry the id as an extra.
        val intent = tapPush("""{"id":"42","articleUrl":"$article"}""")
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("42", intent.getStringExtra("id"))
        // Starting MainActivity with that intent must load the article in the WebView.
        assertEquals(article, lastLoaded(start(intent).get()))

        // Custom data that is not JSON still opens MainActivity, with neither extra set.
        val plain = tapPush("not json")
        assertEquals(MainActivity::class.java.name, plain.component!!.className)
        assertNull(plain.getStringExtra("id"))
        assertNull(plain.getStringExtra("articleUrl"))
        // Clears the observers left by the activity started above, before a second activity starts
        // in the same test.
        MessageBus.observers.clear()
        // Empty JSON carries no article, so the new activity loads the home page.
        assertEquals("https://news.example/", lastLoaded(start(tapPush("{}")).get()))
    }

    // Job 5
    @Test
    fun fcmNotificationIsPostedWithItsPictureDataOnlyIsNotAndTappingOpensTheArticle() {
        val service = fcmService()
        // A message with only data keys must post no notification.
        service.onMessageReceived(fcm("id" to "7", "articleUrl" to article))
        settle(5)
        assertEquals(0, notifications().size)

        service.onMessageReceived(fcm("gcm.n.e" to "1", "gcm.n.title" to "Title", "gcm.n.body" to "Body",
            "gcm.n.image" to "https://news.example/images/push.png", "id" to "7", "articleUrl" to article))
        settleUntil { notifications().isNotEmpty() }
        val posted = notifications().single()
        assertEquals("Title", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Body", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertTrue(StandInServer.REQUESTS.contains("news.example /images/push.png"))
        // A picture 16 pixels wide shows that the fetched image became the notification's big
        // picture.
        assertEquals(16, posted.picture()!!.width)

        // savedIntent is the intent wrapped in the content PendingIntent. Tapping the notification
        // opens MainActivity with the article as the articleUrl extra.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(article, tap.getStringExtra("articleUrl"))
    }

    // Rules: topics need a subscription, a resubscription keeps them; a failed unsubscription is put
    // back, a topic that could not be sent is kept; both failures are told.
    @Test
    fun topicsWaitForSubscriptionSurviveResubscribingAndFailuresAreReported() {
        val view = openSettings(start().get())
        // Topic switches stay disabled until Allow is on.
        assertFalse(isEnabled(view, "Sport"))
        toggle(view, allow)
        assertTrue(isEnabled(view, "Sport"))
        toggle(view, "Sport")
        // Allow is switched off and on again. Sport is still on afterwards, which shows the
        // defaults were seeded only on the first subscription.
        toggle(view, allow)
        toggle(view, allow)
        assertEquals(defaults + ("sport" to true), prefs.tags) // seeded once only
        assertTrue(isOn(view, "Sport"))

        // With server communication stopped, the Showbiz change cannot be sent. It is still stored
        // as true, and the save error is shown as a toast.
        push.stopServerCommunication()
        toggle(view, "Showbiz")
        assertEquals("Notification topics could not be saved", ShadowToast.getTextOfLatestToast())
        assertEquals(true, prefs.tags!!["showbiz"])
        toggle(view, allow) // unsubscribing fails: back on
        // The failed unsubscription leaves Allow on, the subscribed flag true and the topics
        // enabled, and reports changeError.
        assertTrue(isOn(view, allow))
        assertTrue(subscribed())
        assertTrue(isEnabled(view, "Sport"))
        assertEquals(changeError, ShadowToast.getTextOfLatestToast())
    }

    // Rules: a subscribed user is not prompted; a running app takes a tapped push; a picture that fails still posts.
    @Test
    fun subscribedUserIsNotPromptedRunningAppLoadsTappedPushesAndMissingPicturesStillPost() {
        val controller = start()
        // The flag is set before the first page finishes loading, so no dialog is created in this
        // test.
        prefs.setNotificationSubscribed(true)
        finishLoad(controller.get())
        assertNull(ShadowDialog.getLatestDialog())

        // newIntent hands a tapped push to the running activity, which must load its article.
        controller.newIntent(tapPush("""{"articleUrl":"$article"}"""))
        settle(5)
        assertEquals(article, lastLoaded(controller.get()))
        // The plain http article URL must not be loaded: the web view stays on the previous
        // article.
        controller.newIntent(tapPush("""{"articleUrl":"http://news.example/plain"}"""))
        settle(5)
        assertEquals(article, lastLoaded(controller.get()))

        fcmService().onMessageReceived(fcm("gcm.n.e" to "1", "gcm.n.title" to "No picture",
            "gcm.n.image" to "https://news.example/images/missing.png", "gcm.n.android_channel_id" to "breaking"))
        settleUntil { notifications().isNotEmpty() }
        val posted = notifications().single()
        assertEquals("No picture", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("breaking", posted.channelId)
        assertNull(posted.picture())
    }

    // The mended slip: the settings' bus listener was added again on every start.
    @Test
    fun afterAStopAndStartTheSettingsShowThePromptsYes() {
        val controller = start()
        val view = openSettings(controller.get())
        // The activity is stopped and started again while the settings view stays open.
        controller.pause().stop().start().resume()
        settle(5)
        finishLoad(controller.get())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle(5)
        // The view opened before the restart must show Allow on after the prompt's Yes, so the
        // settings still receive the subscription change.
        assertTrue(isOn(view, allow))
    }
}
