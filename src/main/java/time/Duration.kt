/*
 * Packs a duration into one Long whose low bit picks the unit. With bit 0, the rest, shifted right
 * by one, counts nanoseconds; with bit 1 it counts milliseconds. The companion builds values with
 * plus, reads them in any unit with getValueIn and recognises the two infinite sentinels. toString
 * and compareTo both decode the bit before they use the magnitude.
 */
package time

import androidx.fragment.app.s0_2
import common.DurationEncoding

@JvmInline
value class Duration(val rawValue: Long) : Comparable<Duration> {

    /**
     * When the signs differ or both values share a unit, raw order matches real order. Otherwise a
     * millisecond value ranks beyond a nanosecond value of the same sign: positive millis against
     * positive nanos gives 1, and negative values flip that to -1.
     */
    override fun compareTo(other: Duration) = (rawValue xor other.rawValue).let {
        if (it < 0 || (it and 1) == 0L) rawValue.compareTo(other.rawValue)
        else ((rawValue.toInt() and 1) - (other.rawValue.toInt() and 1)).let { value -> if (rawValue < 0) -value else value }
    }

    override fun toString(): String {
        val v = rawValue
        if (v == 0.toLong()) return "0s"
        if (v == INFINITE.rawValue) return "Infinity"
        if (v == NEG_INFINITE.rawValue) return "-Infinity"
        val isNegative = v < 0
        val sb = StringBuilder()
        if (isNegative) sb.append('-')
        // Negates the magnitude but keeps the unit bit. For -7 the bit is 1 and the magnitude is
        // -4, giving 1 + (4 shl 1) = 9, which is 4 ms.
        val absoluteValue = if (v < 0) (v and 1) + (-(v shr 1) shl 1) else v
        val days = getValueIn(absoluteValue, DurationUnit.DAYS)
        val hours = (
                if (isInfinite(absoluteValue)) {
                    0
                } else {
                    (getValueIn(absoluteValue, DurationUnit.HOURS) % 24).toInt()
                }
                )
        val minutes = (if (isInfinite(absoluteValue)) 0 else {
            (getValueIn(absoluteValue, DurationUnit.MINUTES) % 60).toInt()
        })
        val seconds = (if (isInfinite(absoluteValue)) 0 else {
            (getValueIn(absoluteValue, DurationUnit.SECONDS) % 60).toInt()
        })
        val nanoseconds = (
                if (isInfinite(absoluteValue)) {
                    0
                } else if ((absoluteValue and 1) == 1L) {
                    ((absoluteValue shr 1) % 1000 * 1000000).toInt()
                } else {
                    ((absoluteValue shr 1) % 1000000000).toInt()
                }
                )
        val hasDays = 0L != days
        val hasHours = 0 != hours
        val hasMinutes = 0 != minutes
        val hasSeconds = 0 != seconds || 0 != nanoseconds
        var components = 0
        if (hasDays) {
            sb.append(days)
            sb.append('d')
            components += 1
        }
        // Fills gaps between the components that are shown, so 1 day and 5 minutes prints 1d 0h
        // 5m, and 1 day plus 3 seconds prints 1d 0h 0m 3s.
        if (hasHours || hasDays && (hasMinutes || hasSeconds)) {
            if (components > 0) sb.append(' ')
            sb.append(hours)
            sb.append('h')
            components += 1
        }
        if (hasMinutes || hasSeconds && (hasHours || hasDays)) {
            if (components > 0) sb.append(' ')
            sb.append(minutes)
            sb.append('m')
            components += 1
        }
        if (hasSeconds) {
            if (components > 0) sb.append(' ')
            // Values under one second switch to a smaller unit. 1500000 ns calls appendFraction(1,
            // 500000, 6) and prints 1.5ms.
            if (seconds == 0 && !hasDays && !hasHours && !hasMinutes) {
                when {
                    nanoseconds >= 1000000 -> appendFraction(sb, nanoseconds / 1000000, nanoseconds % 1000000, 6, "ms")
                    nanoseconds >= 1000 -> appendFraction(sb, nanoseconds / 1000, nanoseconds % 1000, 3, "us")
                    else -> (sb.append(nanoseconds).append("ns"))
                }
            } else {
                appendFraction(sb, seconds, nanoseconds, 9, "s")
            }
            components += 1
        }
        // Puts the parenthesis right after the minus sign, as in -(1h 30m).
        if (isNegative && components > 1) sb.insert(1, '(').append(')')
        return sb.toString()
    }

    companion object {

        // Adds b nanoseconds to a milliseconds; falls back to millisecond precision when the sum leaves the nanosecond range.
        fun plus(a: Long, b: Long): Long {
            val bMillis = b / 1000000
            val sum = a + bMillis
            // The bound keeps the nanosecond total below 2^62, so shl 1 cannot overflow. With a =
            // 2 and b = 1500000, sum is 3, giving 3500000 ns, stored as 7000000.
            if (sum in -4611686018426..4611686018426) return sum * 1000000 + (b - bMillis * 1000000) shl 1
            return DurationEncoding.fromMillis(s0_2.l(sum, -4611686018427387903L, 4611686018427387903L))
        }

        // Appends the fraction without trailing zeros, keeping its digits in groups of three.
        fun appendFraction(sb: StringBuilder, whole: Int, fractional: Int, fractionalSize: Int, unit: String) {
            sb.append(whole)
            if (fractional != 0) {
                sb.append('.')
                val fracString = fractional.toString().padStart(fractionalSize, '0')
                // For 1 s and 5000000 ns, the fraction pads to 005000000 and its last non-zero
                // digit is the third, so it prints 1.005s. A cut point under 3 is kept as is, so
                // 500000 of six digits prints 1.5ms.
                val nonZeroDigits = fracString.indexOfLast { value -> value != '0' } + 1
                if (nonZeroDigits < 3) sb.append(fracString, 0, nonZeroDigits)
                else sb.append(fracString, 0, (nonZeroDigits + 2) / 3 * 3)
            }
            sb.append(unit)
        }

        val INFINITE = Duration(DurationEncoding.fromMillis(4611686018427387903L))

        val NEG_INFINITE = Duration(DurationEncoding.fromMillis(-4611686018427387903L))

        fun isInfinite(v: Long): Boolean = v == INFINITE.rawValue || v == NEG_INFINITE.rawValue

        fun getValueIn(v: Long, unit: DurationUnit): Long {
            val nv = v shr 1
            // The sentinels map to Long.MAX_VALUE and Long.MIN_VALUE. Any other value hands its
            // shifted magnitude, its source unit from the low bit and the target unit to s0_2.m.
            return if (v == INFINITE.rawValue) Long.MAX_VALUE else if (v == NEG_INFINITE.rawValue) Long.MIN_VALUE else s0_2.m(nv, if ((v and 1) == 0L) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS, unit)
        }
    }
}
