package com.evnorix.tncz.notifications

import android.content.Intent
import androidx.annotation.Keep
import com.pushwoosh.Pushwoosh
import com.pushwoosh.notification.NotificationServiceExtension
import com.pushwoosh.notification.PushMessage
import com.pushwoosh.tags.TagsBundle
import com.evnorix.tncz.MainActivity
import org.json.JSONObject

@Keep
class NovaPushwooshNotificationService : NotificationServiceExtension() {

    companion object {
        /**
         * Sends the whole tag map (tag name to on/off) to the push service; the callback, when
         * given, hears on the main thread whether the service took it.
         */
        fun sendTags(tags: Map<String, Boolean>, callback: ((Boolean) -> Any?)? = null) {
            val bundle = TagsBundle.Builder()
            tags.forEach { (name, on) -> bundle.putBoolean(name, on) }
            Pushwoosh.getInstance().setTags(bundle.build()) { result -> callback?.invoke(result.isSuccess) }
        }

        /** Sends the topic map (tag name to followed) to the push service as the device's tags. */
        fun subscribeTopics(topics: Map<String, Boolean>) = sendTags(topics)
    }

    /**
     * Opens the main screen for a tapped push, passing the article id and url as extras; either
     * may be null.
     */
    public override fun startActivityForPushMessage(message: PushMessage) {
        val customDataStr = message.customData

        var id: String? = null
        var url: String? = null

        // JSONObject throws on null or malformed custom data, which leaves both id and url null.
        try {
            val customData = JSONObject(customDataStr)

            if (customData.has("id")) {
                id = customData.getString("id")
            }

            if (customData.has("articleUrl")) {
                url = customData.getString("articleUrl")
            }
        } catch (e: Exception) {
            // Missing or malformed custom data: open the app without an article.
        }

        // NEW_TASK is required when starting an activity from an application context; CLEAR_TOP
        // reuses an existing MainActivity instead of stacking another.
        val intent = Intent(applicationContext, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra("id", id)
            .putExtra("articleUrl", url)

        applicationContext?.startActivity(intent)
    }
}
