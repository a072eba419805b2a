/*
 * Keeps app settings in encrypted shared preferences as typed properties: the theme as an enum
 * ordinal, a base URL with a default, an install UUID created on first read, and tags stored as
 * one JSON object string. Writes go through the private edit helper, which applies them
 * asynchronously.
 */
package app.news

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.theme.ThemeMode
import java.util.LinkedHashMap
import java.util.UUID
import org.json.JSONObject

class AppPreferences(context: Context) {
    /**
     * Key names are encrypted with deterministic AES-SIV so the same name maps to the same stored
     * key on every lookup; values are encrypted with AES-GCM.
     */
    val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context.applicationContext,
        "com.cme.newsreader.tn.cz_encrypted_preferences",
        MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )
    val tagsKey = "pushwoosh_tags"

    fun setNotificationSubscribed(subscribed: Boolean) =
        prefs.edit { putBoolean("isNotificationSubscribed", subscribed) }

    /**
     * Stored as the enum ordinal, and read as index 2 when nothing is saved, so reordering
     * ThemeMode changes what saved values mean.
     */
    var theme: ThemeMode
        get() = ThemeMode.values()[prefs.getInt("theme", 2)]
        set(value) = prefs.edit { putInt("theme", value.ordinal) }

    val environmentUrl: String
        get() = prefs.getString("environmentUrl", null) ?: "https://news.example/"

    val appUuid: String
        get() = prefs.getString("app_uuid", null) ?: UUID.randomUUID()
            .toString()
            .also { prefs.edit().putString("app_uuid", it).apply() }

    /**
     * Null when no tags were saved; otherwise each JSON key becomes an entry, and a value that is
     * not a boolean makes getBoolean throw.
     */
    val tags: LinkedHashMap<String, Boolean>?
        get() = prefs.getString(tagsKey, null)?.let { tagsString ->
            val tagsObject = JSONObject(tagsString)
            tagsObject.keys()
                .asSequence()
                .associateTo(LinkedHashMap()) { it to tagsObject.getBoolean(it) }
        }

    /**
     * Overwrites the stored JSON as a whole, so tags missing from the map are dropped.
     */
    fun setTags(tags: Map<String, Boolean>) {
        val tagsObject = JSONObject().apply {
            tags.forEach { (key, value) -> put(key, value) }
        }
        prefs.edit {
            putString(tagsKey, tagsObject.toString())
        }
    }

    companion object {
        var instance: AppPreferences? = null

        /** The shared instance, created from the application context on first use. */
        fun getInstance(context: Context): AppPreferences =
            instance ?: AppPreferences(context.applicationContext).also { instance = it }

        /**
         * Runs the block on a fresh editor, then calls apply(), which updates memory at once and
         * writes to disk in the background.
         */
        private inline fun SharedPreferences.edit(block: SharedPreferences.Editor.() -> Unit) =
            edit().apply(block).apply()
    }
}
