/*
 * Room entity for a row of the stations table that is also passed between components as a
 * Parcelable. Besides the main url it holds low, high and extra-low stream URLs. The tag field
 * picks which one getUrlByTag returns, falling back to url. Equality and hashing use only key, tag
 * and the favorite flag.
 */
package ru.jalvebex.core.db

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

import androidx.core.util.ObjectsCompat
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "stations", indices = [Index(value = ["key"], unique = true)])
class Station : Parcelable {
    /**
     * Primary key, also backed by a unique index. The default gives the no-argument constructor a
     * non-null value until Room or the caller sets the real key.
     */
    @PrimaryKey
    @ColumnInfo(name = "key")
    var key: String = "nonnull"

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "logo")
    var logo: String? = null

    @ColumnInfo(name = "meta")
    var meta: String? = null

    @ColumnInfo(name = "url")
    var url: String? = null

    @ColumnInfo(name = "url_low")
    var low: String? = null

    @ColumnInfo(name = "url_high")
    var high: String? = null

    @ColumnInfo(name = "url_extra_low")
    var extraLow: String? = null

    @ColumnInfo(name = "tag")
    var tag: String? = Tag.MEDIUM.value

    @ColumnInfo(name = "favorite")
    var isFavorite = false

    @ColumnInfo(name = "position", index = true)
    var position = 0

    @ColumnInfo(name = "timestamp", index = true)
    var timestamp: Long = 0

    /**
     * Int.MAX_VALUE puts stations without an assigned sort after the sorted ones in ascending
     * favorite order.
     */
    @ColumnInfo(name = "sort")
    var sort: Int = Int.MAX_VALUE

    constructor() {}

    @Ignore
    constructor(key: String) {
        this.key = key
    }

    val isCustom: Boolean
        get() = false

    // For parcelable
    @Ignore
    private constructor(parcel: Parcel) : this() {
        // Fields are read in exactly the order writeToParcel writes them; a mismatch would shift
        // every later value. requireNotNull throws if the key was written as null.
        key = requireNotNull(parcel.readString())
        name = parcel.readString()
        logo = parcel.readString()
        meta = parcel.readString()
        url = parcel.readString()
        low = parcel.readString()
        tag = parcel.readString()
        isFavorite = parcel.readByte() != 0.toByte()
        position = parcel.readInt()
        timestamp = parcel.readLong()
        sort = parcel.readInt()
        high = parcel.readString()
        extraLow = parcel.readString()
    }

    fun getUrlByTag(): String? {
        // Example: tag "low" with an empty low URL falls through to url, and so does MEDIUM's null
        // tag.
        return when {
            Tag.LOW.value == tag && !TextUtils.isEmpty(low) -> {
                low
            }
            Tag.HIGH.value == tag && !TextUtils.isEmpty(high) -> {
                high
            }
            Tag.EXTRA_LOW.value == tag && !TextUtils.isEmpty(extraLow) -> {
                extraLow
            }
            else -> url
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(name)
        parcel.writeString(logo)
        parcel.writeString(meta)
        parcel.writeString(url)
        parcel.writeString(low)
        parcel.writeString(tag)
        // The flag travels as a byte, 1 or 0, and is read back as true when non-zero.
        parcel.writeByte((if (isFavorite) 1 else 0).toByte())
        parcel.writeInt(position)
        parcel.writeLong(timestamp)
        parcel.writeInt(sort)
        parcel.writeString(high)
        parcel.writeString(extraLow)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun has(tag: String?): Boolean {
        return when {
            // A null or empty tag means the medium stream, which counts as present without
            // checking url.
            tag.isNullOrEmpty() -> true
            Tag.LOW.value == tag && !TextUtils.isEmpty(low) -> true
            Tag.HIGH.value == tag && !TextUtils.isEmpty(high) -> true
            Tag.EXTRA_LOW.value == tag && !TextUtils.isEmpty(extraLow) -> true
            else -> false
        }
    }

    fun hasMeta(): Boolean {
        return !meta.isNullOrEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val station = other as Station
        // Stations that differ only in name, URLs or order are equal. A changed tag or favorite
        // flag makes them different.
        return key == station.key && tag == station.tag && isFavorite == station.isFavorite
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(key, tag, isFavorite)
    }

    companion object CREATOR : Parcelable.Creator<Station> {

        override fun createFromParcel(parcel: Parcel): Station {
            return Station(parcel)
        }

        override fun newArray(size: Int): Array<Station?> {
            return arrayOfNulls(size)
        }
    }

    enum class Tag(val value: String?) {
        EXTRA_LOW("extraLow"),
        LOW("low"),
        MEDIUM(null),
        HIGH("high");

        companion object {
            /**
             * MEDIUM's null value becomes the null key of this map.
             */
            private val tags = values().associateBy { it.value }

            /**
             * Unlike the generated valueOf, which looks up by name, this looks up the stored
             * value. It returns MEDIUM for null or any unknown string.
             */
            fun valueOf(value: String?): Tag {
                return tags[value] ?: MEDIUM
            }

        }
    }

}
