/*
 * Singleton artwork whose small and large bitmaps are both null.
 */
package ru.jalvebex.core.model

import android.graphics.Bitmap

internal object EmptyArtwork : Artwork {
    override val smallSize: Bitmap? = null
    override val largeSize: Bitmap? = null
}
