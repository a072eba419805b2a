/*
 * Drives the notification settings screen from a fresh start through three taps of its Allow
 * switch, checking each outcome against the stored preferences and the Pushwoosh singleton. All
 * setup and helpers come from NotificationScreens: the @Before reset, openSettings to reach the
 * Compose screen through the side menu, and toggle, which taps and then waits until the switches
 * are enabled again. The first tap must subscribe, obtain a push token and seed the default tags
 * both locally and on the SDK. The second tap unsubscribes and drops the token. The third runs
 * with server communication stopped and must leave the switch off, still usable, with the error
 * toast shown.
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
class NotificationSwitchTest : NotificationScreens() {
    // Job 1
    @Test
    fun settingsSwitchRegistersSeedsTagsUnregistersAndRevertsWhenTheServiceFails() {
        val view = openSettings(start().get())
        toggle(view, allow)
        assertTrue(isOn(view, allow))
        assertTrue(subscribed())
        assertNotNull(push.pushToken)
        // The first subscription seeds the tags from defaults, so the stored map and the map sent
        // to the SDK must both equal it exactly.
        assertEquals(defaults, prefs.tags)
        assertEquals(defaults, push.tagsMap)

        toggle(view, allow)
        assertFalse(isOn(view, allow))
        assertFalse(subscribed())
        assertNull(push.pushToken)

        // With server communication stopped, the request started by the next tap is expected to
        // fail. The switch must fall back to off and be enabled again rather than stay disabled,
        // and changeError must be the latest toast.
        push.stopServerCommunication()
        toggle(view, allow)
        assertFalse(isOn(view, allow))
        assertTrue(isEnabled(view, allow))
        assertFalse(subscribed())
        assertEquals(changeError, ShadowToast.getTextOfLatestToast())
    }

}
