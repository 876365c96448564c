/*
 * Plays station streams from an Android service, driven by intents, media buttons and bound
 * clients. Intents.Builder sends action strings to onStartCommand. onStartCommand hands
 * media-button intents to the MediaSessionCompat and dispatches the rest to play, pause, stop,
 * toggle or skip. Playback goes through playUrl, which takes audio focus and locks, resets or
 * creates an IjkMediaPlayer and prepares the stream asynchronously; player errors, completion and
 * buffering starts feed a reconnect loop with a growing delay. Changes to the inherited state and
 * to NowPlayingModel's station, artwork and meta streams all run updateUi on the main thread.
 * Text, notification layout and skip ability come from a static Realization, which must be set
 * through initialize before the service is created.
 */
package ru.jalvebex.core.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.media.session.MediaButtonReceiver

import com.crashlytics.android.Crashlytics

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.math.min

import ru.jalvebex.core.R
import ru.jalvebex.core.db.Database
import ru.jalvebex.core.db.Station
import ru.jalvebex.core.model.Artwork
import ru.jalvebex.core.model.Meta
import ru.jalvebex.core.model.NowPlayingModel
import ru.jalvebex.core.model.NowPlayingModelImpl
import ru.jalvebex.core.model.PendingIntents
import ru.jalvebex.core.model.SimpleArtworkSize
import ru.jalvebex.core.util.Android
import ru.jalvebex.core.util.ArtworkLoader
import ru.jalvebex.core.util.PlayMediaButtonReceiver
import ru.jalvebex.core.util.Settings
import ru.jalvebex.core.util.Timer

import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Main media playback service
 */
class PlayService : AudioService(),
    IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnInfoListener,
    IMediaPlayer.OnErrorListener,
    IMediaPlayer.OnPreparedListener,
    IMediaPlayer.OnBufferingUpdateListener {

    /**
     * Builds the intents other components use to drive the service. Play and skip actions go
     * through startForegroundService, while pause and toggle use a plain startService.
     */
    object Intents {
        class Builder(private val context: Context) {

            private fun getIntent(): Intent {
                return Intent(context, PlayService::class.java)
            }

            /**
             * ContextCompat.startForegroundService uses startForegroundService on API 26+ and
             * startService below. The service must then call startForeground soon, which
             * handlePlay, skipToNext and skipToPrevious do on the spot.
             */
            private fun startForegroundService(action: String) {
                ContextCompat.startForegroundService(
                    context,
                    getIntent().setAction(action)
                )
            }

            private fun startBackgroundService(action: String) {
                context.startService(getIntent().setAction(action))
            }

            /**
             * Stops the service outright, so onDestroy then releases the player, locks, session
             * and notifications. Returns the value of Context.stopService.
             */
            fun stop(): Boolean {
                return context.stopService(getIntent())
            }

            fun skipToNext() {
                startForegroundService("ru.jalvebex.core.NEXT")
            }

            fun skipToPrevious() {
                startForegroundService("ru.jalvebex.core.PREVIOUS")
            }

            fun pause() {
                startBackgroundService("ru.jalvebex.core.PAUSE")
            }

            fun play() {
                startForegroundService("ru.jalvebex.core.PLAY")
            }

            /**
             * Both the parcelled station and its key are sent. Because EXTRA_KEY is always present
             * here, handlePlay takes its database-lookup branch, and the station played is the one
             * stored under that key.
             */
            fun play(station: Station) {
                val intent = getIntent().setAction("ru.jalvebex.core.PLAY")
                    .putExtra(EXTRA_STATION, station)
                    .putExtra(EXTRA_KEY, station.key)
                ContextCompat.startForegroundService(context, intent)
            }

            fun toggle() {
                startBackgroundService("ru.jalvebex.core.TOGGLE")
            }

        }

        fun with(context: Context): Builder {
            return Builder(context)
        }
    }

    companion object {
        private const val NOTIFICATION_ID: Int = 100

        private const val CHANNEL_ID: String = "media_playback_channel"

        const val EXTRA_KEY: String = "ru.jalvebex.core.EXTRA_KEY"
        const val EXTRA_STATION: String = "ru.jalvebex.core.EXTRA_STATION"

        private const val TAG: String = "PlayService"

        /**
         * Shared by every instance through the companion object. Reading it before initialize has
         * run throws UninitializedPropertyAccessException, and onCreate reaches it through
         * nowPlaying.
         */
        private lateinit var realization: Realization

        fun initialize(realization: Realization) {
            this.realization = realization
        }
    }


    abstract class Realization {

        fun timer(): Observable<Long> {
            return Observable.timer(10, TimeUnit.SECONDS)
        }

        /**
         * Used by updatePlaybackState, which writes each result to both the plain and the display
         * metadata keys.
         */
        abstract fun getTitle(station: Station, meta: Meta): String?

        abstract fun getSubtitle(station: Station, meta: Meta): String?

        abstract fun getDescription(station: Station, meta: Meta): String?

        abstract fun createNotification(
            context: Context,
            channelId: String,
            mediaSession: MediaSessionCompat,
            intents: PendingIntents,
            station: Station?,
            artwork: Artwork,
            meta: Meta,
            isPlaying: Boolean,
            isBuffering: Boolean
        ): Notification

        abstract fun hasMeta(station: Station): Boolean

        abstract fun getMeta(context: Context, station: Station, meta: Meta): Meta?

        abstract fun canSkipToNext(): Boolean

        abstract fun canSkipToPrevious(): Boolean

    }

    /**
     * Created with stop as its callback; onDestroy stops it.
     */
    val timer: Timer by lazy { Timer(this::stop) }
    /**
     * Created on first use, which is setupSubscriptions during onCreate, so realization must
     * already be set by then.
     */
    val nowPlaying: NowPlayingModel by lazy { createNowPlayingModel() }
    /**
     * Created on first use, which can be onStartCommand's media-button check, createNotification
     * or updatePlaybackState.
     */
    private val mediaSession: MediaSessionCompat by lazy { createMediaSession() }
    private val binder: ServiceBinder = ServiceBinder()
    private val notificationManager: NotificationManager by lazy {
        getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * Bound to the looper of the thread that constructs the service, which for a service is the
     * main thread, so reconnect runs there.
     */
    private val reconnectionHandler: Handler = Handler()
    /**
     * Delay used for the next posted reconnect. onNetworkError raises it, and onPrepared, onError,
     * stop and pause reset it to zero.
     */
    private var reconnectDelayMillis: Long = 0L
    private var mediaPlayer: IMediaPlayer? = null

    private val isBuffering: Boolean
        get() = state == PlaybackStateCompat.STATE_BUFFERING

    // -4 is reported while there is no player
    override val audioSessionId: Int
        get() = mediaPlayer?.audioSessionId ?: -4

    /**
     * Example: playing with both skips allowed gives
     * PLAY_PAUSE|STOP|PAUSE|SKIP_TO_NEXT|SKIP_TO_PREVIOUS. Paused with neither skip allowed gives
     * PLAY_PAUSE|STOP|PLAY.
     */
    private val availableActions: Long
        get() {
            var actions = (PlaybackStateCompat.ACTION_PLAY_PAUSE or
                    PlaybackStateCompat.ACTION_STOP)

            actions = if (isPlaying) {
                actions or PlaybackStateCompat.ACTION_PAUSE
            } else {
                actions or PlaybackStateCompat.ACTION_PLAY
            }

            if (realization.canSkipToNext()) {
                actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
            }

            if (realization.canSkipToPrevious()) {
                actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            }

            return actions
        }

    override fun onBind(intent: Intent): IBinder = binder

    /**
     * cancelAll removes any notification this app still shows before the new instance starts
     * posting. On O+ the channel is created here, before createNotification can post anything on
     * it.
     */
    override fun onCreate() {
        super.onCreate()
        notificationManager.cancelAll()
        setupSubscriptions()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    /**
     * PlayMediaButtonReceiver is registered as the session's media button receiver. The initial
     * state comes from buildPlaybackState, tapping the session opens intents.openIntent, and the
     * queue title is the app label.
     */
    private fun createMediaSession(): MediaSessionCompat {
        val context = applicationContext
        val mediaButtonReceiver = ComponentName(context, PlayMediaButtonReceiver::class.java)
        val session = MediaSessionCompat(context, "ru.jalvebex.core", mediaButtonReceiver, null)

        @Suppress("DEPRECATION")
        session.setFlags(
            MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
                    MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
        )

        session.setPlaybackState(buildPlaybackState())
        session.setSessionActivity(intents.openIntent)
        session.setQueueTitle(packageManager.getApplicationLabel(applicationInfo))
        session.setCallback(MediaSessionCallback())

        return session
    }

    private fun createNowPlayingModel(): NowPlayingModel {
        return NowPlayingModelImpl(applicationContext, createArtworkLoader(), realization)
    }

    /**
     * Each side is capped at 600 px, with the width taken from icon_size and the height from
     * logo_size. Example: 720 px and 480 px give a 600x480 size.
     */
    private fun createArtworkLoader(): ArtworkLoader {
        val iconSize = resources.getDimensionPixelSize(R.dimen.icon_size)
        val logoSize = resources.getDimensionPixelSize(R.dimen.logo_size)
        val width = min(iconSize, 600)
        val height = min(logoSize, 600)
        val size = SimpleArtworkSize(width, height)
        return ArtworkLoader(size)
    }

    /**
     * Pending reconnects are removed first, so none can call play() after the player and session
     * are released below.
     */
    override fun onDestroy() {
        super.onDestroy()
        reconnectionHandler.removeCallbacksAndMessages(null)
        timer.stop()
        abandonAudioFocus()
        releaseMediaPlayer()
        releaseWifiLock()
        releaseWakeLock()
        mediaSession.release()
        notificationManager.cancelAll()
    }

    override fun setVolume(volume: Float) {
        mediaPlayer?.setVolume(volume, volume)
    }

    /**
     * A change in station, artwork, meta or playback state redraws the notification and session on
     * the main thread. Whenever a playback-state update finds the service not playing, nowPlaying
     * is also reset.
     */
    private fun setupSubscriptions() {
        disposables += nowPlaying
            .station
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { updateUi() }

        disposables += nowPlaying
            .artwork
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { updateUi() }

        disposables += nowPlaying
            .meta
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { updateUi() }

        disposables += playbackState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy {
                updateUi()

                if (!isPlaying) {
                    nowPlaying.reset()
                }
            }
    }

    /**
     * The notification is refreshed first, then the session's playback state and metadata.
     */
    private fun updateUi() {
        updateNotification()
        updatePlaybackState()
    }

    /**
     * Media-button intents are consumed by the session when MediaButtonReceiver.handleIntent
     * returns a key event; other intents go to this service's own actions. An unrecognised action
     * is only logged, and the return value comes from super.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val handled = MediaButtonReceiver.handleIntent(mediaSession, intent) != null ||
                intent != null && handleIntent(intent)

        if (!handled && intent != null) {
            Crashlytics.log(
                Log.ERROR, TAG, "Unknown intent action: ${intent.action}"
            )
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returns false for a null intent, a missing action or an unknown action. For a known action
     * it returns true, whatever that action does afterwards.
     */
    private fun handleIntent(intent: Intent?): Boolean {
        intent ?: return false
        intent.action ?: return false

        when (intent.action) {
            "ru.jalvebex.core.PLAY" -> handlePlay(intent)
            "ru.jalvebex.core.TOGGLE" -> togglePlayPause()
            "ru.jalvebex.core.PAUSE" -> pause()
            "ru.jalvebex.core.STOP" -> stop()
            "ru.jalvebex.core.NEXT" -> skipToNext()
            "ru.jalvebex.core.PREVIOUS" -> skipToPrevious()
            else -> return false
        }

        return true
    }

    /**
     * Runs after every reset or creation in prepareMediaPlayer, so each new stream gets these
     * format options. A player that isn't an IjkMediaPlayer gets no options.
     */
    private fun resetMediaPlayerOptions() {
        val mediaPlayer = this.mediaPlayer as? IjkMediaPlayer ?: return

        val category = IjkMediaPlayer.OPT_CATEGORY_FORMAT

        mediaPlayer.setOption(category, "user_agent", getUserAgent())

        // These FFmpeg format options clear the DNS cache and ask the demuxer to reconnect on
        // dropped streams, at end of file and for streamed input.
        mediaPlayer.setOption(category, "dns_cache_clear", 1)
        mediaPlayer.setOption(category, "reconnect", 1)
        mediaPlayer.setOption(category, "reconnect_at_eof", 1)
        mediaPlayer.setOption(category, "reconnect_streamed", 1)
    }

    private fun getUserAgent(): String {
        return ""
    }

    /**
     * There are three cases. With a key, the station is looked up on the io scheduler and played
     * on the main thread, and a failed lookup plays nothing. Without a key, the parcelled station
     * is played; with neither, play() resumes. startForeground runs synchronously in every case,
     * before the lookup returns.
     */
    private fun handlePlay(intent: Intent) {
        val station = intent.getParcelableExtra<Station>(EXTRA_STATION)
        if (intent.hasExtra(EXTRA_KEY)) {
            Database.stations()
                .findByKey(intent.getStringExtra(EXTRA_KEY) ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        // lookup failures are ignored
                    },
                    onSuccess = { station ->
                        play(station)
                    }
                )
                .addTo(disposables)
        } else if (station != null) {
            play(station)
        } else {
            play()
        }

        startForeground(NOTIFICATION_ID, createNotification())
    }

    /**
     * Records the station in nowPlaying and in Settings.lastStation before opening its URL, so the
     * notification and later resumes see it.
     */
    private fun play(nextStation: Station) {
        nowPlaying.start(nextStation)
        Settings.lastStation = nextStation.key
        playUrl(nextStation.getUrlByTag())
    }

    /**
     * startForeground comes first because this path is reached through startForegroundService.
     * With no last station it falls back to play().
     */
    override fun skipToNext() {
        startForeground(NOTIFICATION_ID, createNotification())
        with(nowPlaying) {
            lastStation?.let { station -> skipToNext(station) } ?: play()
        }
    }

    /**
     * If nextInList fails, firstInList is tried, and if that fails too, the current station is
     * replayed. So the chain always ends in a play call on the main thread.
     */
    private fun skipToNext(currentStation: Station) {
        state = PlaybackStateCompat.STATE_SKIPPING_TO_NEXT
        Database.nextInList(currentStation)
            .onErrorResumeNext(Database.firstInList().onErrorReturnItem(currentStation))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { station -> play(station) }
            .addTo(disposables)
    }

    /**
     * Mirrors skipToNext: startForeground first, then a fallback to play() when no station has
     * played yet.
     */
    override fun skipToPrevious() {
        startForeground(NOTIFICATION_ID, createNotification())
        with(nowPlaying) {
            lastStation?.let { station -> skipToPrevious(station) } ?: play()
        }
    }

    /**
     * If previousInList fails, lastInList is tried, then the current station.
     */
    private fun skipToPrevious(currentStation: Station) {
        state = PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS
        Database.previousInList(currentStation)
            .onErrorResumeNext(Database.lastInList().onErrorReturnItem(currentStation))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy { station -> play(station) }
            .addTo(disposables)
    }

    /**
     * Resumes the last station, or else looks up the first station in the list. A failed lookup is
     * swallowed and nothing plays.
     */
    override fun play() {
        val lastStation = nowPlaying.lastStation
        if (lastStation != null) {
            play(lastStation)
        } else {
            Database.firstInList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = {
                        // lookup failures are ignored
                    },
                    onSuccess = { station ->
                        play(station)
                    }
                )
                .addTo(disposables)
        }
    }

    /**
     * If audio focus is refused, nothing changes. Otherwise the locks and active session come
     * before prepareAsync, so the stream can load with the screen off. The error and completion
     * listeners are set on every call because pause and releaseMediaPlayer clear them.
     */
    private fun playUrl(url: String?) {
        if (!requestAudioFocus()) {
            return
        }

        acquireWifiLock()
        acquireWakeLock()
        mediaSession.isActive = true

        // Wake and Wi-Fi locks taken above are given back by onError() when no player is
        // available or it can't open the stream.
        if (!prepareMediaPlayer() || mediaPlayer == null) {
            onError()
            return
        }

        val mediaPlayer = this.mediaPlayer as IMediaPlayer
        mediaPlayer.setOnCompletionListener(this)
        mediaPlayer.setOnErrorListener(this)
        mediaPlayer.setOnInfoListener(this)

        mediaPlayer.setVolume(1f, 1f)

        try {
            mediaPlayer.dataSource = url
            // Set before prepareAsync returns, so the notification built on the next line already
            // shows buffering; onPrepared later moves the state to playing.
            state = PlaybackStateCompat.STATE_BUFFERING

            mediaPlayer.prepareAsync()
            startForeground(NOTIFICATION_ID, createNotification())
        } catch (ex: IllegalStateException) {
            Crashlytics.logException(ex)
            onError()
        } catch (ex: IOException) {
            Crashlytics.logException(ex)
            onError()
        }
    }

    /**
     * Pending reconnects are cancelled and the delay is reset. The player is kept for the next
     * playUrl, which resets it. stopForeground(false) leaves the notification showing but lets the
     * system stop the service.
     */
    private fun onError() {
        reconnectionHandler.removeCallbacksAndMessages(null)
        reconnectDelayMillis = 0L

        state = PlaybackStateCompat.STATE_ERROR

        releaseWifiLock()
        releaseWakeLock()
        abandonAudioFocus()

        stopForeground(false)
    }

    /**
     * releaseMediaPlayer nulls the player, so the next playUrl creates a fresh one.
     */
    override fun stop() {
        reconnectionHandler.removeCallbacksAndMessages(null)
        reconnectDelayMillis = 0L

        state = PlaybackStateCompat.STATE_NONE

        releaseMediaPlayer()
        releaseWifiLock()
        releaseWakeLock()
        abandonAudioFocus()

        // Unlike pause() and onError(), this also removes the notification. The session stays for
        // a later play; onDestroy() releases it.
        stopForeground(true)
        notificationManager.cancelAll()
    }

    /**
     * The player is stopped but kept. Volume is muted and the error and completion listeners are
     * removed first, so stopping doesn't feed the reconnect loop. The state becomes PAUSED only if
     * it was playing, STOPPED when there is no player, and ERROR if stop throws.
     */
    override fun pause() {
        reconnectionHandler.removeCallbacksAndMessages(null)
        reconnectDelayMillis = 0L

        val mediaPlayer = this.mediaPlayer
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(0f, 0f)
                mediaPlayer.setOnCompletionListener(null)
                mediaPlayer.setOnErrorListener(null)
                mediaPlayer.stop()

                if (isPlaying) {
                    state = PlaybackStateCompat.STATE_PAUSED
                }
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
                state = PlaybackStateCompat.STATE_ERROR
            }
        } else {
            state = PlaybackStateCompat.STATE_STOPPED
        }

        stopForeground(false)
        releaseWifiLock()
        releaseWakeLock()
    }

    /**
     * Resuming goes through an intent, so the start passes through startForegroundService and
     * handlePlay's startForeground.
     */
    override fun togglePlayPause() {
        if (isPlaying) {
            pause()
        } else {
            Intents.with(applicationContext)
                .play()
        }
    }

    /**
     * STATE_NONE, set by stop and releaseMediaPlayer, removes the notification. Any other state
     * rebuilds and posts it.
     */
    private fun updateNotification() {
        val shouldKeepForeground = state != PlaybackStateCompat.STATE_NONE
        if (shouldKeepForeground) {
            val notification = createNotification()
            if (notification != null) {
                tryNotify(notification)
            } else {
                notificationManager.cancel(NOTIFICATION_ID)
            }
        } else {
            notificationManager.cancel(NOTIFICATION_ID)
        }
    }

    /**
     * While playing, the notification is posted through startForeground so the service stays in
     * the foreground. Otherwise a plain notify shows it without foreground status. Runtime
     * failures from either call are logged and swallowed.
     */
    private fun tryNotify(notification: Notification) {
        try {
            if (isPlaying) {
                startForeground(NOTIFICATION_ID, notification)
            } else {
                notificationManager.notify(NOTIFICATION_ID, notification)
            }
        } catch (ex: RuntimeException) {
            Crashlytics.logException(ex)
        }
    }

    /**
     * Built from nowPlaying's latest station, artwork and meta and the current playing and
     * buffering flags. Every notification path in the service calls this.
     */
    private fun createNotification(): Notification {
        return realization.createNotification(
            applicationContext,
            CHANNEL_ID,
            mediaSession,
            intents,
            nowPlaying.lastStation,
            nowPlaying.lastArtwork,
            nowPlaying.lastMeta,
            isPlaying,
            isBuffering
        )
    }

    /**
     * An existing player is reset and reused, keeping the prepared and buffering listeners
     * attached in createMediaPlayer. Options are reapplied either way.
     */
    private fun prepareMediaPlayer(): Boolean {
        if (mediaPlayer != null) {
            mediaPlayer?.reset()
        } else {
            mediaPlayer = createMediaPlayer()
        }

        resetMediaPlayerOptions()

        return true
    }

    /**
     * The prepared and buffering listeners are attached only here, once per player. The other
     * listeners are set in playUrl.
     */
    private fun createMediaPlayer(): IMediaPlayer {
        val mediaPlayer = IjkMediaPlayer()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setOnPreparedListener(this)
        mediaPlayer.setOnBufferingUpdateListener(this)

        return mediaPlayer
    }

    /**
     * The state is set to NONE first, so the observers see the stop. Listeners are detached before
     * stopping and releasing so no callback reaches the reconnect logic, and the field is nulled
     * so the next prepareMediaPlayer creates a new player.
     */
    private fun releaseMediaPlayer() {
        state = PlaybackStateCompat.STATE_NONE

        val mediaPlayer = this.mediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.setOnErrorListener(null)
            mediaPlayer.setOnCompletionListener(null)
            mediaPlayer.setOnInfoListener(null)
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        }

        this.mediaPlayer = null
    }

    /**
     * A successful open clears the backoff and any pending reconnect. The player is started only
     * when isPlaying reports true.
     */
    override fun onPrepared(mp: IMediaPlayer) {
        reconnectDelayMillis = 0L
        reconnectionHandler.removeCallbacksAndMessages(null)

        if (isPlaying) {
            state = PlaybackStateCompat.STATE_PLAYING
            mp.start()
        }
    }

    override fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) {
    }

    /**
     * Every player error is treated as a lost connection and schedules a reconnect. Returning true
     * reports the error as handled.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        onNetworkError()
        return true
    }

    /**
     * When online, play() reopens the last station from scratch through playUrl. When offline, it
     * schedules another attempt with the next delay.
     */
    private fun reconnect() {
        if (Android.isOnline(applicationContext)) {
            play()
        } else {
            onNetworkError()
        }
    }

    /**
     * The delay grows by one second per call until it passes four seconds. Starting from zero,
     * attempts are posted after 0, 1, 2, 3, 4 and 5 seconds, then every 5 seconds, until something
     * resets it.
     */
    private fun onNetworkError() {
        state = PlaybackStateCompat.STATE_CONNECTING
        reconnectionHandler.postDelayed(::reconnect, reconnectDelayMillis)

        if (reconnectDelayMillis <= TimeUnit.SECONDS.toMillis(4L)) {
            reconnectDelayMillis += TimeUnit.SECONDS.toMillis(1)
        }
    }

    /**
     * A buffering start is handled like a drop: the state becomes CONNECTING and a reconnect is
     * scheduled. A buffering end moves to PLAYING only if the state is still BUFFERING. Only
     * buffering starts return true.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun onInfo(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
        when (what) {
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                onNetworkError()
                return true
            }
            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> if (isBuffering) {
                state = PlaybackStateCompat.STATE_PLAYING
            }
        }

        return false
    }

    /**
     * A stream that reaches its end is treated as a lost connection and reconnected.
     */
    @Suppress("UNUSED_PARAMETER")
    override fun onCompletion(mp: IMediaPlayer) {
        onNetworkError()
    }

    /**
     * With no station, the session is made inactive and no metadata is set. The small artwork is
     * always added when loaded, and the large artwork only when the lock-screen logo setting is
     * on. The media ID is written only for a non-empty key.
     */
    private fun updatePlaybackState() {
        val station = nowPlaying.lastStation

        if (station == null) {
            setMediaSessionActive(false)
            return
        }

        val builder = MediaMetadataCompat.Builder()

        val smallArtwork = nowPlaying.lastArtwork.smallSize
        if (smallArtwork != null) {
            builder.putBitmap(
                MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
                smallArtwork
            )
        }

        val lockScreenLogoEnabled = Settings.isLockScreenLogoEnabled
        if (lockScreenLogoEnabled) {
            val largeArtwork = nowPlaying.lastArtwork.largeSize
            if (largeArtwork != null) {
                builder.putBitmap(
                    MediaMetadataCompat.METADATA_KEY_ART,
                    largeArtwork
                )
            }
        }

        val meta = nowPlaying.lastMeta
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_TITLE,
            realization.getTitle(station, meta)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_ARTIST,
            realization.getSubtitle(station, meta)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_ALBUM,
            realization.getDescription(station, meta)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE,
            realization.getTitle(station, meta)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE,
            realization.getSubtitle(station, meta)
        )
        builder.putString(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION,
            realization.getDescription(station, meta)
        )

        if (station.key.isNotEmpty()) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, station.key)
        }

        // If build throws, the failure is logged wrapped in CouldNotReadBitmapException. The
        // metadata is then rebuilt with both bitmap keys cleared, so the text still reaches
        // controllers.
        val metadata: MediaMetadataCompat = try {
            builder.build()
        } catch (ex: RuntimeException) {
            Crashlytics.logException(CouldNotReadBitmapException(ex))
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, null)
            builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, null)
            builder.build()
        }

        mediaSession.setPlaybackState(buildPlaybackState())
        mediaSession.setMetadata(metadata)
        setMediaSessionActive(true)
    }

    /**
     * Writes only on a change, so repeated updates don't reset an already active or inactive
     * session.
     */
    override fun setMediaSessionActive(isActive: Boolean) {
        if (mediaSession.isActive != isActive) {
            mediaSession.isActive = isActive
        }
    }

    /**
     * Every service state maps to PLAYING or PAUSED by isPlaying alone, so buffering, connecting
     * and error all show as paused. Position is unknown and speed is 1.0.
     */
    private fun buildPlaybackState(): PlaybackStateCompat {
        val stateBuilder = PlaybackStateCompat.Builder()

        val state = when {
            isPlaying -> PlaybackStateCompat.STATE_PLAYING
            else -> PlaybackStateCompat.STATE_PAUSED
        }

        stateBuilder.setActions(availableActions)
        stateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)

        return stateBuilder.build()
    }

    /**
     * The channel is created only if missing. LOW importance plays no sound, and lights, vibration
     * and badges are turned off.
     */
    private fun createNotificationChannel() {
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val name: CharSequence = getString(R.string.notification_channel_name)
            val description: String = getString(R.string.notification_channel_description)

            val channel =
                NotificationChannel(
                    CHANNEL_ID,
                    name,
                    NotificationManager.IMPORTANCE_LOW
                )

            channel.enableLights(false)
            channel.enableVibration(false)
            channel.description = description
            channel.setShowBadge(false)

            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Gives bound clients the service instance itself, which works for clients in the same
     * process.
     */
    inner class ServiceBinder : Binder() {

        fun getService(): PlayService {
            return this@PlayService
        }
    }

    /**
     * Wraps metadata build failures so they are logged under their own type.
     */
    private class CouldNotReadBitmapException(cause: Throwable) : RuntimeException(cause)

}
