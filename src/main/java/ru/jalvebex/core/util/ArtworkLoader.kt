package ru.jalvebex.core.util

import android.content.Context

import com.bumptech.glide.Glide

import io.reactivex.Maybe

import ru.jalvebex.core.model.Artwork
import ru.jalvebex.core.model.ArtworkSize
import ru.jalvebex.core.model.SimpleArtwork

/**
 * Loads an image into a small and a large bitmap, sized by [size]. The load blocks, so it runs on
 * the subscribing thread, which must not be the main one.
 */
class ArtworkLoader(private val size: ArtworkSize) {

    fun loadArtwork(context: Context, url: String): Maybe<Artwork> = Maybe.fromCallable {
        val glide = Glide.with(context.applicationContext)
        SimpleArtwork(
            glide.asBitmap().load(url).submit(size.small, size.small).get(),
            glide.asBitmap().load(url).submit(size.large, size.large).get()
        )
    }
}
