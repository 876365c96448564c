/*
 * Room database over the single stations table, held as a singleton that initialize sets. The list
 * helpers choose between two orders according to Settings.isStarredSelected: favorites by sort and
 * then position, or all stations by position. They hand the work to StationDao queries that return
 * Single. Schema changes from version 1 to 7 are applied by a chain of migrations that add
 * columns.
 */
package ru.jalvebex.core.db

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import io.reactivex.Single

import ru.jalvebex.core.util.Settings

@androidx.room.Database(entities = [Station::class], version = 7, exportSchema = false)
abstract class Database : RoomDatabase() {

    companion object {
        /**
         * Reading this before initialize throws UninitializedPropertyAccessException.
         */
        lateinit var instance: Database
            private set

        private const val NAME = "database"

        fun initialize(context: Context) {
            // Room needs a chain of migrations from the installed version up to 7, and the two
            // addMigrations calls together register every step. The application context keeps the
            // singleton from holding on to an Activity.
            val database = Room.databaseBuilder(context.applicationContext, Database::class.java, NAME)
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4)
                .addMigrations(MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7)
                .build()
            instance = database
        }

        fun stations(): StationDao = instance.stationDao()

        fun firstInList(): Single<Station> {
            // With starred selected, first means the lowest sort, with ties broken by position,
            // which matches favoriteList. Otherwise it means the lowest position.
            return when (Settings.isStarredSelected) {
                true -> stations().firstFavorite()
                else -> stations().first()
            }
        }

        fun lastInList(): Single<Station> {
            return when (Settings.isStarredSelected) {
                true -> stations().lastFavorite()
                else -> stations().last()
            }
        }

        /**
         * Room fails these Single results with EmptyResultSetException when no row lies beyond the
         * current one, so the list does not wrap. Favorites with an equal sort follow each other
         * by position.
         */
        fun nextInList(station: Station): Single<Station> {
            return when (Settings.isStarredSelected) {
                true -> stations().nextFavorite(station.position, station.sort)
                else -> stations().next(station.position)
            }
        }

        fun previousInList(station: Station): Single<Station> {
            return when (Settings.isStarredSelected) {
                // Example: favorites with (sort, position) of (1,5), (1,8) and (3,2). The station
                // at (3,2) gets (1,8), and the one at (1,5) gets an error.
                true -> stations().previousFavorite(station.position, station.sort)
                else -> stations().previous(station.position)
            }
        }

        /**
         * Each migration only adds nullable or defaulted columns, so existing rows stay valid.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add position column to stations table
                database.execSQL("ALTER TABLE stations ADD COLUMN position INTEGER NOT NULL DEFAULT 0")
            }
        }

        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add tag column to stations table
                database.execSQL("ALTER TABLE stations ADD COLUMN tag TEXT")
                // Add url_low column to stations table
                database.execSQL("ALTER TABLE stations ADD COLUMN url_low TEXT")
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE stations ADD COLUMN meta TEXT")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing rows get Int.MAX_VALUE, the same default as Station.sort, so they sort
                // after any favorite that has a real sort value.
                database.execSQL("ALTER TABLE stations ADD COLUMN sort INTEGER NOT NULL DEFAULT ${Int.MAX_VALUE}")
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE stations ADD COLUMN url_high TEXT")
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE stations ADD COLUMN url_extra_low TEXT")
            }
        }

    }

    internal abstract fun stationDao(): StationDao

}
