/*
 * Supplies the station-specific parts of PlayService: the playback notification and the
 * now-playing metadata. createNotification takes its texts from the getTitle, getSubtitle and
 * getDescription overrides, so changing those changes what the notification shows. On Lollipop and
 * newer it fills two custom RemoteViews layouts; on older versions it uses the standard content
 * fields, action buttons and MediaStyle. getMeta turns the first line of a downloaded text into a
 * Meta whose artist and title feed those same helpers.
 */
package biz.tortevio

import android.app.Notification
import android.content.Context
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import okhttp3.HttpUrl
import ru.jalvebex.core.db.Station
import ru.jalvebex.core.model.Artwork
import ru.jalvebex.core.model.Meta
import ru.jalvebex.core.model.PendingIntents
import ru.jalvebex.core.service.PlayService
import ru.jalvebex.core.util.Android

class NewRadioImpl : PlayService.Realization() {

    override fun createNotification(
        context: Context,
        channelId: String,
        mediaSession: MediaSessionCompat,
        intents: PendingIntents,
        station: Station?,
        artwork: Artwork,
        meta: Meta,
        isPlaying: Boolean,
        isBuffering: Boolean
    ): Notification {
        // Dismissing the notification fires stopIntent; while playing it is ongoing and cannot be
        // swiped away.
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_stat)
            .setContentIntent(intents.openIntent)
            .setDeleteIntent(intents.stopIntent)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setShowWhen(false)
            .setWhen(0)
            .setOngoing(isPlaying)

        // Without a station the title falls back to the app label and both secondary lines become
        // empty strings.
        val title = if (station != null) getTitle(station, meta) else context.packageManager.getApplicationLabel(context.applicationInfo)
        val subtitle = if (station != null) getSubtitle(station, meta) ?: "" else ""
        val description = if (station != null) getDescription(station, meta) ?: "" else ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val big = RemoteViews(context.packageName, R.layout.notification_big)
            val small = RemoteViews(context.packageName, R.layout.notification)

            // Only the expanded layout has a quit button, wired to the same stopIntent as
            // dismissal.
            big.setOnClickPendingIntent(R.id.action_quit, intents.stopIntent)

            small.setTextViewText(R.id.title, title)
            // The collapsed layout shows one combined line from getInfo, while the expanded one
            // splits it into subtitle and description.
            small.setTextViewText(R.id.text, getInfo(meta))

            big.setTextViewText(R.id.title, title)
            big.setTextViewText(R.id.text, subtitle)
            big.setTextViewText(R.id.text2, description)

            if (artwork.smallSize != null) {
                small.setViewVisibility(R.id.image, View.VISIBLE)
                small.setImageViewBitmap(R.id.image, artwork.smallSize)

                big.setViewVisibility(R.id.image, View.VISIBLE)
                big.setImageViewBitmap(R.id.image, artwork.smallSize)
            } else {
                // INVISIBLE rather than GONE keeps the image's space reserved in both layouts.
                small.setViewVisibility(R.id.image, View.INVISIBLE)
                big.setViewVisibility(R.id.image, View.INVISIBLE)
            }

            builder.setContent(small)
            builder.setCustomBigContentView(big)

            small.setOnClickPendingIntent(R.id.action_prev, intents.skipToPreviousIntent)
            big.setOnClickPendingIntent(R.id.action_prev, intents.skipToPreviousIntent)

            if (isPlaying) {
                small.setImageViewResource(R.id.action_play_pause, R.drawable.ic_pause_black_32dp)
                small.setOnClickPendingIntent(R.id.action_play_pause, intents.pauseIntent)

                big.setImageViewResource(R.id.action_play_pause, R.drawable.ic_pause_black_32dp)
                big.setOnClickPendingIntent(R.id.action_play_pause, intents.pauseIntent)
            } else {
                small.setImageViewResource(R.id.action_play_pause, R.drawable.ic_play_black_32dp)
                small.setOnClickPendingIntent(R.id.action_play_pause, intents.playIntent)

                big.setImageViewResource(R.id.action_play_pause, R.drawable.ic_play_black_32dp)
                big.setOnClickPendingIntent(R.id.action_play_pause, intents.playIntent)
            }

            small.setOnClickPendingIntent(R.id.action_next, intents.skipToNextIntent)
            big.setOnClickPendingIntent(R.id.action_next, intents.skipToNextIntent)
        } else {
            // Before Lollipop the standard template is used, with the subtitle as content text and
            // the description as sub text.
            builder.setContentTitle(title)
                .setContentText(subtitle)
                .setSubText(description)

            if (artwork.smallSize != null) {
                builder.setLargeIcon(artwork.smallSize)
            }
            // Actions are added in the order previous, play/pause, next, and the compact view
            // indices below depend on these positions.
            builder.addAction(
                R.drawable.ic_skip_previous_white_24dp,
                context.getString(R.string.skip_to_previous),
                intents.skipToPreviousIntent
            )
            if (isPlaying) {
                builder.addAction(
                    R.drawable.ic_pause_white_24dp,
                    context.getString(R.string.pause),
                    intents.pauseIntent
                )
            } else {
                builder.addAction(
                    R.drawable.ic_play_arrow_white_24dp,
                    context.getString(R.string.play),
                    intents.playIntent
                )
            }
            builder.addAction(
                R.drawable.ic_skip_next_white_24dp,
                context.getString(R.string.skip_to_next),
                intents.skipToNextIntent
            )
            // Indices 1 and 2 put play/pause and next in the collapsed view.
            builder.setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                .setShowCancelButton(true)
                .setShowActionsInCompactView(1, 2)
                .setCancelButtonIntent(intents.stopIntent)
                .setMediaSession(mediaSession.sessionToken))
        }
        return builder.build()
    }

    override fun getMeta(context: Context, station: Station, meta: Meta): Meta? {
        // requireNotNull throws IllegalArgumentException if the station key makes the URL
        // unparsable.
        val url = requireNotNull(HttpUrl.parse("https://stream.example/${station.key}.txt"))
        // When Android.getString returns null, no Meta is produced.
        val nowPlaying = Android.getString(url) ?: return null
        // First line has the form "artist - title"
        val components = nowPlaying.split("\n", limit = 2).first()
            .split("-", limit = 2)
        // Only the first line is used, split at its first dash, so later dashes stay in the second
        // part: "A - B - C" gives "A" and "B - C". Both parts are trimmed; the text after the dash
        // is passed second and the text before it third. A line with no dash, such as "Jingle", is
        // passed second with null third.
        return if (components.size < 2) {
            Meta(station.key, components[0].trim(), null)
        } else {
            Meta(station.key, components[1].trim(), components[0].trim())
        }
    }

    /**
     * Skipping is offered for every station, and hasMeta makes metadata apply to every station.
     */
    override fun canSkipToNext(): Boolean = true

    override fun canSkipToPrevious(): Boolean = true

    override fun hasMeta(station: Station): Boolean = true

    override fun getTitle(station: Station, meta: Meta): String? =
        station.name

    /**
     * With no artist the title moves up into the subtitle and getDescription returns null, so a
     * title like "News" is not shown twice; createNotification turns that null into an empty
     * string.
     */
    override fun getSubtitle(station: Station, meta: Meta): String? =
        if (TextUtils.isEmpty(meta.getArtist())) meta.getTitle() else meta.getArtist()

    override fun getDescription(station: Station, meta: Meta): String? =
        if (TextUtils.isEmpty(meta.getArtist())) null else meta.getTitle()

    /**
     * Joins the non-blank parts with an en dash: artist "A" and title "B" give "A – B", a title
     * alone gives just the title, and neither gives an empty string.
     */
    private fun getInfo(meta: Meta): String {
        return sequenceOf(meta.getArtist(), meta.getTitle())
            .filter { !it.isNullOrBlank() }
            .joinToString(separator = " – ")
    }
}
