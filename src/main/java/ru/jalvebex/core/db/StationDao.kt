/*
 * Room DAO over the stations table, where favorite is stored as 0 or 1. The full list is ordered
 * by position, and the favorites list by sort and then position. The next and previous queries
 * walk those orders one row at a time, and their Single results fail when no row matches.
 */
package ru.jalvebex.core.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface StationDao {

    @Query("SELECT * FROM stations WHERE `key` = :key LIMIT 1")
    fun findByKey(key: String): Maybe<Station>

    /**
     * Unlike findByKey, this stream emits again whenever Room sees the stations table change.
     */
    @Query("SELECT * FROM stations WHERE `key` = :key LIMIT 1")
    fun flowByKey(key: String): Flowable<Station>

    @Query("SELECT * FROM stations ORDER BY position ASC")
    fun all(): Single<List<Station>>

    @Query("SELECT * FROM stations WHERE favorite = '1'")
    fun favorites(): Single<List<Station>>

    /**
     * Favorites with the same sort, such as the default Int.MAX_VALUE, come out in position
     * order.
     */
    @Query("SELECT * FROM stations WHERE favorite = '1' ORDER BY sort ASC, position ASC")
    fun favoriteList(): Flowable<List<Station>>

    @Query("SELECT * FROM stations ORDER BY position ASC")
    fun stationList(): Flowable<List<Station>>

    @Query("SELECT * FROM stations WHERE favorite = '0'")
    fun remoteList(): Single<List<Station>>

    /**
     * A plain getter, so Room runs the count synchronously on the calling thread.
     */
    @get:Query("SELECT COUNT(*) FROM stations WHERE favorite = '1'")
    val count: Int

    @Query("SELECT * FROM stations WHERE favorite = '0' ORDER BY position ASC")
    fun list(): Flowable<List<Station>>

    /**
     * REPLACE deletes any row with the same key before inserting. An existing favorite flag, tag
     * or sort is therefore overwritten by the incoming station's values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(stations: List<Station>)

    /**
     * Removes only non-favorite rows, keeping starred stations.
     */
    @Query("DELETE FROM stations WHERE favorite = '0'")
    fun deleteRemoteList()

    @Query("DELETE FROM stations")
    fun deleteAll()

    @Query("DELETE FROM stations WHERE `key` = :key")
    fun delete(key: String)

    @Query("SELECT * FROM stations ORDER BY position ASC LIMIT 1")
    fun first(): Single<Station>

    @Query("SELECT * FROM stations WHERE favorite = '1' ORDER BY sort ASC, position ASC LIMIT 1")
    fun firstFavorite(): Single<Station>

    @Query("SELECT * FROM stations ORDER BY position DESC LIMIT 1")
    fun last(): Single<Station>

    @Query("SELECT * FROM stations WHERE favorite = '1' ORDER BY sort DESC, position DESC LIMIT 1")
    fun lastFavorite(): Single<Station>

    @Query("SELECT * FROM stations WHERE position > :position ORDER BY position ASC LIMIT 1")
    fun next(position: Int): Single<Station>

    /**
     * Orders by the pair (sort, position). Example: from sort 2, position 4, a favorite at sort 2,
     * position 6 comes before any favorite at sort 3.
     */
    @Query("SELECT * FROM stations WHERE favorite = '1' AND (sort > :sort OR (sort = :sort AND position > :position)) ORDER BY sort, position LIMIT 1")
    fun nextFavorite(position: Int, sort: Int): Single<Station>

    @Query("SELECT * FROM stations WHERE position < :position ORDER BY position DESC LIMIT 1")
    fun previous(position: Int): Single<Station>

    @Query("SELECT * FROM stations WHERE favorite = '1' AND (sort < :sort OR (sort = :sort AND position < :position)) ORDER BY sort DESC, position DESC LIMIT 1")
    fun previousFavorite(position: Int, sort: Int): Single<Station>

    @Query("UPDATE stations SET tag = :tag WHERE `key` = :key")
    fun setTag(key: String, tag: String?)

    /**
     * COALESCE treats a null flag as 0, so 0 becomes 1, 1 becomes 0, and null becomes 1.
     */
    @Query("UPDATE stations SET favorite = NOT(COALESCE(favorite, '0')) WHERE `key` = :key")
    fun toggleFavorite(key: String)

    @Query("UPDATE stations SET sort = :sort WHERE `key` = :key")
    fun updateSort(key: String, sort: Int)

    @Query("UPDATE stations SET name = :name, logo = :logo, url = :url WHERE `key` = :key")
    fun update(key: String, name: String, logo: String, url: String)

    /**
     * The caller supplies any % wildcards in query. Favorites come first, then the rest in
     * position order.
     */
    @Query(
        "SELECT * FROM stations WHERE name LIKE :query OR url LIKE :query OR url_low LIKE :query OR url_high LIKE :query ORDER BY favorite DESC, position ASC"
    )
    fun search(query: String): Single<List<Station>>
}
