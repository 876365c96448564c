@file:JvmName("MainFragmentKt")

package biz.tortevio.fragment

import okhttp3.HttpUrl

internal const val TAG = "MainFragment"

/**
 * Key "abc" gives the path "/abc.txt" on the fixed host. A URL that cannot be parsed throws
 * IllegalArgumentException.
 */
internal fun String.buildNowPlayingUrl() =
    requireNotNull(HttpUrl.parse(buildString {
        append("https://st.stream-info.example/")
        append(this@buildNowPlayingUrl)
        append(".txt")
    }))
