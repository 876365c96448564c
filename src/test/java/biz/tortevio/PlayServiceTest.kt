/*
 * Exercises PlayService directly: the service is created by Robolectric without binding, receives
 * intents passed to onStartCommand, and has its player listener methods called with a separate
 * IjkMediaPlayer. Every test starts with stations a, b and c stored, with b and c starred and
 * sorted 2 and 1. state is the first value that playbackState gives a new subscriber. playing
 * waits until that state is STATE_PLAYING on the wanted key. The tests cover reconnection and its
 * delays, starred navigation, cleanup on destroy and on an unopenable stream, and the session's
 * system controls after a stop.
 */
package biz.tortevio

import android.content.Context
import android.content.Intent
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.session.PlaybackStateCompat

import java.io.IOException
import java.lang.reflect.Proxy
import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager

import ru.jalvebex.core.service.PlayService
import ru.jalvebex.core.util.Settings

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

@RunWith(RobolectricTestRunner::class)
class PlayServiceTest {
    private val controller = Robolectric.buildService(PlayService::class.java).create()
    private val service = controller.get()
    /**
     * This player is used only as the argument that the listener callbacks expect.
     */
    private val player = IjkMediaPlayer()

    private val state get() = service.playbackState.blockingFirst()

    private fun runUntil(done: () -> Boolean) = assertTrue(Host.runUntil({ service }, 10, done))

    private fun send(action: String, key: String? = null) {
        // Actions are named with the ru.jalvebex.core prefix, and the key extra picks the station.
        val intent = Intent(service, PlayService::class.java).setAction("ru.jalvebex.core.$action")
        key?.let { intent.putExtra(PlayService.EXTRA_KEY, it) }
        service.onStartCommand(intent, 0, 1)
    }

    private fun playing(key: String) = runUntil {
        state == PlaybackStateCompat.STATE_PLAYING && service.nowPlaying.lastStation?.key == key
    }

    /**
     * A wake lock counts as held only if one was ever created and is still held.
     */
    private val wakeLockHeld get() = ShadowPowerManager.getLatestWakeLock()?.isHeld == true

    /** A pause from the lock screen or a headset, as the system hands it to the service's session. */
    private fun pauseFromTheSystem() {
        // postToCallback is hidden, so it is called by reflection with a system UI identity. The
        // pause then arrives through the framework session as a lock-screen or headset pause
        // would, and idling runs the posted callback.
        MediaSession::class.java
            .getDeclaredMethod("postToCallback", RemoteUserInfo::class.java, Int::class.java, Any::class.java, Bundle::class.java)
            .apply { isAccessible = true }
            .invoke(service.session.mediaSession, RemoteUserInfo("com.android.systemui", 0, 1000), 12 /* MSG_PAUSE */, null, null)
        shadowOf(Looper.getMainLooper()).idle()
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
        // An error, a buffering stall and completion must each switch the state to CONNECTING at
        // once, and the service must then play a again.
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
        // The current network is kept so that it can be restored after the offline rounds.
        val online = manager.activeNetworkInfo
        val connectivity = shadowOf(manager)
        connectivity.setActiveNetworkInfo(null)
        val looper = shadowOf(Looper.getMainLooper())

        service.onError(player, 1, 0)
        // Each round idles pending work, measures the time to the next scheduled task and advances
        // the clock to it. Offline, every attempt fails and counts as one more failure, so the
        // delays grow by 1000 ms up to a cap of 5000 ms.
        val delays = (1..7).map {
            looper.idle()
            val delay = looper.nextScheduledTaskTime.toMillis() - SystemClock.uptimeMillis()
            looper.idleFor(Duration.ofMillis(delay))
            delay
        }
        assertEquals(listOf(1000L, 2000L, 3000L, 4000L, 5000L, 5000L, 5000L), delays)
        assertEquals(PlaybackStateCompat.STATE_CONNECTING, state)

        // Once the network is back, the next attempt within 5 seconds plays a.
        connectivity.setActiveNetworkInfo(online)
        looper.idleFor(Duration.ofSeconds(5))
        playing("a")
    }

    @Test
    fun inStarredModeNextAndPreviousWalkTheFavoritesBySortAndWrap() {
        // Favourites are ordered by sort, c (1) before b (2), so next from c gives b, next from b
        // wraps to c, and previous from c wraps to b.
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

    @Test
    fun aReconnectPendingWhenTheServiceIsDestroyedNeverRuns() {
        send("PLAY", "a")
        playing("a")
        // The error schedules a reconnect, and destroying the service must cancel it. Ten seconds
        // later no wake lock is held and the state is STATE_NONE.
        service.onError(player, 1, 0)
        controller.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertFalse(wakeLockHeld)
        assertEquals(PlaybackStateCompat.STATE_NONE, state)
    }

    @Test
    fun aStreamThatThePlayerCannotOpenGivesBackTheLocks() {
        // isPlaying and getAudioSessionId return primitives, and a null answer would make those
        // calls fail, so they answer false and 0. Only setDataSource throws.
        val refusing = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaPlayer::class.java)) { _, method, _ ->
            when (method.name) {
                "setDataSource" -> throw IOException("no stream")
                "isPlaying" -> false
                "getAudioSessionId" -> 0
                else -> null
            }
        }
        // This replaces the service's private player through the player extension.
        service.player = refusing as IMediaPlayer
        send("PLAY", "a")
        runUntil { state == PlaybackStateCompat.STATE_ERROR }
        assertFalse(wakeLockHeld)
    }

    @Test
    fun theSessionStillTakesTheSystemsControlsWhenPlayingAgainAfterStop() {
        send("PLAY", "a")
        playing("a")
        // The system's pause must still reach the session after a STOP and a new PLAY.
        send("STOP")
        send("PLAY", "a")
        playing("a")
        pauseFromTheSystem()
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state)
    }
}
