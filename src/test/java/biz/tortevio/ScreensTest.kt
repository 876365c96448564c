/*
 * Tests MainActivity's About and More screens against the served files. About has to download its
 * page, keep the HTML in the default shared preferences under app_info, show it with live links
 * and fall back to the kept copy when the download fails. More has to list six items and open the
 * site, mail, donation and social links or a dialog. Each test builds its own activity, resets the
 * view-model factory's cached instance in init, and destroys the activity in the After hook.
 */
package biz.tortevio

import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The About and More screens. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * The getter looks up the default preferences again on each read.
     */
    private val preferences get() = PreferenceManager.getDefaultSharedPreferences(activity)

    init {
        // AndroidViewModelFactory keeps its first Application for good, as a process would; each
        // test is a new process with a new Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
    }

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    private fun runUntil(done: () -> Boolean) = assertTrue(Host.runUntil({ activity.playService }, 10, done))

    private fun open(item: Int) = activity.findViewById<View>(item).performClick()

    /** The page's view; MainActivity's info line has the same id. */
    private fun aboutText() = activity.supportFragmentManager.findFragmentById(R.id.container)?.view?.findViewById<TextView>(R.id.info)

    @Test
    fun aboutDownloadsThePageKeepsItAndShowsItWithLinks() {
        open(R.id.about)
        // The page loads in the background, so the test waits until the text starts with its first
        // words.
        runUntil { aboutText()?.text?.startsWith("Радио в вашем телефоне") == true }
        val text = aboutText()!!
        assertTrue(text.movementMethod is LinkMovementMethod)
        // single() fails unless the page has exactly one link span.
        assertEquals("http://station.example", (text.text as Spanned).getSpans(0, text.length(), URLSpan::class.java).single().url)
        // The kept copy is the raw HTML, with its anchor tag still in place.
        assertTrue(preferences.getString("app_info", null)!!.contains("<a href=\"http://station.example\">"))
    }

    @Test
    fun aboutShowsTheKeptPageWhenTheDownloadFails() {
        // commit writes synchronously, so the copy is stored before the screen opens.
        preferences.edit().putString("app_info", "<p>Сохранённая страница</p>").commit()
        val page = SERVER_DATA.resolve("app/app-about.html")
        val away = SERVER_DATA.resolve("app-about.html")
        // Moving the page out of its folder makes the server answer 404, and the finally block
        // puts it back for later tests.
        page.renameTo(away)
        try {
            open(R.id.about)
            runUntil { aboutText()?.text?.toString()?.trim() == "Сохранённая страница" }
        } finally {
            away.renameTo(page)
        }
    }

    @Test
    fun moreOffersTheSiteTheSecretMailDonationExitAndSocialLinks() {
        // Registering another app's handler lets the web and mail intents the screen starts
        // resolve, so they show up as started activities.
        handledByAnotherApp(IntentFilter(Intent.ACTION_VIEW).apply {
            addDataScheme("http")
            addDataScheme("https")
        })
        handledByAnotherApp(IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        open(R.id.more)
        // The items are added in the background, so the test waits for all six.
        runUntil { activity.findViewById<ViewGroup>(R.id.layout)?.childCount == 6 }
        val items = activity.findViewById<ViewGroup>(R.id.layout)
        assertEquals(
            listOf("Сайт", "Секрет счастья", "Написать нам", "Сообщить о проблеме", "Поддержать", "Выход"),
            (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() }
        )

        // Clicks the view and returns the intent that the click started.
        fun opened(view: View): Intent {
            view.performClick()
            return shadowOf(activity).nextStartedActivity
        }
        // The second item isn't a link: it opens the dialog checked at the end.
        assertEquals(Uri.parse("http://station.example"), opened(items.getChildAt(0)).data)
        assertEquals(Uri.parse("mailto:info@station.example"), opened(items.getChildAt(2)).data)
        assertEquals(Uri.parse("mailto:support@station.example"), opened(items.getChildAt(3)).data)
        assertEquals(Uri.parse("https://station.example/#finance_section"), opened(items.getChildAt(4)).data)
        // The three social icons open their sites' pages.
        assertEquals(
            listOf("https://www.facebook.com/", "https://vk.com/", "https://www.instagram.com/"),
            listOf(R.id.fb, R.id.vk, R.id.ig).map { opened(activity.findViewById(it)).dataString }
        )

        // The secret item opens an AlertDialog titled like the item instead of starting an
        // activity.
        items.getChildAt(1).performClick()
        val secret = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(secret.isShowing)
        assertEquals("Секрет счастья", secret.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
    }
}
