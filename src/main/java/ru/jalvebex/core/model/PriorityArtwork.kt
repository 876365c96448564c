/*
 * Artwork that takes the highest available level (high, else medium, else low, else
 * emptyArtwork()) and copies its two bitmaps once, at construction.
 */
package ru.jalvebex.core.model

import android.graphics.Bitmap

data class PriorityArtwork(
        val low: Artwork? = null,
        val medium: Artwork? = null,
        val high: Artwork? = null
) : Artwork {
    override val smallSize: Bitmap?
    override val largeSize: Bitmap?

    init {
        val artwork = high ?: medium ?: low ?: emptyArtwork()
        smallSize = artwork.smallSize
        largeSize = artwork.largeSize
    }
}
