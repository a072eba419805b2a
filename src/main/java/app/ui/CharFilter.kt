/*
 * A one-argument function whose behaviour is fixed by kind at construction. It can post a menu
 * item to the message bus, negate or return an Int, build a FrameLayout with a generated id, check
 * a menu or settings value and return Unit, or rebuild a body tag from a regex match. Each branch
 * casts arg to the type it expects, so an argument of another type throws ClassCastException.
 */
package app.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.menu3.SettingsSection
import app.news.MessageBus
import com.evnorix.tncz.model.InitInfo
import java.util.regex.Pattern

class CharFilter(val kind: Int) : (Any?) -> Any? {
    /**
     * Any kind not listed below, such as 1 or 9, falls to else, so arg must then be a MatchResult.
     */
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val key = arg as InitInfo.Menu
                // Posts the selected menu item to the message bus
                MessageBus.post(key, "MenuFragment::MID_OPEN_MENU_ITEM")
                Unit
            }

            // Kinds 3, 4, 6, 7 and 12 all return the negated Int, so 5 gives -5; Int.MIN_VALUE
            // overflows and comes back unchanged.
            3 -> {
                -(arg as Int)
            }

            4 -> {
                -(arg as Int)
            }

            5 -> {
                val value = arg as Int
                value
            }

            6 -> {
                -(arg as Int)
            }

            7 -> {
                -(arg as Int)
            }

            8 -> {
                val context = arg as Context
                // Each call makes a new layout with its own newly generated id.
                FrameLayout(context).apply { id = View.generateViewId() }
            }

            12 -> {
                -(arg as Int)
            }

            14 -> {
                // This only checks the type; nothing else is done with the value.
                arg as InitInfo.Menu
                Unit
            }

            15 -> {
                arg as SettingsSection
                Unit
            }

            else -> {
                // Rebuilds the matched <body> tag with whitespace in the class value collapsed
                val matchResult = arg as MatchResult
                // Index 0 is the whole match, so the regex needs at least five groups; a group
                // that matched nothing gives an empty string.
                val group1 = matchResult.groupValues[1]
                val group2 = matchResult.groupValues[2]
                val group3 = matchResult.groupValues[3]
                val group4 = matchResult.groupValues[4]
                val group5 = matchResult.groupValues[5]
                // For example, "  a\n" plus " b" trims to "a\n b", which becomes "a b" below.
                val strip = (group3 + group4).trim()
                val pattern = Pattern.compile("\\s+")
                val matcher = pattern.matcher(strip)
                val filteredSections = matcher.replaceAll(" ")
                val sb = StringBuilder("<body")
                sb.append(group1)
                sb.append("class=")
                // group2 is written on both sides of the cleaned value.
                sb.append(group2).append(filteredSections).append(group2).append(group5)
                sb.append(">").toString()
            }
        }
    }

}
