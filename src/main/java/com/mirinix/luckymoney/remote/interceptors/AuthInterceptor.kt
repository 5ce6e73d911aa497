/*
 * Passes each outgoing request down the OkHttp chain as a rebuilt copy, with nothing added or
 * changed.
 */
package com.mirinix.luckymoney.remote.interceptors

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().build()
        return chain.proceed(request)
    }
}
