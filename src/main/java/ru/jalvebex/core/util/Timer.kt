/*
 * Wraps CountDownTimer so that only one countdown runs at a time, because start stops any earlier
 * one first.
 */
package ru.jalvebex.core.util

import android.os.CountDownTimer

import java.util.concurrent.TimeUnit

/**
 * Countdown timer that tracks the whole minutes left and calls [onFinish] when it ends.
 */
class Timer(private val onFinish: () -> Unit) {

    private var timer: CountDownTimer? = null

    var minutesUntilFinished: Long = 0L
        private set

    fun isAlive() = timer != null

    fun start(minutes: Long) {
        stop()
        // Ticks once a minute. toMinutes truncates, so a remaining time just under 5 minutes reads
        // as 4.
        timer = object : CountDownTimer(TimeUnit.MINUTES.toMillis(minutes), TimeUnit.MINUTES.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {
                minutesUntilFinished = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
            }

            override fun onFinish() {
                onFinish.invoke()
                // The callback runs first, so isAlive is still true while it runs. The identity
                // check keeps a finished timer from clearing one started inside that callback.
                if (timer === this) {
                    minutesUntilFinished = 0L
                    timer = null
                }
            }
        }.start()
    }

    /**
     * Safe to call when no timer is running. It always resets the minute count.
     */
    fun stop() {
        minutesUntilFinished = 0L
        timer?.cancel()
        timer = null
    }
}
