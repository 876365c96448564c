/*
 * Shows a list of stations in a RecyclerView, with each row holding a logo, a name, a play/pause
 * toggle and the latest now-playing title and artist. The owner assigns stationList, which also
 * rebuilds a key-to-row index. The owner then pushes Meta updates through post, which stores them
 * in a map shared by every adapter instance and redraws only the row whose station key matches.
 * Rows ask the Listener at bind time whether their station is playing, and they report clicks back
 * to it by position.
 */
package biz.tortevio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import biz.tortevio.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions

import ru.jalvebex.core.db.Station
import ru.jalvebex.core.model.Meta

class StationAdapter(private val listener: Listener) : RecyclerView.Adapter<StationAdapter.ViewHolder>() {
    /**
     * Assigning copies the list, rebuilds positions and redraws every row. If two stations share a
     * key, positions keeps the later index.
     */
    var stationList: List<Station> = emptyList()
        set(value) {
            field = value.toMutableList()
            positions.clear()
            for ((index, station) in value.withIndex()) {
                positions[station.key] = index
            }
            notifyDataSetChanged()
        }

    /**
     * Maps a station key to its row index for post. It stays empty until stationList is first
     * assigned.
     */
    private val positions = mutableMapOf<String, Int>()

    /**
     * Stores meta even when its key has no row, so a row added later binds with it. A redraw
     * happens only when the new value differs from the stored one by != and the key has a row, so
     * posting an identical Meta twice redraws once.
     */
    fun post(meta: Meta) {
        val oldMeta = nowPlaying.put(meta.getKey(), meta)
        val position = positions[meta.getKey()]
        if (oldMeta != meta && position != null) {
            notifyItemChanged(position)
        }
    }

    interface Listener {
        fun isPlaying(key: String): Boolean
        fun onItemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.station, parent, false)
        return ViewHolder(itemView, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val station = stationList[position]

        holder.bind(station, nowPlaying[station.key], listener)
    }

    override fun getItemCount(): Int {
        return stationList.size
    }

    /**
     * View lookups happen once per holder, and bind only fills in the found views.
     */
    class ViewHolder(itemView: View, listener: Listener) : RecyclerView.ViewHolder(itemView) {
        private val logo = itemView.findViewById<ImageView>(R.id.logo)
        private val name = itemView.findViewById<TextView>(R.id.name)
        private val title = itemView.findViewById<TextView>(R.id.title)
        private val artist = itemView.findViewById<TextView>(R.id.artist)
        private val toggle = itemView.findViewById<ImageView>(R.id.toggle)

        init {
            itemView.setOnClickListener {
                // NO_POSITION is reported while the holder is being removed or not yet laid out,
                // so such clicks are dropped.
                adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { listener.onItemClick(it) }
            }
        }

        /**
         * Shows the pause icon when the listener reports this station as playing and the play icon
         * otherwise. A missing or blank title or artist shows as a dash.
         */
        fun bind(station: Station, meta: Meta?, listener: Listener) {
            if (listener.isPlaying(station.key)) {
                toggle.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_pause_blue))
            } else {
                toggle.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_play_blue))
            }

            title.text = meta?.getTitle().defaultIfEmpty()
            artist.text = meta?.getArtist().defaultIfEmpty()

            name.text = station.name
            Glide.with(itemView)
                .asBitmap()
                .load(station.logo)
                .transition(BitmapTransitionOptions.withCrossFade(200))
                .into(logo)
        }

        private fun String?.defaultIfEmpty() = if (this.isNullOrBlank()) "–" else this
    }

    companion object {
        /**
         * Because it lives in the companion, stored meta outlives any one adapter and is shared by
         * all instances; post writes it and onBindViewHolder reads it.
         */
        private val nowPlaying = HashMap<String, Meta>()
    }
}
