/*
 * Tests NewRadioImpl directly, without an activity or a service. meta runs getMeta for a station
 * key on an io thread and blocks, so the now-playing line comes from the file named after the key
 * under SERVER_DATA. The notification test inflates the expanded layout that createNotification
 * builds, for a playing station and for a paused one with no station.
 */
package biz.tortevio

import android.app.PendingIntent
import android.content.Intent
import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import ru.jalvebex.core.db.Station
import ru.jalvebex.core.model.Meta
import ru.jalvebex.core.model.PendingIntents
import ru.jalvebex.core.model.emptyArtwork

@RunWith(RobolectricTestRunner::class)
class NewRadioImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val radio = NewRadioImpl()

    private fun meta(key: String) =
        Maybe.fromCallable { radio.getMeta(context, Station(key), Meta.EMPTY) }.subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun theNowPlayingLineSplitsAtItsFirstDashIntoArtistAndTitle() {
        // Only the first dash splits the line, so the artist is Кино and the title keeps "Звезда
        // по имени Солнце - live". The text after the newline is ignored.
        SERVER_DATA.resolve("split.txt").writeText("Кино - Звезда по имени Солнце - live\nдальше")
        assertEquals(listOf("Звезда по имени Солнце - live", "Кино"), meta("split")!!.let { listOf(it.getTitle(), it.getArtist()) })
        // A line with no dash becomes the whole title, with a null artist.
        assertEquals(listOf("Выпуск новостей", null), meta("news")!!.let { listOf(it.getTitle(), it.getArtist()) })
        // No file is served for this key, and getMeta then returns null.
        assertNull(meta("missing"))
    }

    @Test
    fun theNotificationShowsPauseWhilePlayingPlayOtherwiseAndKeepsRoomForMissingArtwork() {
        // One PendingIntent serves every action, because the test checks only the layout and not
        // where the buttons lead.
        val intent = PendingIntent.getService(context, 0, Intent(), 0)
        val intents = PendingIntents.Builder().play(intent).stop(intent).open(intent).pause(intent)
            .skipToNext(intent).skipToPrevious(intent).build()
        val session = MediaSessionCompat(context, "test")
        fun notification(station: Station?, isPlaying: Boolean) = radio.createNotification(
            context, "channel", session, intents, station, emptyArtwork(), Meta("jazz", "So What"), isPlaying, false
        ).bigContentView.inflate()

        val playing = notification(Station("jazz").apply { name = "Джаз" }, true)
        assertEquals(R.drawable.ic_pause_black_32dp, shadowOf(playing.findViewById<ImageView>(R.id.action_play_pause).drawable).createdFromResId)
        // Empty artwork leaves the image INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        assertEquals(View.INVISIBLE, playing.findViewById<View>(R.id.image).visibility)
        assertEquals(listOf("Джаз", "So What", ""), listOf(R.id.title, R.id.text, R.id.text2).map { playing.findViewById<TextView>(it).text.toString() })

        // With no station the title falls back to Радио, and when nothing plays the button shows
        // the play icon.
        val paused = notification(null, false)
        assertEquals(R.drawable.ic_play_black_32dp, shadowOf(paused.findViewById<ImageView>(R.id.action_play_pause).drawable).createdFromResId)
        assertEquals("Радио", paused.findViewById<TextView>(R.id.title).text.toString())
    }
}
