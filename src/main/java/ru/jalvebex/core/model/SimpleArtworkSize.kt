/*
 * Plain value pairing a small and a large artwork size.
 */
package ru.jalvebex.core.model

data class SimpleArtworkSize(
        override val small: Int,
        override val large: Int
) : ArtworkSize
