package biz.tortevio

import android.content.Intent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.service.ApiService

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    private fun refresh(force: Boolean) {
        val service = Robolectric.buildService(ApiService::class.java, Intent().putExtra(ApiService.KEY_FORCE, force))
            .create().startCommand(0, 1).get()
        assertTrue(Host.runUntil({ null }) { shadowOf(service).isStoppedBySelf })
    }

    private fun stations() = io { Database.stations().all().blockingGet() }.associateBy { it.key }

    @Test
    fun theDownloadKeepsAStoredStationsOwnFieldsAndCustomStationsAndResolvesRelativeLogos() {
        store(
            station("rock", 9) { isFavorite = true; tag = "high"; sort = 1; name = "Старое имя" },
            station("gone", 4),
            station("+mine", 5)
        )
        refresh(force = true)
        val stations = stations()
        assertEquals(setOf("jazz", "rock", "news", "+mine"), stations.keys)
        val rock = stations.getValue("rock")
        assertEquals(listOf(true, "high", 1, "Рок", 2), listOf(rock.isFavorite, rock.tag, rock.sort, rock.name, rock.position))
        assertEquals("https://stream.example/rock-320.mp3", rock.getUrlByTag())
        assertEquals("http://newradio.example/logos/rock.png", rock.logo)
        assertEquals("http://newradio.example/logos/news.png", stations.getValue("news").logo)
    }

    @Test
    fun anErrorStatusKeepsTheStoredStations() {
        store(station("rock", 1))
        val list = SERVER_DATA.resolve("stations.json")
        val away = SERVER_DATA.resolve("stations.away")
        list.renameTo(away)
        try {
            refresh(force = true)
        } finally {
            away.renameTo(list)
        }
        assertEquals(setOf("rock"), stations().keys)
    }

    @Test
    fun withoutForceOnlyAnEmptyDatabaseIsFilled() {
        store(station("mine", 1))
        refresh(force = false)
        assertEquals(setOf("mine"), stations().keys)
    }
}
