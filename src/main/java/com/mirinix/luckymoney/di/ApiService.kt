/*
 * Builds a Retrofit instance for the given base URL. It uses the Gson converter for bodies and the
 * supplied OkHttp client for calls.
 */
package com.mirinix.luckymoney.di

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiService {
    fun get(baseUrl: String, converterFactory: GsonConverterFactory, client: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
    }
}
