package biz.tortevio

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.db.Station
import ru.jalvebex.core.service.PlayService

import tv.danmaku.ijk.media.player.IMediaPlayer

import server.StationsServer

/** The stations server stand-in's data, copied so that a test may take a file away. */
val SERVER_DATA = File("target/stations-data")

/**
 * Starts the stations server stand-in once for the whole test run (surefire's listener).
 */
class StationsServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        File("stubs/server/data").copyRecursively(SERVER_DATA, overwrite = true)
        StationsServer.start(SERVER_DATA, File("target/stations.jks"), "stations".toCharArray())
    }
}

/** Runs [block] on an io thread and waits for it: Room refuses the main thread. */
fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

fun station(key: String, position: Int, configure: Station.() -> Unit = {}) = Station(key).apply {
    name = key
    url = "https://stream.example/$key.mp3"
    this.position = position
    configure()
}

fun store(vararg stations: Station) = io { Database.stations().insertAll(stations.toList()) }

/** Another app's activity, which handles [filter]'s intents. */
fun handledByAnotherApp(filter: IntentFilter) {
    val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
    val handler = ComponentName("other.app", "other.app.Handler")
    packages.addActivityIfNotPresent(handler)
    packages.addIntentFilterForActivity(handler, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
}

/** The views of a notification's layout, inflated as the system does. */
fun RemoteViews.inflate(): View = RuntimeEnvironment.getApplication().let { apply(it, FrameLayout(it)) }

/** The service's media session, which it keeps to itself. */
val PlayService.session: MediaSessionCompat
    get() = PlayService::class.java.getDeclaredField("mediaSession\$delegate")
        .apply { isAccessible = true }.get(this).let { (it as Lazy<*>).value as MediaSessionCompat }

/** The service's player, which it keeps to itself. */
var PlayService.player: IMediaPlayer?
    get() = playerField.get(this) as IMediaPlayer?
    set(value) = playerField.set(this, value)

private val playerField = PlayService::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
