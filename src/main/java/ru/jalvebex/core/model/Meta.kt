/*
 * Holds track metadata for a station, built either from a server JSON object or from a key with an
 * optional title and artist. The JSON path requires a numeric uniqueid and reads every other field
 * as a nullable string. Accessors derive display text, an absolute cover URL and a list of store
 * links. Equality prefers the numeric id and falls back to key, title and artist when both ids are
 * zero.
 */
package ru.jalvebex.core.model

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import ru.jalvebex.core.db.Station

class Meta private constructor(val id: Long) {

    companion object {
        val EMPTY = Meta(0)

        /**
         * A missing or null uniqueid, or one that does not parse as a Long, surfaces as
         * JSONException; for example "42" gives id 42, while "abc" throws.
         */
        @Throws(JSONException::class)
        fun from(station: Station, json: JSONObject) = Meta(
            try {
                if (json.isNull("uniqueid")) {
                    throw JSONException("uniqueid == null")
                }
                json.getString("uniqueid").toLong()
            } catch (e: NumberFormatException) {
                throw JSONException(e.message)
            }
        ).apply {
            stationKey = station.key
            // Each optional field becomes null when it is absent or JSON null, rather than being
            // stored as text.
            title = if (json.isNull("title")) null else json.getString("title")
            cover = if (json.isNull("cover")) null else json.getString("cover")
            artist = if (json.isNull("artist")) null else json.getString("artist")
            iTunesUrl = if (json.isNull("itunes_url")) null else json.getString("itunes_url")
            googlePlayUrl = if (json.isNull("google_url")) null else json.getString("google_url")
            youtubeUrl = if (json.isNull("youtube_url")) null else json.getString("youtube_url")
        }

        private fun equals(lhs: Any?, rhs: Any?): Boolean {
            return null == lhs && null == rhs || null != lhs && lhs == rhs
        }
    }

    private var stationKey: String? = null
    private var title: String? = null
    private var cover: String? = null
    private var artist: String? = null
    private var iTunesUrl: String? = null
    private var googlePlayUrl: String? = null
    private var youtubeUrl: String? = null

    /**
     * Builds metadata with id 0, so equality for such instances falls back to key, title and
     * artist.
     */
    constructor(key: String, title: String? = null, artist: String? = null) : this(0) {
        this.stationKey = key
        this.title = title
        this.artist = artist
    }

    /**
     * EMPTY passes this check, and so does a key-only instance with no title or artist.
     */
    fun isEmpty(): Boolean {
        return id == 0L && TextUtils.isEmpty(title) && TextUtils.isEmpty(artist)
    }

    fun isNotEmpty(): Boolean = !isEmpty()

    fun getStationKey(): String? {
        return stationKey
    }

    fun getKey(): String {
        return stationKey ?: ""
    }

    fun getTitle(): String? {
        return title
    }

    fun getArtist(): String? {
        return artist
    }

    fun hasCover(): Boolean {
        return cover != null
    }

    // Relative cover paths are resolved against the station's folder on the server
    fun getCover(): String? {
        // A cover starting with http is returned as is. Otherwise it goes after a fixed server
        // prefix and the key, so key rock and cover a.jpg give prefix, then rock/a.jpg.
        return when {
            cover == null -> null
            cover!!.startsWith("http") -> cover
            else -> String.format("%s%s/%s", "http://radio.example/", getKey(), cover)
        }
    }

    fun setCover(cover: String) {
        this.cover = cover
    }

    fun hasInfo(): Boolean {
        return !TextUtils.isEmpty(title)
    }

    /**
     * Artist and title are joined with a dash, so A and B give "A – B"; a null or blank artist
     * yields just the title.
     */
    fun getInfo(): String? {
        return when {
            artist.isNullOrBlank() -> title
            else -> "$artist – $title"
        }
    }

    fun hasUrls(): Boolean {
        return null != iTunesUrl || null != googlePlayUrl || null != youtubeUrl
    }

    /**
     * Links come out in the order iTunes, YouTube, Google Play, skipping null ones, so the array
     * holds zero to three items.
     */
    fun getTitledUrls(): Array<TitledUrl> {
        val list = ArrayList<TitledUrl>(3)
        if (iTunesUrl != null) {
            list.add(TitledUrl("iTunes", iTunesUrl!!))
        }
        if (youtubeUrl != null) {
            list.add(TitledUrl("YouTube", youtubeUrl!!))
        }
        if (googlePlayUrl != null) {
            list.add(TitledUrl("Google Play", googlePlayUrl!!))
        }
        return list.toTypedArray()
    }

    // Metadata with an id is compared by id, otherwise by station key and text
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            null == other || javaClass != other.javaClass -> false
            else -> {
                val meta = other as Meta
                // A nonzero id on either side picks the id branch, which ignores the text fields.
                if (0L != id || 0L != meta.id) {
                    id == meta.id
                } else {
                    equals(getKey(), meta.getKey()) && equals(title, meta.title)
                        && equals(artist, meta.artist)
                }
            }
        }
    }

    /**
     * Hashes only the id, which keeps it consistent with equals: every id-0 instance hashes to 0.
     */
    override fun hashCode(): Int {
        return (id xor id.ushr(32)).toInt()
    }

    /**
     * As a CharSequence it reads as its title, so length and characters come from title, not url.
     */
    class TitledUrl(val title: String, val url: String) : CharSequence by title
}

fun emptyMeta(): Meta {
    return Meta.EMPTY
}

fun Meta?.orEmpty(): Meta {
    return if (null == this) {
        emptyMeta()
    } else this
}
