package parser

import com.evnorix.tncz.model.HeaderMenuItem
import com.evnorix.tncz.model.HeaderMenuResponse
import com.evnorix.tncz.model.HeaderMenuResponseResult
import org.json.JSONObject

/**
 * Reads the header menu (GET /api/v1/tnapp/app-header-menu): {"result": {"status"}, "menu": item},
 * where the root item's submenu holds the entries.
 */
object HeaderMenuResponseParser {
    /** Throws JSONException when result, menu, or an item's title or icon is missing. */
    fun parse(json: JSONObject): HeaderMenuResponse = HeaderMenuResponse(
        result = HeaderMenuResponseResult(json.getJSONObject("result").getString("status")),
        menu = parseItem(json.getJSONObject("menu"))
    )

    /**
     * Recursive, so a missing title or icon at any depth throws for the whole menu. Optional keys
     * become null when absent or JSON null.
     */
    fun parseItem(json: JSONObject): HeaderMenuItem = HeaderMenuItem(
        title = json.getString("title"),
        url = json.optStringOrNull("url"),
        icon = json.getString("icon"),
        placeholder = json.optStringOrNull("placeholder"),
        backgroundColor = json.optStringOrNull("backgroundColor"),
        // The submenu nests the same shape; an absent list stays null.
        submenu = json.optJSONArray("submenu")?.let { array ->
            (0 until array.length()).map { parseItem(array.getJSONObject(it)) }
        }
    )
}
