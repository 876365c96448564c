/*
 * Background worker that downloads a JSON station catalogue over HTTP and replaces the stored
 * remote station list with it. Callers use the companion refresh(), which starts the service with
 * a force flag. onHandleIntent then refreshes when forced or when no stations are stored. Known
 * stations are looked up by key, updated from the JSON, and written back together with new ones.
 */
package ru.jalvebex.core.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.crashlytics.android.Crashlytics

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject

import okhttp3.HttpUrl
import okhttp3.Request

import ru.jalvebex.core.db.Database
import ru.jalvebex.core.db.Station
import ru.jalvebex.core.util.Android

class ApiService : IntentService(ApiService::class.java.name) {

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) refresh(intent.getBooleanExtra(KEY_FORCE, false))
    }

    private fun refresh(force: Boolean) {
        if (force || Database.stations().count == 0) refreshForce()
    }

    private fun refreshForce(): Boolean {
        // Existing remote stations are indexed by key, so parsing updates these objects instead of
        // building fresh ones for known keys.
        val stations = mutableMapOf<String, Station>()
        Database.stations()
                .remoteList()
                .blockingGet()
                .forEach { stations[it.key] = it }

        try {
            val list = parseStationList(stations)
            // Delete and insert are grouped in one transaction call so they commit together.
            Database.instance.runInTransaction {
                Database.stations().deleteRemoteList()
                Database.stations().insertAll(list)
            }
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
        return false
    }

    @Throws(IOException::class, JSONException::class)
    private fun parseStationList(stations: Map<String, Station>): List<Station> {

        val url = HttpUrl.parse("http://newradio.example/")!!
                .newBuilder()
                .addEncodedPathSegments("stations.json")
                .build()

        val request = Request.Builder().url(url).build()
        val response = Android.httpClient().newCall(request).execute()
        val body = response.body()
        if (!response.isSuccessful || body == null) {
            // The response is closed before throwing so its body is released.
            response.close()
            throw IOException("HTTP ${response.code()}")
        }

        val list = mutableListOf<Station>()
        val json = JSONObject(body.string())
        // Each top-level key names one station. For example, {"abc": {...}} updates or creates the
        // station with key abc.
        for (localKey in json.keys()) {
            val o = json.getJSONObject(localKey)
            val s = stations[localKey] ?: Station(localKey)
            // url and name use getString, so a missing field throws JSONException and aborts the
            // whole refresh. The optional stream URLs fall back to an empty string.
            s.url = o.getString("url")
            s.extraLow = o.optString("url_xtra_low")
            s.low = o.optString("url_low")
            s.high = o.optString("url_hi")
            s.name = o.getString("name")
            s.meta = o.optString("meta")
            var logo = o.getString("logo")
            // Relative logo paths are resolved against the API host
            if (!logo.startsWith("http://") && !logo.startsWith("https://") && !TextUtils.isEmpty(logo)) logo = "http://newradio.example/$logo"
            // An empty logo is kept as is. For example, img/a.png is prefixed with the API host.
            s.logo = logo
            // A missing position defaults to 0, but a non-numeric value throws
            // NumberFormatException, which neither catch clause handles.
            s.position = o.optString("position", "0").toInt()
            list.add(s)
        }
        return list
    }

    companion object {

        private var isRefreshing = false

        const val KEY_FORCE = "force"

        /**
         * Skipped while isRefreshing is true. Otherwise the intent is queued and handled on the
         * service's worker thread.
         */
        fun refresh(context: Context, force: Boolean) {
            if (!isRefreshing) context.startService(Intent(context, ApiService::class.java).putExtra(KEY_FORCE, force))
        }
    }
}
