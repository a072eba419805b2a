package parser

import com.evnorix.tncz.model.BottomMenuItem
import org.json.JSONArray
import org.json.JSONObject

/** Reads the bottom menu (GET /api/v1/mobile-app/app-bottom-menu): an array of items. */
object BottomMenuItemParser {
    /** Throws JSONException when an item lacks its title or icon. */
    fun parseList(array: JSONArray): List<BottomMenuItem> =
        (0 until array.length()).map { parse(array.getJSONObject(it)) }

    /**
     * Missing title or icon throws. Other keys read as null when absent or JSON null. getBoolean
     * also accepts the strings "true" and "false".
     */
    fun parse(json: JSONObject): BottomMenuItem = BottomMenuItem(
        title = json.getString("title"),
        url = json.optStringOrNull("url"),
        icon = json.getString("icon"),
        foregroundColor = json.optStringOrNull("foregroundColor"),
        interactive = if (json.isNull("interactive")) null else json.getBoolean("interactive"),
        // Sub-items nest the same shape; an absent list stays null.
        subItems = json.optJSONArray("subItems")?.let { parseList(it) }
    )
}

/** The string under [name], or null when it is absent or JSON null. */
internal fun JSONObject.optStringOrNull(name: String): String? = if (isNull(name)) null else getString(name)
