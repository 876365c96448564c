/*
 * Holds the app's settings in the default SharedPreferences behind one singleton. initialize must
 * run first, because every read and write goes through the lateinit preferences field. Each typed
 * property maps to a fixed key with its own default and calls the overloaded get and set
 * operators, which go through getInternal and setInternal. Writes use edit with commit false, so
 * they are applied without blocking. initialize also records whether the device is in television
 * mode and stores the span count once.
 */
package ru.jalvebex.core.util

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.preference.PreferenceManager

import androidx.core.content.edit

object Settings: ISettings {

    const val KEY_GRID_VIEW: String = "GRID_VIEW"

    const val KEY_DARK_THEME: String = "DARK_THEME"

    const val KEY_LOCK_SCREEN_LOGO: String = "LOCK_SCREEN_LOGO"

    const val KEY_COVER: String = "COVER"

    const val KEY_HISTORY: String = "HISTORY"

    const val KEY_STARRED: String = "STARRED"

    const val KEY_SPAN_COUNT: String = "SPAN_COUNT"

    const val KEY_AUTO_PLAY: String = "AUTO_PLAY"

    const val KEY_LOCKED: String = "LOCKED"

    const val KEY_AUDIO_BECOMING_NOISY = "AUDIO_BECOMING_NOISY"

    const val KEY_LAST_STATION: String = "LAST_STATION"

    const val KEY_AUTO_THEME: String = "AUTO_THEME"

    const val KEY_LCD: String = "LCD"

    const val KEY_AUTO_MODE: String = "AUTO_MODE"

    const val KEY_AUTO_FORCE: String = "AUTO_FORCE"

    const val KEY_FIRST_INSTALL_TIME: String = "FIRST_INSTALL_TIME"

    const val KEY_RATE_US = "RATE_US"

    private var defaultSpanCount = 0

    var isSupportTvMode: Boolean = false
        private set

    private lateinit var preferences: SharedPreferences

    fun initialize(
        context: Context
    ) {
        // On API levels below 17 this is false. Otherwise it is true only when the UiModeManager
        // exists and reports the television mode type.
        isSupportTvMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            val modeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
            modeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        } else {
            false
        }

        // defaultSpanCount becomes 3 only when resources is non-null. If resources is null it
        // stays 0, and "0" is what gets stored.
        context.resources?.apply {
            defaultSpanCount = 3
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

        // The span count is written only when the key is missing, so a value already stored is
        // kept. It is stored as a String, which is why spanCount parses it.
        if (!preferences.contains(KEY_SPAN_COUNT)) {
            preferences.edit {
                putString(KEY_SPAN_COUNT, defaultSpanCount.toString())
            }
        }
    }

    var isGridView: Boolean
        get() = this[KEY_GRID_VIEW, false]
        set(isGrid) {
            this[KEY_GRID_VIEW] = isGrid
        }

    var isDarkTheme: Boolean
        get() = this[KEY_DARK_THEME, true]
        set(isDarkTheme) {
            this[KEY_DARK_THEME] = isDarkTheme
        }

    var isLockScreenLogoEnabled: Boolean
        get() = this[KEY_LOCK_SCREEN_LOGO, true]
        set(enabled) {
            this[KEY_LOCK_SCREEN_LOGO] = enabled
        }

    var isCoverDownloadingEnabled: Boolean
        get() = this[KEY_COVER, true]
        set(enabled) {
            this[KEY_COVER] = enabled
        }

    /**
     * Only a reader exists here, with a default of true.
     */
    fun shouldPausePlaybackWhenAudioBecomingNoisy(): Boolean = this[KEY_AUDIO_BECOMING_NOISY, true]

    var isHistorySelected: Boolean
        get() = this[KEY_HISTORY, false]
        set(isHistory) {
            this[KEY_HISTORY] = isHistory
        }

    var isStarredSelected: Boolean
        get() = this[KEY_STARRED, false]
        set(isStarred) {
            this[KEY_STARRED] = isStarred
        }

    /**
     * Reads the stored string and converts it to Int. For example, the seeded "3" gives 3.
     */
    val spanCount: Int
        get() = this[KEY_SPAN_COUNT, defaultSpanCount.toString()].toInt()

    var isLocked: Boolean
        get() = this[KEY_LOCKED, true]
        set(locked) {
            this[KEY_LOCKED] = locked
        }

    val isAutoplayEnabled: Boolean
        get() = this[KEY_AUTO_PLAY, false]

    /**
     * Reads the key directly so that null comes back when it is unset, because the String get
     * operator needs a non-null default. Setting null goes through putString, which removes the
     * key.
     */
    var lastStation: String?
        get() = preferences.getString(KEY_LAST_STATION, null)
        set(station) {
            this[KEY_LAST_STATION] = station
        }

    var autoTheme: String
        get() = this[KEY_AUTO_THEME, "blur"]
        set(theme) {
            this[KEY_AUTO_THEME] = theme
        }

    var isAutoMode: Boolean
        get() = this[KEY_AUTO_MODE, false]
        set(auto) {
            this[KEY_AUTO_MODE] = auto
        }

    val isAutoForce: Boolean
        get() = this[KEY_AUTO_FORCE, false]


    /**
     * These operator overloads let the properties write this[KEY] = value. Each one picks the
     * Editor put method that matches the value's type.
     */
    override operator fun set(key: String, value: Boolean) = setInternal(key) { putBoolean(key, value) }

    override operator fun set(key: String, value: String?) = setInternal(key) { putString(key, value) }

    override operator fun set(key: String, value: Long) = setInternal(key) { putLong(key, value) }

    override operator fun set(key: String, value: Int) = setInternal(key) { putInt(key, value) }

    override operator fun set(key: String, value: Float) = setInternal(key) { putFloat(key, value) }

    override operator fun get(key: String, defaultValue: Long): Long = getInternal(key, defaultValue) { getLong(it, defaultValue) }

    override operator fun get(key: String, defaultValue: Boolean): Boolean = getInternal(key, defaultValue) { getBoolean(it, defaultValue) }

    /**
     * getString is typed as nullable, so the default is applied again after it.
     */
    override operator fun get(key: String, defaultValue: String): String = getInternal(key, defaultValue) { getString(it, defaultValue) ?: defaultValue }

    override operator fun get(key: String, defaultValue: Float): Float = getInternal(key, defaultValue) { getFloat(it, defaultValue) }

    override operator fun get(key: String, defaultValue: Int): Int = getInternal(key, defaultValue) { getInt(it, defaultValue) }

    /**
     * Removes the key through the same non-blocking edit path as the writes.
     */
    override fun remove(key: String) = setInternal(key) { remove(key) }

    private inline fun setInternal(key: String, action: SharedPreferences.Editor.() -> Unit) {
        // With commit false, edit calls apply. The in-memory value changes at once and the disk
        // write happens in the background.
        preferences.edit(commit = false, action = action)
    }

    private inline fun <T> getInternal(key: String, defaultValue: T, default: SharedPreferences.(String) -> T): T {
        // Calls the caller's lambda with preferences as receiver and key as argument. Each lambda
        // applies its own default.
        return default(preferences, key)
    }
}
