/*
 * Contract exposing two integer sizes, small and large.
 */
package ru.jalvebex.core.model

interface ArtworkSize {
    val small: Int
    val large: Int
}
