package com.evnorix.tncz

import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.cme.newsreader.tn.cz.R

import app.news.EventListener
import app.news.MessageBus
import app.view.BundleUtils

import transitions.ActivityTransitions

/**
 * Shows a single view full screen with hidden system bars; a back press or the web view's
 * MID_HIDE_FULLSCREEN_VIEW message finishes it.
 */
class FullscreenActivity : AppCompatActivity() {
    var currentView: View? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 14 and later use ActivityTransitions; older versions fall back to the fade pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitions.overrideTransition(this)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

        // Recreated instances close immediately.
        if (savedInstanceState != null) {
            // A restored instance finishes before any bus observer or insets setup is registered.
            finishAfterTransition()
            return
        }

        // The observer finishes this activity when the web view leaves fullscreen.
        MessageBus.observe(this, hideFullscreenListener)

        val insetsController = WindowInsetsControllerCompat(window, window.decorView)

        // Draw behind the system bars and keep them hidden until swiped in.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onPause() {
        super.onPause()
        // The exit animation is set only when the activity is actually closing, not on every
        // pause.
        if (isFinishing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ActivityTransitions.overrideTransition(this)
            } else {
                @Suppress("DEPRECATION")
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            }
        }
    }

    /**
     * The previous view is detached first, and the new one is detached from any old parent,
     * because setContentView needs a view without a parent. Passing null only detaches the current
     * view.
     */
    fun setView(view: View?) {
        currentView?.let { BundleUtils.removeFromParent(it) }
        currentView = view
        view?.let {
            BundleUtils.removeFromParent(it)
            setContentView(it)
        }
    }

    private val hideFullscreenListener = EventListener { message ->
        // Other bus traffic (scrolling, urls, menus) leaves the fullscreen view open.
        if (message.id == "WebViewFragment::MID_HIDE_FULLSCREEN_VIEW") {
            finish()
        }
    }
}
