package biz.tortevio

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.db.Station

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
