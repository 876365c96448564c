/*
 * Groups Android helpers for connectivity checks, soft-keyboard control, equalizer detection,
 * blocking HTTP fetches and launching an email client. One OkHttpClient is built when the object
 * is first used, and getString sends every request through it. sendEmail first tries a mailto
 * SENDTO intent, then a generic rfc822 SEND intent. Both attempts go through createChooser, which
 * starts an activity only when one resolves.
 */
package ru.jalvebex.core.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.crashlytics.android.Crashlytics
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import ru.jalvebex.core.R

object Android {

    /**
     * Built once and shared by every getString call, so both interceptors and one connection pool
     * apply to all requests.
     */
    private val httpClient = OkHttpClient.Builder()
        .addInterceptor(UserAgentInterceptor)
        .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
        .build()

    /**
     * Returns false when the service is absent, when no network is active, or when the lookup
     * throws a RuntimeException, which is reported to Crashlytics rather than rethrown.
     */
    fun isOnline(context: Context): Boolean {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            return cm?.activeNetworkInfo?.isConnected == true
        } catch (e: RuntimeException) {
            Crashlytics.logException(e)
        }

        return false
    }

    /**
     * A null view is a no-op; the keyboard is requested for this view, so it should be able to
     * take focus.
     */
    fun showKeyboard(view: View?) {
        if (view == null)
            return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard(view: View?) {
        if (view == null)
            return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Does nothing when activity is null or no view has focus, because the window token comes from
     * the focused view. HIDE_NOT_ALWAYS leaves a keyboard up if it was forced open.
     */
    fun hideKeyboard(activity: Activity?) {
        if (activity == null)
            return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Find the currently focused view, so we can grab the correct window token from it.
        val view = activity.currentFocus

        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun httpClient(): OkHttpClient {
        return httpClient
    }

    /**
     * True when any installed activity handles the audio-effect control panel action; flags 0
     * applies no extra filtering.
     */
    fun hasEqualizer(context: Context): Boolean {
        val intent = Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
        return context.packageManager.resolveActivity(intent, 0) != null
    }

    /**
     * Blocking GET, so it must run off the main thread. It yields the body text only for a 2xx
     * response with a body, and null for other statuses, a missing body or an IOException; use
     * closes the response either way.
     */
    fun getString(httpUrl: HttpUrl): String? {
        val request = Request.Builder().url(httpUrl).build()
        return try {
            httpClient().newCall(request).execute().use { response ->
                response.takeIf { it.isSuccessful }?.body()?.string()
            }
        } catch (e: IOException) {
            null
        }
    }

    fun sendEmail(
        context: Context,
        email: String,
        subject: String,
        text: String?
    ): Boolean {
        // The address travels in the mailto URI, while subject and body go as extras; text may be
        // null.
        val sendIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)

        // The second intent is tried only if nothing handles the first, and false means neither
        // could be started.
        if (!createChooser(context, sendIntent, R.string.choose_email_client)) {
            // fall back to a generic rfc822 send intent
            val emailIntent = Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text)

            if (!createChooser(context, emailIntent, R.string.choose_email_client)) {
                return false
            }
        }
        return true
    }

    /**
     * Returns false without starting anything when no activity resolves. From KitKat on, the
     * intent starts directly and the system's default or picker handles it. On older versions it
     * is wrapped in a chooser titled by the title string resource.
     */
    fun createChooser(context: Context, intent: Intent, title: Int): Boolean {
        return if (intent.resolveActivity(context.packageManager) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                context.startActivity(intent)
            } else {
                context.startActivity(
                    Intent.createChooser(intent, context.getString(title))
                )
            }
            true
        } else {
            false
        }
    }

}
