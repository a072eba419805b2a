/*
 * Stateless helpers in a companion object. Two tables translate between two numberings of the same
 * twelve states, and a third names the 1..12 codes. The rest are string builders, a hash that
 * mixes in a string, packed float-pair subtraction and a state check. None keep state, so calls
 * may come in any order.
 */
package app.drawing

abstract class DrawingUtils {
    companion object {
        /**
         * Maps 1..9 to 0..8 and 10..12 to 20..22, e.g. 10 gives 20; any other code throws
         * NullPointerException.
         */
        fun mapStatusCode(code: Int): Int = when (code) {
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 5
            7 -> 6
            8 -> 7
            9 -> 8
            10 -> 20
            11 -> 21
            12 -> 22
            else -> throw kotlin.NullPointerException()
        }

        /**
         * Keyed by the same 1..12 codes as mapStatusCode; any other value throws
         * NullPointerException.
         */
        fun uploadEligibilityName(value: Int): String = when (value) {
            1 -> "CLIENT_UPLOAD_ELIGIBILITY_UNKNOWN"
            2 -> "CLIENT_UPLOAD_ELIGIBLE"
            3 -> "MEASUREMENT_SERVICE_NOT_ENABLED"
            4 -> "ANDROID_TOO_OLD"
            5 -> "NON_PLAY_MODE"
            6 -> "SDK_TOO_OLD"
            7 -> "MISSING_JOB_SCHEDULER"
            8 -> "NOT_ENABLED_IN_MANIFEST"
            9 -> "CLIENT_FLAG_OFF"
            10 -> "SERVICE_FLAG_OFF"
            11 -> "PINNED_TO_SERVICE_UPLOAD"
            12 -> "MISSING_SGTM_SERVER_URL"
            else -> throw kotlin.NullPointerException()
        }

        /**
         * The extra 16 chars of capacity cover the decimal form of any Int, which is at most 11
         * chars, as in -2147483648.
         */
        fun concatIntString(value: Int, prefix: String, suffix: String): String = buildString(prefix.length + suffix.length + 16) {
            append(prefix)
            append(value)
            append(suffix)
        }

        fun concatStrings3(first: String, second: String, third: String): String = buildString(first.length + second.length + third.length) {
            append(first)
            append(second)
            append(third)
        }

        fun concatStrings(first: String, second: String): String = buildString(first.length + second.length) {
            append(first)
            append(second)
        }

        /**
         * These append helpers mutate the caller's builder and return all of its contents, not
         * only the new part.
         */
        fun appendIntString(builder: StringBuilder, value: Int, suffix: String): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        fun appendIntChar(builder: StringBuilder, value: Int, suffix: Char): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        fun appendCanonicalName(clazz: Class<*>, builder: StringBuilder): String {
            builder.append(clazz.canonicalName)
            return builder.toString()
        }

        fun appendStringChar(builder: StringBuilder, value: String, suffix: Char): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Int arithmetic wraps on overflow; e.g. left 1, right 31, text "a" (hash 97) gives (1 +
         * 97) * 31 = 3038.
         */
        fun hashWithString(left: Int, right: Int, text: String): Int = (left + text.hashCode()) * right

        fun concatString(text: String, builder: StringBuilder): String = buildString(text.length + builder.length) {
            append(text)
            append(builder)
        }

        /**
         * Inverse of mapStatusCode over its twelve codes, e.g. 20 gives 10; any unknown state
         * returns 0, which mapStatusCode would reject.
         */
        fun mapOperationState(state: Int): Int = when (state) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            7 -> 8
            8 -> 9
            20 -> 10
            21 -> 11
            22 -> 12
            else -> 0
        }

        /**
         * Each Long packs two Floats as raw bits, high word first; they are subtracted pairwise,
         * e.g. (3f, 5f) minus (1f, 2f) packs (2f, 3f).
         */
        fun subtractFloatPairs(first: Long, second: Long): Long {
            val firstHigh = Float.fromBits((first shr 32).toInt())
            val firstLow = Float.fromBits((first and 0xFFFFFFFFL).toInt())
            val secondHigh = Float.fromBits((second shr 32).toInt())
            val secondLow = Float.fromBits((second and 0xFFFFFFFFL).toInt())
            // The low result is masked so sign extension of its Int bits cannot overwrite the high
            // word.
            return ((firstHigh - secondHigh).toRawBits().toLong() shl 32) or ((firstLow - secondLow).toRawBits().toLong() and 0xFFFFFFFFL)
        }

        /**
         * Only null passes; any other argument throws ClassCastException.
         */
        fun requireNull(stub: Any?) {
            if (stub != null) {
                throw kotlin.ClassCastException()
            }
        }

        /**
         * True only for 3, 4 and 6.
         */
        fun isVisibleState(state: Int): Boolean {
            return state == 3 || state == 4 || state == 6
        }

    }
}
