/*
 * Utility functions for Station objects: moving a station's bitrate tag to the next one it
 * supports, comparing stations by key, and building a share link. toggleBitrate picks the next tag
 * on the calling thread, then writes it through Database on the io scheduler and reads the station
 * back.
 */
package ru.jalvebex.core.util

import android.net.Uri
import android.text.TextUtils

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigInteger

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.db.Station

object Stations {
    /**
     * Emits nothing when the tag would not change. Otherwise any error from the tag write is
     * swallowed by onErrorComplete, so the re-read still runs, and the result is delivered on the
     * main thread.
     */
    fun toggleBitrate(station: Station): Maybe<Station> {
        val tag = findNextTag(station)
        return if (tag == station.tag) {
            Maybe.empty()
        } else Completable
                .fromAction { updateTag(station, tag) }
                .onErrorComplete()
                .andThen(Database.stations().findByKey(station.key))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    internal fun updateTag(station: Station, tag: String?) = Database.stations().setTag(station.key, tag)

    /**
     * Example: with tags [A, B, C] and current tag B at index 1, it checks C and then A, and
     * returns the first one that station.has accepts. If none is accepted it returns the current
     * tag. If the current tag is not a Tag value it returns null.
     */
    private fun findNextTag(station: Station): String? {
        val tags = Station.Tag.values()
        val length = tags.size

        val index: Int = tags.indexOfFirst { tag ->
            tag.value == station.tag
        }

        if (index < 0) {
            return null
        }

        // Walk the remaining tags after the current one, wrapping around
        for (i in 1 until length) {
            if (station.has(tags[(index + i) % length].value)) {
                return tags[(index + i) % length].value
            }
        }

        return station.tag
    }

    fun equalsByKey(lhs: Station?, rhs: Station?): Boolean {
        // Two references to the same object, or two nulls, count as equal. Otherwise both must be
        // non-null with equal keys.
        if (lhs === rhs) return true
        return lhs != null && rhs != null && lhs.key == rhs.key
    }

    fun getShareUri(station: Station): String {
        // Uri.Builder encodes the name, logo and URL as query parameters.
        return Uri.parse("http://share.example/").buildUpon()
                .appendPath("a")
                .appendQueryParameter("n", station.name)
                .appendQueryParameter("l", station.logo)
                .appendQueryParameter("p", station.url)
                .toString()
    }

    private fun toHex(text: String?): String {
        // Treats the text's bytes as a positive integer and prints it in hex, padded to at least
        // 40 digits. Null or empty text gives "".
        if (TextUtils.isEmpty(text)) return ""
        val key = text!!.toByteArray()
        val digest = BigInteger(1, key)
        return String.format("%040x", digest)
    }
}
