/*
 * Holds LiveData for the current station, artwork, metadata and playback state, each fed from an
 * Rx stream. setNowPlaying switches to a new source model after dropping the old model's
 * subscriptions, and setPlaybackState switches the state stream in the same way. onCleared
 * disposes both.
 */
package ru.jalvebex.core

import android.app.Application
import android.support.v4.media.session.PlaybackStateCompat

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign

import java.util.concurrent.TimeUnit

import ru.jalvebex.core.db.Station
import ru.jalvebex.core.model.Artwork
import ru.jalvebex.core.model.Meta
import ru.jalvebex.core.model.NowPlayingModel
import ru.jalvebex.core.model.emptyArtwork
import ru.jalvebex.core.model.emptyMeta

class PlayViewModel(application: Application) : AndroidViewModel(application) {
    val station = MutableLiveData<Station>()
    val artwork = MutableLiveData<Artwork>(emptyArtwork())
    val meta = MutableLiveData<Meta>(emptyMeta())

    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that switching the state stream does not cancel the
     * now-playing subscriptions, and the reverse.
     */
    private var stateDisposable: Disposable? = null

    val playbackState = MutableLiveData<Int>(PlaybackStateCompat.STATE_NONE)

    fun setPlaybackState(state: Observable<Int>) {
        stateDisposable?.dispose()
        // postValue lets the state stream emit on any thread.
        stateDisposable = state.subscribe { playbackState.postValue(it) }
    }

    fun setNowPlaying(nowPlaying: NowPlayingModel?) {
        // Clearing first stops a previous model's streams from posting values over the new one's.
        disposables.clear()

        if (nowPlaying != null) {
            // debounce passes a value only after 200 ms with no newer one, so a burst of changes
            // posts only its last value. It emits on RxJava's computation thread, which is why
            // postValue is used.
            disposables += nowPlaying
                .station
                .debounce(200L, TimeUnit.MILLISECONDS)
                .subscribe { this.station.postValue(it) }

            disposables += nowPlaying
                .artwork
                .debounce(200L, TimeUnit.MILLISECONDS)
                .subscribe { this.artwork.postValue(it) }

            disposables += nowPlaying
                .meta
                .debounce(200L, TimeUnit.MILLISECONDS)
                .subscribe { this.meta.postValue(it) }
        } else {
            station.postValue(null)
            artwork.postValue(emptyArtwork())
            meta.postValue(emptyMeta())
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()

        stateDisposable?.dispose()
        stateDisposable = null
    }
}
