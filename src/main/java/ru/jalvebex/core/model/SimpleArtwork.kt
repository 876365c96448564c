/*
 * Artwork backed by two bitmaps, with equality and hashing based on bitmap content instead of
 * object identity.
 */
package ru.jalvebex.core.model

import android.graphics.Bitmap

import androidx.core.util.ObjectsCompat

import ru.jalvebex.core.util.contentHashCode

data class SimpleArtwork(
        override val smallSize: Bitmap,
        override val largeSize: Bitmap
) : Artwork {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SimpleArtwork

        // Bitmap.sameAs compares dimensions, config and pixels, so two separately decoded copies
        // of one image are equal.
        if (!smallSize.sameAs(other.smallSize)) return false
        if (!largeSize.sameAs(other.largeSize)) return false

        return true
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(smallSize.contentHashCode, largeSize.contentHashCode)
    }
}
