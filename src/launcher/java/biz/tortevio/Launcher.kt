package biz.tortevio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.io.File
import java.io.FileOutputStream

import kotlin.system.exitProcess

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

import server.StationsServer

/**
 * Starts the app as Android would, here in Robolectric: the application and MainActivity, the
 * service that it binds (-Drobolectric.bindRealServices) and, through [Host], those that it starts,
 * against the stations server stand-in. It then prints the texts of the main screen and writes a
 * picture of it to target/screen.png.
 *
 * Run with `mvn -q test-compile exec:exec`. The JUnit runner is only how Robolectric is entered;
 * this is no test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)

        // The list arrives, then the now-playing lines of its first poll. A frame is drawn at each
        // step, as Android draws them, which runs the animations.
        Host.runUntil({ activity.playService }) {
            screen.draw(Canvas(bitmap))
            false
        }

        printTexts(screen)
        FileOutputStream(File("target/screen.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            StationsServer.start(File("stubs/server/data"), File("target/stations.jks"), "stations".toCharArray())
            val result = JUnitCore().run(Launcher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
