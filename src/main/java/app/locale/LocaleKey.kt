/*
 * Wraps a Locale so that equality, hashing and toString all go through its language tag, making
 * locales with the same tag equal.
 */
package app.locale

import java.util.Locale

class LocaleKey(val locale: Locale) {
    final override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleKey) return false
        if (this === other) return true
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }
    final override fun hashCode(): Int = locale.toLanguageTag().hashCode()
    final override fun toString(): String = locale.toLanguageTag()
}
