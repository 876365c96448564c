/*
 * Contract for now-playing state: streams of station, artwork and metadata, their latest values,
 * and start, reset and clear controls.
 */
package ru.jalvebex.core.model

import io.reactivex.Observable
import ru.jalvebex.core.db.Station

interface NowPlayingModel {

    val station: Observable<Station>
    val artwork: Observable<Artwork>
    val meta: Observable<Meta>

    val lastStation: Station?
    val lastArtwork: Artwork
    val lastMeta: Meta

    fun start(next: Station)
    fun reset()
    fun clear()
}
