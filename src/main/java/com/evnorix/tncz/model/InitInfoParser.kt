/*
 * Builds an InitInfo from a startup JSON object and turns relative menu URLs into absolute ones
 * against baseUrl. Notices are read leniently, one by one. The menu and secondaryMenu arrays go to
 * parseMenus, which recurses into each submenu and throws JSONException on any missing key.
 */
package com.evnorix.tncz.model

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

object InitInfoParser {
    fun parseInitInfo(json: JSONObject, baseUrl: String): InitInfo {
        // getJSONArray throws if "notices" is absent, so the whole call fails even though
        // individual bad notices are tolerated.
        val noticesJson = json.getJSONArray("notices")
        val notices = ArrayList<InitInfo.Notice>(noticesJson.length())
        repeat(noticesJson.length()) { index ->
            try {
                // getJSONObject throws for an entry that is not an object, and the catch below
                // turns that into a skipped notice.
                val item = noticesJson.getJSONObject(index)
                // Missing keys fall back to defaults. This means secondaryButtonText is an empty
                // string rather than null after parsing.
                notices.add(
                    InitInfo.Notice(
                        title = item.optString("title", ""),
                        message = item.optString("text", ""),
                        isForced = item.optBoolean("forced", false),
                        action = item.optString("action", InitInfo.ACTION_NONE),
                        primaryButtonText = item.optString("buttonText", ""),
                        secondaryButtonText = item.optString("skipButtonText", "")
                    )
                )
            } catch (_: Exception) {
                // Skip notices that cannot be parsed.
            }
        }
        // Unlike notices, menu entries are strict: one malformed item anywhere in the tree aborts
        // the parse.
        val menuJson = json.getJSONArray("menu")
        val menu = parseMenus(baseUrl, menuJson)
        val secondaryMenuJson = json.getJSONArray("secondaryMenu")
        val secondaryMenu = parseMenus(baseUrl, secondaryMenuJson)
        return InitInfo(
            notices = notices,
            menu = menu,
            secondaryMenu = secondaryMenu
        )
    }

    fun parseMenus(baseUrl: String, array: JSONArray): ArrayList<InitInfo.Menu> {
        val menus = ArrayList<InitInfo.Menu>(array.length())
        for (i in 0 until array.length()) {
            val menuItem = array.getJSONObject(i)
            val title = menuItem.getString("title")
            val url = menuItem.getString("url").let {
                // Any URL starting with "http", including "https", is treated as already absolute
                // and kept unchanged.
                if (it.startsWith("http")) {
                    it
                } else {
                    val normalizedBaseUrl = if (baseUrl.endsWith("/")) {
                        baseUrl.substring(0, baseUrl.length - 1)
                    } else {
                        baseUrl
                    }
                    val normalizedPath = if (it.startsWith("/")) {
                        // Drops the leading slash: "/news" becomes "news".
                        it.substring(1)
                    } else {
                        it
                    }
                    "$normalizedBaseUrl/$normalizedPath"
                }
            }
            // Every item must carry a submenu array. An empty array ends the recursion.
            val submenu = menuItem.getJSONArray("submenu")
            val parsedSubmenu = parseMenus(baseUrl, submenu)
            menus.add(InitInfo.Menu(title, url, parsedSubmenu))
        }
        return menus
    }
}
