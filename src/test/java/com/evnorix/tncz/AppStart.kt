package com.evnorix.tncz

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * README's start: runs MainActivity in Robolectric against the stand-in server (stubs/server),
 * leaves target/start.png and prints the texts on screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStart {
    /**
     * It is a JUnit test only so the Robolectric runner can host the activity. It asserts nothing;
     * its output is for a person to read.
     */
    @Test
    fun start() {
        val activity = AppTestSupport.start().get()
        val window = activity.window.decorView
        AppTestSupport.screenshot(window, File("target/start.png"))
        println("== texts on screen")
        AppTestSupport.texts(window).forEach { println(it) }
        println("== screenshot: target/start.png")
    }
}
