package app.webview

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.webkit.WebSettings
import androidx.annotation.RequiresApi
import com.evnorix.tncz.model.InitInfo
import com.evnorix.tncz.model.Option
import com.evnorix.tncz.model.TopicItem

/**
 * The typed Bundle reads of API 33 and later, and the web settings of API 34 and later; callers
 * check the API level and use the deprecated untyped reads below it.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
object ParcelUtils {
    /** Lets the page be darkened by the web view when the app shows a dark theme. */
    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    fun applySettings(settings: WebSettings) {
        // The web view darkens the page only when the app's theme is dark; this just permits it.
        settings.isAlgorithmicDarkeningAllowed = true
    }

    /** The web view's own state saved under "super" by NovaWebView.onSaveInstanceState. */
    fun toParcelable(bundle: Bundle): Parcelable? = bundle.getParcelable("super", Parcelable::class.java)

    /**
     * The key must match the one the arguments were written under; a missing key or another type
     * gives null.
     */
    fun getNotice(bundle: Bundle): InitInfo.Notice? = bundle.getParcelable("ARGS_NOTICE", InitInfo.Notice::class.java)

    fun getOptions(bundle: Bundle): ArrayList<Option>? = bundle.getParcelableArrayList("ARG_OPTIONS", Option::class.java)

    /**
     * Same read as getOptions, from ARG_OPTIONS.
     */
    fun getParcelableList(bundle: Bundle): ArrayList<Option>? = getOptions(bundle)

    fun getParcelable(bundle: Bundle): InitInfo? = bundle.getParcelable("ARG_INIT_INFO", InitInfo::class.java)

    fun getItems(bundle: Bundle): ArrayList<TopicItem>? = bundle.getParcelableArrayList("ARG_ITEMS", TopicItem::class.java)
}
