package biz.tortevio

import android.os.Looper

import java.time.Duration

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import ru.jalvebex.core.service.ApiService
import ru.jalvebex.core.service.PlayService

/**
 * Android's part for the app under Robolectric, where started services only get recorded and time
 * passes only when told to.
 */
object Host {
    private const val STEP_MILLIS = 50L

    /**
     * Runs the services that the app started: ApiService as a new service, PlayService's actions on
     * [playService]. Robolectric also records the bind of PlayService, which carries no action.
     */
    private fun runStartedServices(playService: PlayService?) {
        while (true) {
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return
            when {
                intent.component?.className == ApiService::class.java.name ->
                    Robolectric.buildService(ApiService::class.java, intent).create().startCommand(0, 1)
                intent.action != null -> playService?.onStartCommand(intent, 0, 1)
            }
        }
    }

    /**
     * Runs started services and the main looper, whose clock keeps pace with the real one, until
     * [done] holds or [seconds] pass; returns whether it held.
     */
    fun runUntil(playService: () -> PlayService?, seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            runStartedServices(playService())
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS))
            if (done()) return true
            Thread.sleep(STEP_MILLIS)
        }
        return false
    }
}
