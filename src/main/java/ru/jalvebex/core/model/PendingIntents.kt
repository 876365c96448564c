/*
 * Immutable holder for six PendingIntent values (play, stop, open, pause, skip to next, skip to
 * previous). It is filled through the nested Builder, whose chained setters each return the
 * builder. build() then passes every stored intent to the private constructor.
 */
package ru.jalvebex.core.model

import android.app.PendingIntent

class PendingIntents private constructor(
        val playIntent: PendingIntent,
        val stopIntent: PendingIntent,
        val openIntent: PendingIntent,
        val pauseIntent: PendingIntent,
        val skipToNextIntent: PendingIntent,
        val skipToPreviousIntent: PendingIntent) {

    class Builder {
        private lateinit var playIntent: PendingIntent
        private lateinit var stopIntent: PendingIntent
        private lateinit var openIntent: PendingIntent
        private lateinit var pauseIntent: PendingIntent
        private lateinit var skipToNextIntent: PendingIntent
        private lateinit var skipToPreviousIntent: PendingIntent

        fun play(playIntent: PendingIntent) = apply { this.playIntent = playIntent }
        fun stop(stopIntent: PendingIntent) = apply { this.stopIntent = stopIntent }
        fun open(openIntent: PendingIntent) = apply { this.openIntent = openIntent }
        fun pause(pauseIntent: PendingIntent) = apply { this.pauseIntent = pauseIntent }
        fun skipToNext(skipToNextIntent: PendingIntent) = apply { this.skipToNextIntent = skipToNextIntent }
        fun skipToPrevious(skipToPreviousIntent: PendingIntent) = apply { this.skipToPreviousIntent = skipToPreviousIntent }

        /**
         * All six setters must run before build(), because reading an unset lateinit field throws
         * UninitializedPropertyAccessException.
         */
        fun build() = PendingIntents(playIntent, stopIntent, openIntent, pauseIntent, skipToNextIntent, skipToPreviousIntent)
    }
}
