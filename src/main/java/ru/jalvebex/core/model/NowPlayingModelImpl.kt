/*
 * Keeps now-playing state in behavior subjects, so late subscribers get the latest station,
 * artwork and metadata. start publishes the station and launches three playback subscriptions:
 * metadata polling, logo loading into the low artwork slot, and cover loading into the high slot.
 * reset disposes them and returns metadata to empty.
 */
package ru.jalvebex.core.model

import android.content.Context
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import ru.jalvebex.core.db.Station
import ru.jalvebex.core.service.PlayService
import ru.jalvebex.core.util.ArtworkLoader

class NowPlayingModelImpl(
    private val context: Context,
    private val artworkLoader: ArtworkLoader,
    private val realization: PlayService.Realization
) : NowPlayingModel {

    override val station: BehaviorSubject<Station> = BehaviorSubject.create()
    override val artwork: BehaviorSubject<Artwork> = BehaviorSubject.createDefault(emptyArtwork())
    override val meta: BehaviorSubject<Meta> = BehaviorSubject.createDefault(emptyMeta())

    private val lifetimeDisposables: CompositeDisposable = CompositeDisposable()
    private val playbackDisposables: CompositeDisposable = CompositeDisposable()

    override val lastStation: Station?
        get() {
            return station.value
        }

    override val lastArtwork: Artwork
        get() {
            return artwork.value.orEmpty()
        }

    override val lastMeta: Meta
        get() {
            return meta.value.orEmpty()
        }

    override fun start(next: Station) {
        // Restarts only for a different station or after the playback subscriptions were cleared;
        // a repeat call for the playing station does nothing.
        if (station.value != next || playbackDisposables.size() == 0) {
            reset()

            station.onNext(next)

            // Poll metadata again 5 seconds after each load completes
            playbackDisposables += Observable.just(next)
                .flatMap(this::loadMetadata)
                .repeatWhen { it.delay(5, TimeUnit.SECONDS) }
                .observeOn(Schedulers.computation())
                .subscribeBy {
                    // Emits only when the polled Meta differs by Meta.equals, so repeated polls of
                    // the same track do not trigger cover loading again.
                    if (meta.value != it) {
                        meta.onNext(it)
                    }
                }
            // Subscribed after onNext, the station subject replays next at once, so its logo
            // starts loading immediately.
            playbackDisposables += station
                .flatMapMaybe { loadArtwork(it.logo) }
                .onErrorReturnItem(emptyArtwork())
                .observeOn(Schedulers.computation())
                .subscribeBy {
                    updateArtwork { copy(low = it) }
                }
            // concatMap loads covers one at a time in metadata order. The empty meta replayed
            // first has no cover and produces nothing. After an error the stream emits empty
            // artwork and ends.
            playbackDisposables += meta
                .concatMapMaybe { loadArtwork(it.getCover()) }
                .onErrorReturnItem(emptyArtwork())
                .observeOn(Schedulers.computation())
                .subscribeBy {
                    updateArtwork { copy(high = it) }
                }
        }
    }

    override fun reset() {
        playbackDisposables.clear()
        updateArtwork { copy(high = null) }
        meta.onNext(emptyMeta())
    }

    override fun clear() {
        reset()
        lifetimeDisposables.clear()
    }

    /**
     * Synchronized because the logo and cover subscriptions deliver on computation threads and
     * would otherwise race on this read-modify-write.
     */
    @Synchronized
    private fun updateArtwork(update: PriorityArtwork.() -> PriorityArtwork) {
        val priority = artwork.value as? PriorityArtwork ?: PriorityArtwork()
        val updated = priority.update()
        if (updated != priority) {
            artwork.onNext(updated)
        }
    }

    private fun loadMetadata(station: Station): Observable<Meta> {
        // Passes the current meta to the realization. A failed call is retried after 5 seconds,
        // and a null result completes with no value.
        return Maybe.fromCallable { realization.getMeta(context, station, meta.value.orEmpty()) }
            .retryWhen { it.delay(5, TimeUnit.SECONDS) }
            .toObservable()
            .subscribeOn(Schedulers.io())
            .cast(Meta::class.java)
    }

    /**
     * A null or empty URL yields an empty Maybe, so no artwork update happens.
     */
    private fun loadArtwork(url: String?): Maybe<Artwork> {
        return (if (url.isNullOrEmpty()) {
            Maybe.empty<Artwork>()
        } else artworkLoader.loadArtwork(context, url))
            .subscribeOn(Schedulers.io())
    }
}
