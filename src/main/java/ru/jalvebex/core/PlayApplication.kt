/*
 * Base Application that loads the IjkMediaPlayer native libraries when the class loads. In
 * onCreate it sets up LeakCanary, Settings and Database, then calls the subclass's
 * initializePlayService. It also passes low-memory signals on to Glide and re-initializes Screen
 * on configuration changes.
 */
package ru.jalvebex.core

import android.content.res.Configuration

import androidx.multidex.MultiDexApplication

import com.bumptech.glide.Glide
import com.squareup.leakcanary.LeakCanary

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.util.Screen
import ru.jalvebex.core.util.Settings

import tv.danmaku.ijk.media.player.IjkMediaPlayer

abstract class PlayApplication : MultiDexApplication() {

    companion object {
        init {
            IjkMediaPlayer.loadLibrariesOnce(null)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The LeakCanary analyzer runs in its own process; that process returns here and skips the
        // app setup.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return
        }

        LeakCanary.install(this)
        Settings.initialize(this)
        Database.initialize(this)

        initializePlayService()
        initializeCrashlytics()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        Glide.get(applicationContext).onLowMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Screen.initialize(applicationContext)
    }

    protected abstract fun initializePlayService()

    private fun initializeCrashlytics() {}

}
