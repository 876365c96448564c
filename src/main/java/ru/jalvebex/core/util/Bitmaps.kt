/*
 * Reads a bitmap's pixels lazily, column by column, and folds them into a hash.
 */
package ru.jalvebex.core.util

import android.graphics.Bitmap

val Bitmap.pixels : Sequence<Int> get() =
    sequence {
        for (i in 0 until width)
            for (j in 0 until height)
                yield(getPixel(i, j))
    }

/**
 * Example: pixels 2 then 3 give (1*31+2)*31+3 = 1026; larger values wrap on Int overflow.
 */
val Bitmap.contentHashCode : Int get() = pixels.fold(1) { i, pixel -> i * 31 + pixel }
