/*
 * Implements several callback interfaces in one class whose integer kind picks the behavior.
 * getFlagValue reads one measurement flag per kind, and handleError checks the payload type unless
 * kind is 4. The locale, alias, enable and scroll callbacks act the same for every kind. The
 * companion holds one shared instance per kind, a main-thread check and a piecewise-linear
 * interpolation helper that needs no instance.
 */
package app.locale

import android.os.Looper
import com.google.android.gms.internal.measurement.a9_2
import com.google.android.gms.internal.measurement.e9_2
import com.google.android.gms.internal.measurement.f9_2
import com.google.android.gms.internal.measurement.g8_2
import com.google.android.gms.internal.measurement.g9
import com.google.android.gms.internal.measurement.h8_2
import com.google.android.gms.internal.measurement.i8_2
import com.google.android.gms.internal.measurement.j8_2
import com.google.android.gms.internal.measurement.k8_2
import com.google.android.gms.internal.measurement.l7_2
import com.google.android.gms.internal.measurement.l8_2
import com.google.android.gms.internal.measurement.n7
import com.google.android.gms.internal.measurement.q9_2
import com.google.android.gms.internal.measurement.r7_2
import com.google.android.gms.internal.measurement.r9
import com.google.android.gms.internal.measurement.s7_2
import com.google.android.gms.internal.measurement.s9_2
import com.google.android.gms.internal.measurement.t7_2
import com.google.android.gms.internal.measurement.x7_2
import com.google.android.gms.internal.measurement.y7_2
import com.google.android.gms.internal.measurement.y8_2
import com.google.android.gms.internal.measurement.z7_2
import events.ErrorListener
import flags.AliasResolver
import flags.FlagRegistry
import flags.FlagSupplier
import scroll.ScrollFeedbackListener
import toggles.EnabledListener
import util.KotlinUtils
import java.util.Arrays
import java.util.Locale

class ConfigFlags(val kind: Int): LocaleSource, ScrollFeedbackListener, ErrorListener, EnabledListener, AliasResolver, FlagSupplier {
    /**
     * Returns a one-entry list with the JVM default locale as read at call time.
     */
    override fun getLocales(): LocaleKeyList {
        return LocaleKeyList(KotlinUtils.listOfOne(LocaleKey(Locale.getDefault())))
    }

    override fun resolveAlias(language: String, alias: String): String? = null

    override fun setEnabled(enabled: Boolean) {}

    /**
     * Locale.forLanguageTag does not throw on ill-formed tags; it drops the subtags it cannot
     * parse.
     */
    override fun parseLocale(tag: String): Locale = Locale.forLanguageTag(tag).also {
        it.toLanguageTag() == "und"
    }

    /**
     * Kind 4 ignores every error; other kinds act only on codes 6, 7 and 8.
     */
    override fun handleError(code: Int, payload: Any?) {
        when (kind) {
            4 -> Unit
            else -> if (code == 6 || code == 7 || code == 8) {
                // Passes for null or a Throwable and throws ClassCastException for any other
                // payload.
                payload as Throwable?
            }
        }
    }

    override fun onScrollProgress(index: Int, count: Int, total: Int, delta: Int) {}

    override fun onScrollLimit(index: Int, count: Int, total: Int, enabled: Boolean) {}
    companion object {
        private fun consume(index: Int, payload: Any?) {}
        /**
         * One shared instance per kind; the type word in each name matches what that kind's
         * getFlagValue branch returns.
         */
        val flagInt25 = ConfigFlags(25)
        val flagInt26 = ConfigFlags(26)
        val flagInt27 = ConfigFlags(27)
        val flagInt28 = ConfigFlags(28)
        val flagInt29 = ConfigFlags(29)
        val flagString23 = ConfigFlags(23)
        val flagString24 = ConfigFlags(24)
        val flagLong18 = ConfigFlags(18)
        val flagBool19 = ConfigFlags(19)
        val flagBool20 = ConfigFlags(20)
        val flagBool21 = ConfigFlags(21)
        val flagBool22 = ConfigFlags(22)
        val flagInt12 = ConfigFlags(12)
        val flagBool13 = ConfigFlags(13)
        val flagBool14 = ConfigFlags(14)
        val flagBool15 = ConfigFlags(15)
        val flagBool16 = ConfigFlags(16)
        val flagBool17 = ConfigFlags(17)
        /**
         * A thread with no Looper gets null here and so reads false.
         */
        val isMainThread: Boolean get() = Looper.myLooper() == Looper.getMainLooper()

        // Piecewise-linear lookup of |value| in the sorted keys; the result keeps the sign of value.
        fun interpolate(value: Float, keys: FloatArray, values: FloatArray): Float {
            // Requires keys sorted ascending and non-empty, with values at least as long; the sign
            // is split off so negative inputs use the same positive table.
            val abs = Math.abs(value)
            val signum = Math.signum(value)
            var index = Arrays.binarySearch(keys, abs)
            if (index >= 0) {
                return signum * values[index]
            }
            // A miss returns -(insertion point) - 1, so adding one and negating gives the
            // insertion point: upper is the first key above abs, lower the last below.
            index++
            val upper = -index
            val lower = upper - 1
            // Past the last key, extrapolates along the line from the origin through the last
            // point, e.g. keys [1, 3], values [10, 30], value 6 gives 30 / 3 * 6 = 60.
            if (lower >= keys.size - 1) {
                val lastKey = keys[keys.size - 1]
                val lastValue = values[keys.size - 1]
                // Guards the division by a zero last key.
                if (lastKey == 0.0f) {
                    return 0.0f
                }
                return lastValue / lastKey * value
            }
            val endValue: Float
            val endKey: Float
            val startKey: Float
            val startValue: Float
            // Below the first key, interpolates from (0, 0) to the first point.
            if (lower == -1) {
                endKey = keys[0]
                endValue = values[0]
                startKey = 0.0f
                startValue = 0.0f
            } else {
                startKey = keys[lower]
                endKey = keys[upper]
                startValue = values[lower]
                endValue = values[upper]
            }
            // Fraction is clamped to [0, 1] and is 0 for equal keys; e.g. keys [1, 3], values [10,
            // 30], value -2 gives fraction 0.5, 20, then -20.
            return ((endValue - startValue) * Math.max(0.0f, Math.min(1.0f, if (startKey == endKey) 0.0f else (abs - startKey) / (endKey - startKey))) + startValue) * signum
        }
    }
    /**
     * Each branch casts b()'s result to its kind's type, throwing ClassCastException on a
     * mismatch; unlisted kinds such as 12 and 29 use else.
     */
    override fun getFlagValue(): Any? = when (kind) {
        13 -> {
            r7_2.b.a.a as s7_2
            t7_2.a.b() as Boolean
        }
        14 -> {
            r7_2.b.a.a as s7_2
            t7_2.b.b() as Boolean
        }
        15 -> {
            x7_2.b.a.a as y7_2
            z7_2.a.b() as Boolean
        }
        16 -> {
            g8_2.b.a.a as h8_2
            i8_2.a.b() as Boolean
        }
        17 -> {
            j8_2.b.a.a as k8_2
            l8_2.a.b() as Boolean
        }
        18 -> {
            FlagRegistry.flags
            l7_2.b.get()
            n7.b.b() as Long
        }
        19 -> {
            FlagRegistry.flags
            y8_2.b.get()
            a9_2.c.b() as Boolean
        }
        20 -> {
            FlagRegistry.flags
            q9_2.b.a.a as r9
            s9_2.a.b() as Boolean
        }
        21 -> {
            FlagRegistry.flags
            q9_2.b.a.a as r9
            s9_2.b.b() as Boolean
        }
        22 -> {
            FlagRegistry.flags
            e9_2.b.a.a as f9_2
            g9.a.b() as Boolean
        }
        23 -> {
            FlagRegistry.flags
            l7_2.b.get()
            n7.e.b() as String?
        }
        24 -> {
            FlagRegistry.flags
            l7_2.b.get()
            n7.l.b() as String?
        }
        // toInt keeps only the low 32 bits of the Long, so values past the Int range wrap.
        25 -> {
            FlagRegistry.flags
            l7_2.b.get()
            (n7.l0.b() as Long).toInt()
        }
        26 -> {
            FlagRegistry.flags
            l7_2.b.get()
            (n7.o0.b() as Long).toInt()
        }
        27 -> {
            FlagRegistry.flags
            l7_2.b.get()
            (n7.k0.b() as Long).toInt()
        }
        28 -> {
            FlagRegistry.flags
            l7_2.b.get()
            (n7.q0.b() as Long).toInt()
        }
        else -> {
            FlagRegistry.flags
            l7_2.b.get()
            (n7.r.b() as Long).toInt()
        }
    }
}
