/*
 * Builds a cache key for a Uri: android.resource URIs get the current night-mode bits appended, so
 * light and dark variants get separate entries, while other schemes use the plain string.
 */
package app.image.cache

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import request.ContextHolder
import imageutil.ImageDefaults

class ResourceUriKeyer : KeyGenerator2 {
    override fun key(value: Any, holder: ContextHolder): String {
        // The cast throws ClassCastException when value is not a Uri.
        val data = value as Uri
        if (data.scheme != ContentResolver.SCHEME_ANDROID_RESOURCE) return data.toString()
        val nightMode = holder.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val format = ImageDefaults.bitmapConfigs
        return "$data-$nightMode"
    }
}
