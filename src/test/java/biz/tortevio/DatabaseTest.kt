package biz.tortevio

import android.database.sqlite.SQLiteDatabase

import androidx.room.EmptyResultSetException

import io.reactivex.Single

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.db.Station
import ru.jalvebex.core.util.Settings
import ru.jalvebex.core.util.Stations

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val dao get() = Database.stations()

    private fun find(key: String): Station? = io { listOf(dao.findByKey(key).blockingGet()) }.single()

    private fun keys(list: Single<List<Station>>) = io { list.blockingGet() }.map { it.key }

    private fun walk(): List<String> = io {
        listOf(Database.firstInList(), Database.lastInList()).map { it.blockingGet().key } +
            Database.nextInList(Database.firstInList().blockingGet()).blockingGet().key +
            Database.previousInList(Database.lastInList().blockingGet()).blockingGet().key
    }

    /** Stations.toggleBitrate's result, which it hands over on the main thread. */
    private fun toggled(station: Station): Station? {
        val observer = Stations.toggleBitrate(station).test()
        Host.runUntil({ null }, 5) { observer.isTerminated }
        return observer.values().singleOrNull()
    }

    @Test
    fun opensADatabaseOfEachOlderSchemaVersionAndMigratesItToSeven() {
        val context = RuntimeEnvironment.getApplication()
        // The columns that each version after the first added.
        val added = listOf(
            listOf("position INTEGER NOT NULL DEFAULT 0"),
            listOf("tag TEXT", "url_low TEXT"),
            listOf("meta TEXT"),
            listOf("sort INTEGER NOT NULL DEFAULT ${Int.MAX_VALUE}"),
            listOf("url_high TEXT")
        )
        for (version in 1..6) {
            Database.instance.close()
            context.deleteDatabase("database")
            SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("database"), null).use { db ->
                db.execSQL("CREATE TABLE stations (`key` TEXT NOT NULL, name TEXT, logo TEXT, url TEXT, is_favorite INTEGER NOT NULL, timestamp INTEGER NOT NULL, PRIMARY KEY(`key`))")
                db.execSQL("CREATE INDEX index_stations_name ON stations (name)")
                added.take(version - 1).flatten().forEach { db.execSQL("ALTER TABLE stations ADD COLUMN $it") }
                db.execSQL("INSERT INTO stations (`key`, name, is_favorite, timestamp) VALUES ('old', 'Старая', 1, 7)")
                db.version = version
            }
            Database.initialize(context)
            val old = find("old")!!
            assertEquals(listOf("Старая", true, 7L, 0, Int.MAX_VALUE), listOf(old.name, old.isFavorite, old.timestamp, old.position, old.sort))
        }
    }

    @Test
    fun stationDaoKeepsFavoritesSortSearchTagUpdateDeleteAndWalksTheList() {
        store(station("a", 1), station("b", 2), station("c", 3), station("d", 4))
        io {
            dao.toggleFavorite("c")
            dao.toggleFavorite("a")
            dao.updateSort("c", 1)
            dao.updateSort("a", 2)
            dao.setTag("b", "low")
            dao.update("b", "Би", "http://newradio.example/b.png", "https://stream.example/b2.mp3")
            dao.delete("d")
        }
        assertEquals(listOf("c", "a"), keys(dao.favorites()))
        assertEquals(listOf("b"), keys(dao.search("Б")))
        val b = find("b")!!
        assertEquals(listOf("low", "Би", "http://newradio.example/b.png", "https://stream.example/b2.mp3"), listOf(b.tag, b.name, b.logo, b.url))
        assertNull(find("d"))

        assertEquals(listOf("a", "c", "b", "b"), walk())
        Settings.isStarredSelected = true
        assertEquals(listOf("c", "a", "a", "c"), walk())
    }

    @Test
    fun theWalkStopsAtTheEndsAndOrdersFavoritesOfEqualSortByPosition() {
        store(station("a", 1) { isFavorite = true; sort = 5 }, station("b", 2) { isFavorite = true; sort = 5 })
        assertEquals(listOf("a", "b", "b", "a"), walk())
        Settings.isStarredSelected = true
        assertEquals(listOf("a", "b", "b", "a"), walk())
        val end = Database.nextInList(find("b")!!).subscribeOn(io.reactivex.schedulers.Schedulers.io()).test()
        end.await()
        end.assertError(EmptyResultSetException::class.java)
    }

    @Test
    fun toggleBitrateMovesToTheNextAvailableQualityAndStoresIt() {
        val station = station("q", 1) {
            extraLow = "https://stream.example/q-32.mp3"
            low = "https://stream.example/q-64.mp3"
            high = "https://stream.example/q-320.mp3"
        }
        store(station)
        val tags = generateSequence(station) { toggled(it) }.drop(1).take(4).map { it.tag }.toList()
        assertEquals(listOf("high", "extraLow", "low", null), tags)
        assertNull(find("q")!!.tag)

        assertEquals("http://share.example/a?n=%D0%94%D0%B6%D0%B0%D0%B7&l=http%3A%2F%2Fnewradio.example%2Fj.png&p=https%3A%2F%2Fstream.example%2Fj.mp3",
            Stations.getShareUri(Station("j").apply { name = "Джаз"; logo = "http://newradio.example/j.png"; url = "https://stream.example/j.mp3" }))
        assertTrue(Stations.equalsByKey(Station("j"), Station("j").apply { tag = "low" }))
        assertTrue(Stations.equalsByKey(null, null))
        assertFalse(Stations.equalsByKey(Station("j"), null))
    }

    @Test
    fun toggleBitrateLeavesAStationWithOneQualityAndClearsAnUnknownTag() {
        val single = station("s", 1)
        val unknown = station("u", 2) { tag = "ultra" }
        store(single, unknown)
        assertNull(toggled(single))
        assertNull(find("s")!!.tag)
        assertEquals(null, toggled(unknown)!!.tag)
        assertNull(find("u")!!.tag)
    }
}
