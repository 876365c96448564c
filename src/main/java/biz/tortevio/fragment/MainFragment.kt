/*
 * Lists stations from the database and keeps each row's now-playing text fresh by polling a text
 * file per station over HTTP. onStart loads the stations, and setStationList hands them to the
 * adapter and restarts a repeating poll whose parsed Meta values reach the adapter through
 * postMeta. Both subscriptions sit in the disposables cleared in onStop. Play state comes from the
 * activity's view model and service, and any change to it redraws every row so the toggle icons
 * follow. Row clicks toggle playback through PlayService intents.
 */
package biz.tortevio.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import biz.tortevio.R
import biz.tortevio.adapter.StationAdapter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.flatMapIterable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import okhttp3.HttpUrl

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.db.Station
import ru.jalvebex.core.model.Meta
import ru.jalvebex.core.service.PlayService
import ru.jalvebex.core.util.Android

internal const val TAG = "MainFragment"

/**
 * Builds a station's now-playing URL by placing the key between a fixed prefix and ".txt".
 * requireNotNull throws if the result does not parse.
 */
internal fun String.buildNowPlayingUrl() =
    requireNotNull(HttpUrl.parse(buildString {
        append("https://st.stream-info.example/")
        append(this@buildNowPlayingUrl)
        append(".txt")
    }))

class MainFragment : BaseFragment(R.layout.fragment_main), StationAdapter.Listener {
    private val stationAdapter: StationAdapter by lazy(LazyThreadSafetyMode.NONE) { StationAdapter(this) }
    // Holds the current poll so that a new station list can drop the previous one.
    private var polling: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dividerItemDecoration = DividerItemDecoration(view.context, RecyclerView.VERTICAL).also {
            ContextCompat.getDrawable(view.context, R.drawable.divider)?.let { drawable -> it.setDrawable(drawable) }
        }

        requireView().findViewById<RecyclerView>(ru.jalvebex.R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = stationAdapter
            setHasFixedSize(true)
            addItemDecoration(dividerItemDecoration)
        }

        // Pull-to-refresh stays disabled, and only its colours are set.
        requireView().findViewById<SwipeRefreshLayout>(ru.jalvebex.R.id.refresh_layout).apply {
            setColorSchemeResources(R.color.primary)
            isEnabled = false
        }

        // Both observers redraw all rows, because either change can move the pause icon to a
        // different station.
        playViewModel.playbackState.observe(viewLifecycleOwner) { stationAdapter.notifyDataSetChanged() }
        playViewModel.station.observe(viewLifecycleOwner) { stationAdapter.notifyDataSetChanged() }
    }

    override fun onStart() {
        super.onStart()

        // A load error becomes an empty list, so the screen shows no rows instead of failing.
        Database.stations()
            .stationList()
            .onErrorReturnItem(emptyList())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { stationList -> setStationList(stationList) }
            .addTo(disposables)
    }

    private fun setStationList(stationList: List<Station>) {
        stationAdapter.stationList = stationList

        // Removing the old poll from the composite also disposes it. Each pass emits the whole
        // list, maps every station to Meta with a blocking load on the io scheduler, and
        // resubscribes 5 seconds after the pass completes. An error anywhere yields one
        // Meta.EMPTY, and then the stream ends.
        polling?.let { disposables.remove(it) }
        // Re-polls the now-playing info of every station every 5 seconds.
        polling = Observable.just(stationList)
            .repeatWhen { handler ->
                handler.delay(5, TimeUnit.SECONDS)
            }
            .flatMapIterable()
            .map { station -> loadMeta(station) }
            .onErrorReturnItem(Meta.EMPTY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { meta -> postMeta(meta) },
                { e -> Log.e(TAG, e.message, e) }
            )
            .addTo(disposables)
    }

    // Returns Meta.EMPTY when getString returns null. For "Artist - Song - Live\nmore", the first
    // line splits once at the first dash into "Artist " and " Song - Live", which gives Meta(key,
    // "Song - Live", "Artist").
    private fun loadMeta(station: Station): Meta {
        Android.getString(station.key.buildNowPlayingUrl())?.let { nowPlaying ->
            // First line is "artist - title"; without a dash it is the title alone.
            nowPlaying.split("\n", limit = 2).first().split("-", limit = 2).let { components ->
                return when {
                    // With no dash, the trimmed line goes in as the second argument and null as
                    // the third.
                    components.size < 2 ->
                        Meta(station.key, components[0].trim(), null)

                    else ->
                        Meta(station.key, components[1].trim(), components[0].trim())
                }
            }
        }

        return Meta.EMPTY
    }

    private fun postMeta(meta: Meta) {
        stationAdapter.post(meta)
    }

    // The station is read right away, but the play check runs later from the RecyclerView's
    // message queue, so it sees the state after the click has been handled.
    override fun onItemClick(position: Int) {
        val station = stationAdapter.stationList[position]

        requireView().findViewById<RecyclerView>(ru.jalvebex.R.id.recycler_view).post {
            if (isPlaying(station.key)) {
                PlayService.Intents.with(requireContext()).pause()
            } else {
                PlayService.Intents.with(requireContext()).play(station)
            }
        }
    }

    // Returns false when playService is null or the view model holds no station.
    override fun isPlaying(key: String): Boolean =
        playService?.isPlaying == true && key == playViewModel.station.value?.key
}
