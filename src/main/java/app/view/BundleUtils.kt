/*
 * Static helpers for views and bundles: setting a class loader throughout a bundle tree, hiding
 * the soft keyboard, detaching a view and showing an optionally tinted icon.
 */
package app.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

object BundleUtils {

    // Helper function to recursively set ClassLoader
    @JvmStatic
    fun setClassLoaderRecursive(bundle: Bundle, classLoader: ClassLoader?) {
        bundle.classLoader = classLoader

        // Process nested bundles
        bundle.keySet().forEach { key ->
            try {
                when (val value = bundle.get(key)) {
                    is Bundle -> setClassLoaderRecursive(value, classLoader)
                    is List<*> -> value.forEach { if (it is Bundle) setClassLoaderRecursive(it, classLoader) }
                    is Array<*> -> value.forEach { if (it is Bundle) setClassLoaderRecursive(it, classLoader) }
                }
            } catch (_: Exception) {
                // Ignore exceptions when accessing values
            }
        }
    }

    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    fun setImageResourceWithTint(imageView: ImageView, iconId: Int, color: Int) {
        // An icon of 0 clears the image and a color of 0 means no tint. Otherwise `color` is
        // treated as a color resource id and resolved before being applied as the filter.
        if (iconId == 0) {
            imageView.setImageResource(0)
            return
        } else if (color == 0) {
            imageView.setImageResource(iconId)
            return
        }

        // Get the drawable resource
        val drawable = imageView.resources.getDrawable(iconId, null)

        // Tint the ImageView with the given color resource
        imageView.setColorFilter(imageView.resources.getColor(color, null))

        // Set the drawable
        imageView.setImageDrawable(drawable)

    }

    /**
     * One shared two-int array: every caller gets the same instance, so each write overwrites the
     * previous caller's values.
     */
    @JvmField
    val locationBuffer = IntArray(2)

}
