/*
 * Artwork pairs optional small and large bitmaps; emptyArtwork and orEmpty hand back one shared
 * instance that has neither.
 */
package ru.jalvebex.core.model

import android.graphics.Bitmap

interface Artwork {
    val smallSize: Bitmap?
    val largeSize: Bitmap?
}

fun emptyArtwork(): Artwork {
    return EmptyArtwork
}

fun Artwork?.orEmpty(): Artwork {
    return if (null == this) {
        emptyArtwork()
    } else this
}
