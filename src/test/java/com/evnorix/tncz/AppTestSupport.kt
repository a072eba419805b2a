package com.evnorix.tncz

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import keystore.FakeAndroidKeyStore
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.io.File
import java.time.Duration

/** Starts MainActivity as the host does, against the stand-in server, and reads what it shows. */
object AppTestSupport {
    fun start(intent: android.content.Intent? = null): ActivityController<MainActivity> {
        // Both are in place before the activity is built, since creating it already starts
        // requests.
        FakeAndroidKeyStore.install()
        StandInServer.start()
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // MainActivity asks for init info on the first resume after a pause.
        controller.pause().resume()
        settle()
        layout(controller.get().window.decorView)
        return controller
    }

    /** Lets background requests, posted results and animations run their course. */
    fun settle(rounds: Int = 40) {
        repeat(rounds) {
            // idleFor advances the main looper's clock, running delayed posts and animation
            // frames. The real sleep gives background threads time to deliver their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        // A final idle runs whatever the last round posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Parent before children, depth first, so the list follows the order of the semantics tree.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /**
     * The first child implements RootForTest only once composed; before that the list is empty.
     */
    fun composeNodes(view: ComposeView): List<SemanticsNode> =
        (view.getChildAt(0) as? RootForTest)?.semanticsOwner?.rootSemanticsNode?.all() ?: emptyList()

    /**
     * A node's several text parts are joined without a separator. Nodes without text give null.
     */
    fun SemanticsNode.text(): String? =
        config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text }

    /** Clicks the nearest clickable node at or above the one showing [text]. */
    fun clickCompose(view: ComposeView, text: String) {
        val node = composeNodes(view).first { it.text() == text }
        // The text often sits on a child of the clickable row, so parents are walked up. first
        // throws if no ancestor is clickable.
        val clickable = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        settle(5)
        layout(view.rootView)
    }

    /** Compose re-lays out changed content only when drawn, which Robolectric doesn't do by itself. */
    fun layout(view: View) {
        if (view is ComposeView) (view.getChildAt(0) as? RootForTest)?.measureAndLayoutForTest()
        // Recurses into every child, so nested ComposeViews are laid out too.
        if (view is ViewGroup) (0 until view.childCount).forEach { layout(view.getChildAt(it)) }
    }

    /** The texts shown: visible TextViews and Compose texts, in view order. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its whole subtree, so its children are not visited.
        view.visibility != View.VISIBLE -> emptyList()
        view is ComposeView -> composeNodes(view).mapNotNull { it.text() }
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only the url, method and main-frame flag vary; the headers always ask for text/html.
     */
    fun request(url: String, method: String = "GET", mainFrame: Boolean = true) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = method
        override fun getRequestHeaders() = mapOf("Accept" to "text/html")
    }

    /** Fetches through the page filter a page with the site's share menu that is not an article (articles hide the toolbar); returns its url. */
    fun fetchShareablePage(web: WebView): String {
        val url = "https://news.example/zpravy/galerie"
        // Serves an article's HTML under a gallery path, so the page has the share menu while its
        // url is not an article url.
        StandInServer.respond("/zpravy/galerie", 200, File(System.getProperty("standin.site", "stubs/server/site"), "news.example/stories/123-povodne.html").readText())
        // The filter runs on its own thread, and join waits for it before the url is returned.
        Thread { shadowOf(web).webViewClient.shouldInterceptRequest(web, request(url)) }.apply { start(); join() }
        return url
    }

    fun screenshot(view: View, file: File) {
        // The view must be laid out: a width or height of 0 makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
