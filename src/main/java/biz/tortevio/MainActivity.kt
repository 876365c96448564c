/*
 * Hosts the player screen. A bottom navigation bar swaps fragments in one container, and a toggle
 * button sends a play/pause intent to PlayService. A control strip shows the station name, track
 * info and play state, all driven by observing playViewModel's playbackState, station and meta, so
 * the activity never polls the service. It reads playService directly only to pick the toggle
 * icon.
 */
package biz.tortevio

import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ShareCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import biz.tortevio.fragment.MainFragment
import biz.tortevio.fragment.MoreFragment
import biz.tortevio.info.InfoFragment
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import ru.jalvebex.core.PlayActivity
import ru.jalvebex.core.service.PlayService
import ru.jalvebex.core.widget.MarqueeTextView

class MainActivity : PlayActivity() {

    private lateinit var name: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        name = findViewById(R.id.name)

        // The click does not change the icon itself; the icon is set on the next non-NONE
        // playbackState through showControls.
        findViewById<ImageView>(ru.jalvebex.R.id.toggle).setOnClickListener { togglePlayback() }

        val navigation = findViewById<BottomNavigationView>(ru.jalvebex.R.id.navigation)
        navigation.setOnNavigationItemSelectedListener { onNavigationItemSelected(it) }
        // Sets the custom font on the labels of the item views already present in the bar.
        navigation.setItemTypeface(ResourcesCompat.getFont(this, R.font.poiret_one_regular))

        // Runs only on first creation, because after recreation the fragment manager restores the
        // container's fragment.
        if (savedInstanceState == null) {
            setMainFragment(MainFragment())
        }

        playViewModel.playbackState.observe(this, Observer {
            if (it != null) {
                // Any state other than STATE_NONE, including paused or buffering, shows the
                // controls; a null value leaves them as they are.
                if (it != PlaybackStateCompat.STATE_NONE) {
                    showControls()
                } else {
                    hideControls()
                }
            }
        })
        playViewModel.station.observe(this, Observer {
            if (it != null) {
                name.text = it.name
            }
        })
        playViewModel.meta.observe(this, Observer {
            if (it != null) {
                val info = findViewById<MarqueeTextView>(ru.jalvebex.R.id.info)
                if (it.hasInfo()) {
                    val next = it.getInfo()
                    // Restarting the marquee only for new text stops it from jumping back to the
                    // start when the same info is emitted again.
                    if (next != info.text.toString()) {
                        info.text = next
                        info.startMarquee()
                    }
                } else {
                    // Placeholder used when the metadata carries no info.
                    info.text = "-"
                }
            }
        })
    }

    private fun updatePlayPauseButton() {
        val toggle = findViewById<ImageView>(ru.jalvebex.R.id.toggle)
        // A null playService counts as not playing, so the play icon is shown.
        if (playService?.isPlaying == true) {
            toggle.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_pause_blue))
        } else {
            toggle.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_play_blue))
        }
    }

    private fun showControls() {
        findViewById<LinearLayout>(ru.jalvebex.R.id.controls).visibility = View.VISIBLE
        updatePlayPauseButton()
    }

    private fun hideControls() {
        findViewById<LinearLayout>(ru.jalvebex.R.id.controls).visibility = View.GONE
    }

    private fun togglePlayback() {
        PlayService.Intents.with(applicationContext).toggle()
    }

    /**
     * Every branch returns false, so the bar never marks the tapped item as selected; share and
     * timer act without changing the fragment.
     */
    private fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.main -> {
                setMainFragment(MainFragment())
                return false
            }
            R.id.share -> {
                share()
                return false
            }
            R.id.timer -> {
                showTimer()
                return false
            }
            R.id.about -> {
                setMainFragment(InfoFragment())
                return false
            }
            R.id.more -> {
                setMainFragment(MoreFragment())
                return false
            }
        }
        return false
    }

    /**
     * Opens a chooser with the app name as subject and this package's Google Play store page
     * address as text.
     */
    private fun share() {
        ShareCompat.IntentBuilder.from(this)
            .setSubject(getString(R.string.app_name))
            .setText("https://play.google.com/store/apps/details?id=${applicationContext.packageName}")
            .setType("text/plain")
            .createChooserIntent()
            .run { startActivity(this) }
    }

    private fun setMainFragment(fragment: Fragment) {
        val current = supportFragmentManager.findFragmentById(R.id.container)
        // Replacing only on a class change means tapping the tab already shown keeps its fragment
        // and state; the class name is also the transaction tag.
        if (current == null || current.javaClass != fragment.javaClass) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.name)
                .commit()
        }
    }
}

// Applies the typeface to the small and large labels of every navigation item.
private fun BottomNavigationView.setItemTypeface(typeface: Typeface?) {
    (getChildAt(0) as BottomNavigationMenuView).run {
        (0 until childCount).forEach {
            // Labels are found by the material library's ids, and a missing label is skipped
            // instead of failing.
            val item = getChildAt(it)
            item.findViewById<TextView>(R.id.smallLabel)?.let { label -> label.typeface = typeface }
            item.findViewById<TextView>(R.id.largeLabel)?.let { label -> label.typeface = typeface }
        }
    }
}
