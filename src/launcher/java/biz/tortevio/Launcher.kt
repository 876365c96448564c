package biz.tortevio

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import java.io.File
import java.io.FileOutputStream
import java.time.Duration

import kotlin.system.exitProcess

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

import ru.jalvebex.core.service.ApiService

import server.StationsServer

/**
 * Starts the app as Android would, here in Robolectric: the application and MainActivity, the
 * service that it binds (-Drobolectric.bindRealServices) and those that it starts, against the
 * stations server stand-in. It then prints the texts of the main screen and writes a picture of it
 * to target/screen.png.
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

        // The list arrives, then the now-playing lines of its first poll. The main looper's clock
        // keeps pace with the real one, and a frame is drawn each time, which runs the animations.
        repeat(100) {
            runStartedServices(activity)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            screen.draw(Canvas(bitmap))
            Thread.sleep(100)
        }

        printTexts(screen)
        FileOutputStream(File("target/screen.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Robolectric only records the services that the app starts (and the one that it binds, which
     * has no action): ApiService runs as a new service, PlayService's actions go to the bound one.
     */
    private fun runStartedServices(activity: MainActivity) {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            when {
                intent.component?.className == ApiService::class.java.name ->
                    Robolectric.buildService(ApiService::class.java, intent).create().startCommand(0, 1)
                intent.action != null -> activity.playService?.onStartCommand(intent, 0, 1)
            }
        }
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
