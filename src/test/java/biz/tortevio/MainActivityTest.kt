/*
 * Drives MainActivity under Robolectric against the server that the test run starts on
 * SERVER_DATA. It checks the station list, now-playing polling, playback, the notification and
 * media session, the sleep timer, sharing and exit. Each test gets a fresh activity built in the
 * fields. Tests wait through runUntil, which passes Host.runUntil the activity's play service, a
 * limit in seconds and a condition, then asserts that the call returned true. Playing tests go
 * through waitForList and a row tap, and the After hook tears the activity down unless the test
 * already destroyed it.
 */
package biz.tortevio

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView

import biz.tortevio.fragment.MainFragment

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.service.PlayService
import ru.jalvebex.core.util.PlayMediaButtonReceiver
import ru.jalvebex.core.util.Settings

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() takes the activity through create, start and resume to visible, so its views exist
     * when the next two fields read them.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    private val list: RecyclerView = activity.findViewById(R.id.recycler_view)

    /** Stops the screen's polling, which would otherwise go on into the next test. */
    @After
    fun close() {
        // The exit test destroys the activity itself, so teardown is skipped when that has already
        // happened.
        if (!activity.isDestroyed) controller.pause().stop().destroy()
    }

    private fun runUntil(seconds: Long = 10, done: () -> Boolean) =
        assertTrue(Host.runUntil({ activity.playService }, seconds, done))

    /**
     * Only rows that are laid out have a view holder, and the !! fails the test at once if the row
     * isn't on screen; this is why the pause step waits for the holder before tapping again.
     */
    private fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    /**
     * Three stations are served, and both the adapter count and the laid-out children must reach 3
     * before rows can be read or tapped.
     */
    private fun waitForList() = runUntil { list.adapter?.itemCount == 3 && list.childCount == 3 }

    private fun tap(position: Int) = row(position).performClick()

    /**
     * Inflates the remote views with the inflate extension, as the system would, then reads the
     * text of each id in the given order.
     */
    private fun texts(views: RemoteViews, vararg ids: Int): List<String> {
        val view = views.inflate()
        return ids.map { text(view, it) }
    }

    /** What the service's media session holds; Robolectric's session doesn't hand it to controllers. */
    private fun metadata(service: PlayService): MediaMetadataCompat? {
        // The metadata is read from MediaSessionCompat's private implementation object, and
        // mMetadata is declared on that object's superclass, which is why the lookup goes one
        // class up.
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(service.session)
        return impl.javaClass.superclass.getDeclaredField("mMetadata").apply { isAccessible = true }.get(impl) as MediaMetadataCompat?
    }

    /**
     * Returns only once the service reports playing, so callers can assert on a live session and a
     * live notification.
     */
    private fun playFirstStation(): PlayService {
        waitForList()
        tap(0)
        runUntil { activity.playService?.isPlaying == true }
        return activity.playService!!
    }

    private fun navigate(item: Int) = activity.findViewById<View>(item).performClick()

    @Test
    fun startsWithItsNavigationAndTheStationList() {
        assertTrue(RuntimeEnvironment.getApplication() is Application)
        val menu = activity.findViewById<BottomNavigationView>(R.id.navigation).menu
        assertEquals(
            listOf(R.id.main, R.id.share, R.id.timer, R.id.about, R.id.more),
            (0 until menu.size()).map { menu.getItem(it).itemId }
        )
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MainFragment)
        runUntil { activity.playService != null }
        assertEquals(3, Settings.spanCount)
    }

    @Test
    fun downloadsTheStationsAndListsThemInPositionOrderWithTheirLogos() {
        waitForList()
        // Rows follow each station's position in the served list, not the order of their names.
        assertEquals(listOf("Джаз", "Рок", "Новости"), (0..2).map { text(row(it), R.id.name) })
        // The logo address from the downloaded list is stored in the database, and it is read
        // through io because Room refuses the main thread.
        assertEquals("http://newradio.example/logos/jazz.png", io { Database.stations().findByKey("jazz").blockingGet() }.logo)
        // Logos load in the background, so the test waits until every row's ImageView has a
        // drawable.
        runUntil { (0..2).all { row(it).findViewById<ImageView>(R.id.logo).drawable != null } }
    }

    @Test
    fun showsWhatEachStationPlaysNowAndPollsForChanges() {
        waitForList()
        runUntil { text(row(0), R.id.title) == "So What" }
        assertEquals("Майлз Дэвис", text(row(0), R.id.artist))
        assertEquals("Выпуск новостей", text(row(2), R.id.title))
        // A now-playing line with no dash gives no artist, and the row shows an en dash in its
        // place.
        assertEquals("–", text(row(2), R.id.artist))

        // Rewriting the served file changes what the server returns, so the screen's polling must
        // pick up the new title; the wait is longer than the default 10 seconds.
        val line = SERVER_DATA.resolve("jazz.txt")
        val before = line.readText()
        line.writeText("Колтрейн - Naima\n")
        try {
            runUntil(seconds = 12) { text(row(0), R.id.title) == "Naima" }
        } finally {
            // SERVER_DATA is shared by the whole run, so the original line goes back even if the
            // wait fails.
            line.writeText(before)
        }
    }

    @Test
    fun tappingAStationPlaysItsQualityAndTappingItAgainPauses() {
        waitForList()
        // With the station's tag set to high, playback must choose the 320 stream asserted below
        // rather than the plain stream address.
        io { Database.stations().setTag("rock", "high") }
        tap(1)
        val controls = activity.findViewById<View>(R.id.controls)
        runUntil { activity.playService?.isPlaying == true && text(controls, R.id.name) == "Рок" }
        assertEquals(View.VISIBLE, controls.visibility)
        assertEquals("rock", Settings.lastStation)
        assertEquals("https://stream.example/rock-320.mp3", activity.playService!!.player!!.dataSource)

        // Playback can rebind the list, so waiting for row 1's holder keeps row(1) from failing on
        // a missing view.
        runUntil { activity.playService?.isPlaying == true && list.findViewHolderForAdapterPosition(1) != null }
        tap(1)
        runUntil { activity.playService?.isPlaying == false }
    }

    @Test
    fun showsWhatThePlayingStationPlaysInTheInfoLineTheNotificationAndTheMediaSession() {
        waitForList()
        tap(0)
        val info = activity.findViewById<TextView>(R.id.info)
        // The info line joins the artist and the title with an en dash.
        runUntil { info.text.toString() == "Майлз Дэвис – So What" }
        val service = activity.playService!!
        // The foreground notification can be posted before the now-playing data arrives, so the
        // test waits until its compact layout shows the line.
        runUntil { shadowOf(service).lastForegroundNotification?.let { texts(it.contentView, R.id.text) } == listOf("Майлз Дэвис – So What") }
        val notification = shadowOf(service).lastForegroundNotification
        // The expanded layout splits the same data into station name, artist and title.
        assertEquals(listOf("Джаз", "Майлз Дэвис", "So What"), texts(notification.bigContentView, R.id.title, R.id.text, R.id.text2))

        // The test waits for a display icon bitmap, then reads the text fields from that same
        // snapshot. The title key holds the station name, and the album key holds the song title.
        runUntil { metadata(service)?.getBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON) != null }
        val metadata = metadata(service)!!
        assertEquals("Джаз", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
        assertEquals("Майлз Дэвис", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST))
        assertEquals("So What", metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
    }

    @Test
    fun sleepTimerStopsPlaybackWhenItsTimeEnds() {
        val service = playFirstStation()
        // Picking the dialog's first item starts the timer, and the later message shows that this
        // item is 15 minutes.
        navigate(R.id.timer)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        assertTrue(service.timer.isAlive())

        // The dialog's dismissal and the timer's start have to settle on the main looper before
        // the timer item is opened again.
        shadowOf(Looper.getMainLooper()).idle()
        // While a timer runs, the timer item opens a dialog that reports the time left, and its
        // positive button cancels the timer.
        navigate(R.id.timer)
        val running = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Воспроизведение остановится через 15 мин.", running.findViewById<TextView>(android.R.id.message)!!.text.toString())
        running.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(service.timer.isAlive())

        navigate(R.id.timer)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Advancing fake time by 15 minutes fires the timer, which stops playback and ends the
        // timer itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15))
        assertFalse(service.isPlaying)
        assertFalse(service.timer.isAlive())
    }

    @Test
    fun shareOpensAChooserWithTheStoreLink() {
        navigate(R.id.share)
        // Share starts a chooser, and the intent it wraps carries the store link as its text.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(
            "https://play.google.com/store/apps/details?id=biz.tortevio",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun exitStopsPlaybackAndTheServiceAndClosesTheApp() {
        val service = playFirstStation()
        navigate(R.id.more)
        // The More screen fills its layout in the background, and the sixth child is the exit
        // item.
        runUntil { activity.findViewById<ViewGroup>(R.id.layout)?.childCount == 6 }
        activity.findViewById<ViewGroup>(R.id.layout).getChildAt(5).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(PlayService::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService.component!!.className)
        // Finishing doesn't destroy the activity here, so the lifecycle is driven to destroy and
        // the looper idled before playback is checked.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(service.isPlaying)
    }

    @Test
    fun controlsPlayPauseSkipWrappingAndStop() {
        val service = playFirstStation()
        fun playing(key: String) = runUntil { service.isPlaying && service.nowPlaying.lastStation?.key == key }
        fun notificationButton(id: Int) {
            // Notification 100 is the one the service posts. Clicking a view in its inflated
            // expanded layout sends the action attached to that button.
            val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(100)
            notification.bigContentView.inflate().findViewById<View>(id).performClick()
        }

        // Starting from jazz, next goes to rock, the session's skip goes to news, and next from
        // news wraps to jazz. Previous from jazz then wraps back to news.
        notificationButton(R.id.action_next)
        playing("rock")
        service.MediaSessionCallback().onSkipToNext()
        playing("news")
        notificationButton(R.id.action_next)
        playing("jazz")
        notificationButton(R.id.action_prev)
        playing("news")
        // The notification's play/pause button pauses, and the activity's toggle resumes the same
        // station.
        notificationButton(R.id.action_play_pause)
        runUntil { !service.isPlaying }
        activity.findViewById<View>(R.id.toggle).performClick()
        playing("news")
        service.MediaSessionCallback().onPause()
        runUntil { !service.isPlaying }

        // The receiver turns a play key event into a start of PlayService with the media button
        // action, so the test checks the started-service intent instead of playback.
        PlayMediaButtonReceiver().onReceive(activity, Intent(Intent.ACTION_MEDIA_BUTTON)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY)))
        val button = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService()
        assertEquals(Intent.ACTION_MEDIA_BUTTON, button.action)
        assertEquals(PlayService::class.java.name, button.component!!.className)

        notificationButton(R.id.action_quit)
        // Quit must remove notification 100 and leave the service stopped.
        runUntil { shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(100) == null }
        assertFalse(service.isPlaying)
    }
}
