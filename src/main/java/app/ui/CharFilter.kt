package app.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.dispatch.DispatchTask
import app.menu3.SettingsSection
import app.news.Message
import app.news.MessageBus
import app.messaging.MessageRegistry
import c1.e0_2
import com.evnorix.tncz.model.InitInfo
import java.util.regex.Pattern
import r.g0_2
import r.l0_2
import r.m0_2
import r.q_2
import r.u0_2
import r.w0_2
import r.z_2
import s1.q0_2
import t.p_2

/**
 * Each kind selects one single-argument function; any kind without its own case falls through to
 * the body-tag rebuild at the end.
 */
class CharFilter(val kind: Int) : oa.c_2 {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> {
                val key = arg as InitInfo.Menu
                MessageRegistry.listeners
                // Posts the selected menu item to the message bus
                val message = Message(key, "MenuFragment::MID_OPEN_MENU_ITEM")
                // Kind 0 posts the selected menu entry to the bus before returning ca.n_2.a.
                MessageBus.post(DispatchTask(11, message))
                ca.n_2.a
            }

            1 -> {
                arg as q0_2
                ca.n_2.a
            }

            2 -> {
                val options = arg as r5.h
                options
            }

            // Kinds 3, 4, 6, 7 and 12 negate the Int; negating Int.MIN_VALUE overflows back to
            // Int.MIN_VALUE.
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
                // A new view id is generated on every call, so each container gets a distinct id.
                FrameLayout(context).apply { id = View.generateViewId() }
            }

            // Kinds 9 and 13 both call e(false), while kind 10 calls e(true).
            9 -> {
                (arg as e0_2).e(false)
                ca.n_2.a
            }

            10 -> {
                (arg as e0_2).e(true)
                ca.n_2.a
            }

            11 -> {
                arg as q_2
                // Enter and exit transitions for the animated content
                val slideInSpec = s.e_2.m(150, 6, null)
                // Kind 5 passes the value through and kind 12 negates it, so the enter and exit
                // offsets are mirror images.
                val slideInOffset = r.c_2(CharFilter(5))
                g0_2.a
                val enter = l0_2(w0_2(null, u0_2(slideInOffset, slideInSpec), null, null, null, 61))
                    .a(g0_2.a(s.e_2.m(150, 6, null), 2))
                val slideOutSpec = s.e_2.m(150, 6, null)
                val slideOutOffset = a2.h(26, CharFilter(12))
                val exit = m0_2(w0_2(null, u0_2(slideOutOffset, slideOutSpec), null, null, null, 61))
                    .a(g0_2.b(s.e_2.m(150, 6, null), 2))
                androidx.compose.animation.a_2.b
                z_2(enter, exit)
            }

            12 -> {
                -(arg as Int)
            }

            13 -> {
                (arg as e0_2).e(false)
                ca.n_2.a
            }

            14 -> {
                arg as InitInfo.Menu
                ca.n_2.a
            }

            15 -> {
                arg as SettingsSection
                ca.n_2.a
            }

            else -> {
                // Rebuilds the matched <body> tag with whitespace in the class value collapsed
                val matchResult = arg as xa.e_2
                // The match must supply at least five groups.
                val group1 = (matchResult.a() as xa.d_2).get(1) as String
                val group2 = (matchResult.a() as xa.d_2).get(2) as String
                val group3 = (matchResult.a() as xa.d_2).get(3) as String
                val group4 = (matchResult.a() as xa.d_2).get(4) as String
                val group5 = (matchResult.a() as xa.d_2).get(5) as String
                val strip = xa.h.s0(group3 + group4).toString()
                val pattern = Pattern.compile("\\s+")
                val matcher = pattern.matcher(strip)
                // Every whitespace run becomes one space, e.g. "a \n\t b" gives "a b".
                val filteredSections = matcher.replaceAll(" ")
                val sb = StringBuilder("<body")
                sb.append(group1)
                sb.append("class=")
                // group2 is passed both before and after the collapsed value.
                p_2.l(sb, group2, filteredSections, group2, group5)
                sb.append(">").toString()
            }
        }
    }

}
