package ru.jalvebex.core.util

import android.content.Context
import android.util.DisplayMetrics

/**
 * The display metrics of the current configuration, taken again whenever it changes.
 */
object Screen {
    lateinit var metrics: DisplayMetrics
        private set

    fun initialize(context: Context) {
        metrics = context.resources.displayMetrics
    }
}
