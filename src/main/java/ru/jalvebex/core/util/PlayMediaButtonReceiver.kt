/*
 * Media button receiver with no added behaviour, under its own class name.
 */
package ru.jalvebex.core.util

import androidx.media.session.MediaButtonReceiver

class PlayMediaButtonReceiver : MediaButtonReceiver()
