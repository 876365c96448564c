package biz.tortevio

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import ru.jalvebex.core.service.PlayService
import ru.jalvebex.core.util.Settings

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

@RunWith(RobolectricTestRunner::class)
class PlayServiceTest {
    private val controller = Robolectric.buildService(PlayService::class.java).create()
    private val service = controller.get()
    private val player = IjkMediaPlayer()

    private val state get() = service.playbackState.blockingFirst()

    private fun runUntil(done: () -> Boolean) = assertTrue(Host.runUntil({ service }, 10, done))

    private fun send(action: String, key: String? = null) {
        val intent = Intent(service, PlayService::class.java).setAction("ru.jalvebex.core.$action")
        key?.let { intent.putExtra(PlayService.EXTRA_KEY, it) }
        service.onStartCommand(intent, 0, 1)
    }

    private fun playing(key: String) = runUntil {
        state == PlaybackStateCompat.STATE_PLAYING && service.nowPlaying.lastStation?.key == key
    }

    @Before
    fun stations() {
        store(
            station("a", 1),
            station("b", 2) { isFavorite = true; sort = 2 },
            station("c", 3) { isFavorite = true; sort = 1 }
        )
    }

    @Test
    fun reconnectsAfterAPlayerErrorAStallOrTheEndOfTheStream() {
        send("PLAY", "a")
        playing("a")
        for (failure in listOf<(IMediaPlayer) -> Unit>(
            { service.onError(it, 1, 0) },
            { service.onInfo(it, IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0) },
            { service.onCompletion(it) }
        )) {
            failure(player)
            assertEquals(PlaybackStateCompat.STATE_CONNECTING, state)
            playing("a")
        }
    }

    @Test
    fun reconnectWaitsASecondLongerAfterEachFailureUpToFiveAndCountsOfflineAsOne() {
        send("PLAY", "a")
        playing("a")
        val manager = service.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        val looper = shadowOf(Looper.getMainLooper())

        service.onError(player, 1, 0)
        val delays = (1..7).map {
            looper.idle()
            val delay = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
            looper.idleFor(Duration.ofMillis(delay))
            delay
        }
        assertEquals(listOf(1000L, 2000L, 3000L, 4000L, 5000L, 5000L, 5000L), delays)
        assertEquals(PlaybackStateCompat.STATE_CONNECTING, state)

        connectivity.setActiveNetworkInfo(online)
        looper.idleFor(Duration.ofSeconds(5))
        playing("a")
    }

    @Test
    fun inStarredModeNextAndPreviousWalkTheFavoritesBySortAndWrap() {
        Settings.isStarredSelected = true
        send("PLAY", "c")
        playing("c")
        send("NEXT")
        playing("b")
        send("NEXT")
        playing("c")
        send("PREVIOUS")
        playing("b")
    }
}
