package ru.jalvebex.core.util

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp interceptor that sets the User-Agent header to Options.userAgent on every request before
 * passing it on.
 */
object UserAgentInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .header("User-Agent", Options.userAgent)
                .build()
        return chain.proceed(request)
    }
}
