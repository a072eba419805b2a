/*
 * Key pairing a Resources.Theme with a resource id; two keys are equal only when both the theme
 * and the id are equal.
 */
package app.theme

import android.content.res.Resources

class ThemeKey(val theme: Resources.Theme, val resourceId: Int) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other is ThemeKey -> theme == other.theme && resourceId == other.resourceId
        else -> false
    }
    override fun hashCode(): Int = 31 * theme.hashCode() + resourceId
    override fun toString(): String = "Key(theme=$theme, id=$resourceId)"
}
