/*
 * Checks that InitInfoParser turns init JSON into notices and two menus, joining relative menu
 * URLs onto a base URL and dropping array entries that are not objects. It also checks that
 * InitInfo, TopicItem.Topic and TopicItem.SecondaryMenu come back equal after a trip through a
 * Parcel.
 */
package com.evnorix.tncz.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitInfoTest {

    /**
     * The notices array mixes one valid object with a bare string. The menu URLs cover a
     * leading-slash path, a path without a slash, and an absolute URL.
     */
    private val json = """
        {"notices": [
            {"title": "Update", "text": "New version", "forced": true, "action": "updateapps",
             "buttonText": "Update", "skipButtonText": "Later"},
            "not an object"],
         "menu": [
            {"title": "News", "url": "/news", "submenu": [
                {"title": "World", "url": "news/world/", "submenu": []}]},
            {"title": "Sport", "url": "https://sport.example/", "submenu": []}],
         "secondaryMenu": [{"title": "Weather", "url": "/weather/", "submenu": []}]}
    """.trimIndent()

    @Test
    fun parsesMenusJoinsRelativeUrlsAndSkipsBadNotices() {
        val info = InitInfoParser.parseInitInfo(JSONObject(json), "https://news.example/")

        // The string entry is skipped, so one notice is left.
        assertEquals(1, info.notices.size)
        assertEquals(
            InitInfo.Notice("Update", "New version", true, "updateapps", "Update", "Later"),
            info.notices[0]
        )
        assertEquals("https://news.example/news", info.menu[0].url)
        // The nested relative path is joined to the base as well, while the absolute URL at 425
        // stays unchanged.
        assertEquals("https://news.example/news/world/", info.menu[0].submenu[0].url)
        assertEquals("https://sport.example/", info.menu[1].url)
        assertEquals("https://news.example/weather/", info.secondaryMenu[0].url)
    }

    /**
     * When the secondaryMenu array is missing, the whole parse throws JSONException instead of
     * returning an empty menu.
     */
    @Test(expected = JSONException::class)
    fun missingArrayFailsTheParse() {
        InitInfoParser.parseInitInfo(JSONObject("""{"notices": [], "menu": []}"""), "https://news.example")
    }

    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        try {
            value.writeToParcel(parcel, 0)
            // Rewinding to 0 is needed because the reader would otherwise start at the end of the
            // written data.
            parcel.setDataPosition(0)
            return creator.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun initInfoAndTopicItemsSurviveTheParcel() {
        val info = InitInfoParser.parseInitInfo(JSONObject(json), "https://news.example")
        // The extra notice has a null secondaryButtonText, so the round trip must also carry a
        // null string through the parcel.
        val withNullSkip = info.copy(notices = info.notices + info.notices[0].copy(secondaryButtonText = null))
        assertEquals(withNullSkip, roundTrip(withNullSkip, InitInfo.CREATOR))

        val topic = roundTrip(TopicItem.Topic(info.menu[0], true), TopicItem.Topic.CREATOR)
        assertEquals(info.menu[0], topic.item)
        assertTrue(topic.isSelected)
        val secondary = roundTrip(TopicItem.SecondaryMenu(info.secondaryMenu), TopicItem.SecondaryMenu.CREATOR)
        assertEquals(info.secondaryMenu, secondary.items)
    }
}
