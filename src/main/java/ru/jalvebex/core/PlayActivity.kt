package ru.jalvebex.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import io.reactivex.Observable

import ru.jalvebex.core.service.ApiService
import ru.jalvebex.core.service.PlayService

/**
 * Base of the app's activity: binds the play service while started, shares its playback state and
 * now playing through [playViewModel], and offers the sleep timer and the exit.
 */
abstract class PlayActivity : AppCompatActivity() {

    val playViewModel: PlayViewModel by lazy { ViewModelProvider(this).get(PlayViewModel::class.java) }

    var playService: PlayService? = null
        private set

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            val service = (binder as PlayService.ServiceBinder).getService()
            playService = service
            playViewModel.setPlaybackState(service.playbackState)
            playViewModel.setNowPlaying(service.nowPlaying)
        }

        override fun onServiceDisconnected(name: ComponentName) = release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ApiService.refresh(this, false)
    }

    override fun onStart() {
        super.onStart()
        bindService(Intent(this, PlayService::class.java), connection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        unbindService(connection)
        release()
    }

    private fun release() {
        playService = null
        playViewModel.setPlaybackState(Observable.empty())
        playViewModel.setNowPlaying(null)
    }

    /**
     * While the timer runs, shows the minutes left and offers to switch it off; otherwise offers
     * the times after which playback stops.
     */
    fun showTimer() {
        val timer = playService?.timer ?: return
        val builder = AlertDialog.Builder(this).setTitle(R.string.timer)
        if (timer.isAlive()) {
            builder.setMessage(getString(R.string.timer_left, timer.minutesUntilFinished))
                .setPositiveButton(R.string.timer_stop) { _, _ -> timer.stop() }
        } else {
            val minutes = resources.getIntArray(R.array.timer_minutes)
            builder.setItems(minutes.map { getString(R.string.timer_minutes, it) }.toTypedArray()) { _, which ->
                timer.start(minutes[which].toLong())
            }
        }
        builder.show()
    }

    fun exit() {
        PlayService.Intents.with(this).stop()
        finish()
    }
}
