/*
 * Builds the client identifier from the current mode flags each time it is read.
 */
package ru.jalvebex.core.util

object Options {
    /**
     * Example: TV mode gives newradio.android.tv.1.0; TV takes precedence over auto mode.
     */
    val userAgent: String get() {
        val sb = StringBuilder("newradio.android")
        if (Settings.isSupportTvMode)
            sb.append('.').append("tv")
        else if (Settings.isAutoMode)
            sb.append('.').append("auto")
        sb.append('.').append("1.0")
        return sb.toString()
    }
}
