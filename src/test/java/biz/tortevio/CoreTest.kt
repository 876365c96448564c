package biz.tortevio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.media.audiofx.AudioEffect
import android.net.ConnectivityManager
import android.os.Looper
import android.os.Parcel
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.time.Duration

import okhttp3.HttpUrl

import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import ru.jalvebex.core.db.Station
import ru.jalvebex.core.model.Meta
import ru.jalvebex.core.model.PriorityArtwork
import ru.jalvebex.core.model.SimpleArtwork
import ru.jalvebex.core.util.Android
import ru.jalvebex.core.util.Settings
import ru.jalvebex.core.util.Timer
import ru.jalvebex.core.util.afterTextChanged
import ru.jalvebex.core.util.observe as observeWith
import ru.jalvebex.core.util.observeNonNull
import ru.jalvebex.core.util.requireDrawables
import ru.jalvebex.core.util.textColorResource

/** The core library's helpers: network, settings and the small ones. */
@RunWith(RobolectricTestRunner::class)
class CoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun everyRequestCarriesTheUserAgentAndAFailedOneGivesNull() {
        val agents = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            agents += exchange.requestHeaders.getFirst("User-Agent")
            val body = "ok".toByteArray()
            exchange.sendResponseHeaders(if (exchange.requestURI.path == "/ok") 200 else 404, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        fun get(url: String) = io { listOf(Android.getString(HttpUrl.parse(url)!!)) }.single()
        try {
            assertEquals("ok", get("http://localhost:${server.address.port}/ok"))
            Settings.isAutoMode = true
            assertNull(get("http://localhost:${server.address.port}/missing"))
            assertNull(get("http://localhost:1/"))
        } finally {
            server.stop(0)
        }
        assertEquals(listOf("newradio.android.1.0", "newradio.android.auto.1.0"), agents)
    }

    @Test
    fun androidHelpersTellTheNetworkTheEqualizerAndWorkTheKeyboard() {
        assertTrue(Android.isOnline(context))
        shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertFalse(Android.isOnline(context))

        assertFalse(Android.hasEqualizer(context))
        handledByAnotherApp(IntentFilter(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL))
        assertTrue(Android.hasEqualizer(context))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val input = EditText(activity).also { activity.setContentView(it) }
        val keyboard = shadowOf(activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        Android.showKeyboard(input)
        assertTrue(keyboard.isSoftInputVisible)
        Android.hideKeyboard(input)
        assertFalse(keyboard.isSoftInputVisible)
        Android.showKeyboard(input)
        shadowOf(activity).setCurrentFocus(input)
        Android.hideKeyboard(activity)
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun anEmailFallsBackToAnRfc822SendAndFailsWithoutAMailApp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(Android.sendEmail(activity, "info@station.example", "Тема", "Текст"))
        handledByAnotherApp(IntentFilter(Intent.ACTION_SEND, "message/rfc822"))
        assertTrue(Android.sendEmail(activity, "info@station.example", "Тема", "Текст"))
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals(listOf("info@station.example"), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun settingsHaveTheirDefaultsAndSeedTheSpanCountOnce() {
        with(Settings) {
            assertEquals(
                listOf(true, true, true, false, false, true, false, false, "blur", null, 3, true),
                listOf(isLockScreenLogoEnabled, isDarkTheme, isCoverDownloadingEnabled, isGridView, isStarredSelected,
                    isLocked, isAutoplayEnabled, isAutoMode, autoTheme, lastStation, spanCount,
                    shouldPausePlaybackWhenAudioBecomingNoisy())
            )
            lastStation = "jazz"
            assertEquals("jazz", lastStation)
            remove(Settings.KEY_LAST_STATION)
            assertNull(lastStation)
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Settings.KEY_SPAN_COUNT, "2").commit()
        Settings.initialize(context)
        assertEquals(2, Settings.spanCount)
    }

    @Test
    fun smallHelpersObserveWatchColourAndLoad() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val live = MutableLiveData<String?>()
        val seen = mutableListOf<String?>()
        val nonNull = mutableListOf<String?>()
        live.observeWith(activity) { seen += it }
        activity.observeNonNull(live) { nonNull += it }
        activity.observeWith(live) { seen += it }
        live.value = "a"
        live.value = null
        assertEquals(listOf("a", "a", null, null), seen)
        assertEquals(listOf("a"), nonNull)

        val input = EditText(activity)
        val typed = mutableListOf<String>()
        input.afterTextChanged { typed += it.toString() }
        input.setText("Джаз")
        assertEquals(listOf("Джаз"), typed)
        input.textColorResource = R.color.primary
        assertEquals(Color.parseColor("#178AA7"), input.currentTextColor)
        assertEquals(2, activity.requireDrawables(R.drawable.ic_play_blue, R.drawable.ic_pause_blue).size)
    }

    @Test
    fun theTimerCountsWholeMinutesDownAndFinishesOnce() {
        var finished = 0
        val timer = Timer { finished++ }
        val looper = shadowOf(Looper.getMainLooper())
        timer.start(2)
        looper.idle()
        assertEquals(2, timer.minutesUntilFinished)
        looper.idleFor(Duration.ofSeconds(61))
        assertEquals(1, timer.minutesUntilFinished)
        assertTrue(timer.isAlive())
        looper.idleFor(Duration.ofMinutes(2))
        assertEquals(1, finished)
        assertFalse(timer.isAlive())

        timer.start(1)
        timer.stop()
        looper.idleFor(Duration.ofMinutes(2))
        assertEquals(1, finished)
    }

    @Test
    fun metaComesFromJsonComparesByIdOrTextAndBuildsItsCoverAndInfo() {
        val station = Station("rock")
        val json = JSONObject("""{"uniqueid": "42", "title": "Группа крови", "artist": "Кино", "cover": "c.jpg", "itunes_url": null}""")
        val meta = Meta.from(station, json)
        assertEquals("http://radio.example/rock/c.jpg", meta.getCover())
        assertEquals("Кино – Группа крови", meta.getInfo())
        assertFalse(meta.hasUrls())
        assertEquals(meta, Meta.from(station, JSONObject("""{"uniqueid": "42", "title": "Другая"}""")))
        assertNotEquals(meta, Meta.from(station, JSONObject("""{"uniqueid": "43", "title": "Группа крови", "artist": "Кино"}""")))
        assertThrows(JSONException::class.java) { Meta.from(station, JSONObject("""{"title": "Без номера"}""")) }
        assertThrows(JSONException::class.java) { Meta.from(station, JSONObject("""{"uniqueid": "x"}""")) }

        assertEquals(Meta("rock", "Группа крови", "Кино"), Meta("rock", "Группа крови", "Кино"))
        assertNotEquals(Meta("rock", "Группа крови", "Кино"), meta)
        assertNotEquals(Meta("rock", "Группа крови", "Кино"), Meta("jazz", "Группа крови", "Кино"))
        assertEquals("Группа крови", Meta("rock", "Группа крови", " ").getInfo())
        assertTrue(Meta("rock").isEmpty())
        assertNull(Meta("rock").getCover())
        assertEquals("https://covers.example/c.jpg", Meta("rock").apply { setCover("https://covers.example/c.jpg") }.getCover())
    }

    @Test
    fun aStationPlaysItsChosenQualityOrItsMainUrlAndTravelsWhole() {
        val station = station("rock", 2) {
            low = "https://stream.example/rock-64.mp3"
            high = "https://stream.example/rock-320.mp3"
            isFavorite = true
            sort = 3
        }
        assertEquals("https://stream.example/rock.mp3", station.getUrlByTag())
        station.tag = "high"
        assertEquals("https://stream.example/rock-320.mp3", station.getUrlByTag())
        station.tag = "extraLow"
        assertEquals("https://stream.example/rock.mp3", station.getUrlByTag())
        assertFalse(station.has("extraLow"))
        assertTrue(station.has(null))

        val parcel = Parcel.obtain()
        station.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Station.createFromParcel(parcel)
        assertEquals(
            listOf(station.key, station.name, station.url, station.low, station.high, station.tag, station.isFavorite, station.position, station.sort),
            listOf(copy.key, copy.name, copy.url, copy.low, copy.high, copy.tag, copy.isFavorite, copy.position, copy.sort)
        )
    }

    @Test
    fun theTrackCoverWinsOverTheStationLogoWhileThereIsOne() {
        fun artwork(color: Int) = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .let { SimpleArtwork(it, it) }
        val logo = artwork(Color.RED)
        val cover = artwork(Color.BLUE)
        val both = PriorityArtwork().copy(low = logo).copy(high = cover)
        assertEquals(cover.smallSize, both.smallSize)
        assertEquals(logo.largeSize, both.copy(high = null).largeSize)
        assertNull(PriorityArtwork().smallSize)
    }
}
