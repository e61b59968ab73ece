/*
 * Builds the app's HTTP client and keeps one Retrofit per base address, each on a copy of the
 * client that adds caller-supplied headers to every request and turns replies into Gson-parsed
 * RxJava 2 types. init should run before the first retrofit call, because Retrofits built earlier
 * sit on the plain default client until init clears them.
 */
package com.future.network

import android.content.Context
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The HTTP stack: one OkHttp client, set up with a cache in the app's cache folder, and one
 * Retrofit per server address, sending the headers its caller hands in with each request.
 */
class NetworkManager private constructor() {
    private var client: OkHttpClient = OkHttpClient()
    private val retrofits = HashMap<String, Retrofit>()

    /** Sets the client up for the app. */
    fun init(context: Context) {
        // A 10 s connect timeout, a 15 s read timeout and a response cache of 10L * 1024 * 1024
        // bytes, which is 10 MiB.
        client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .cache(Cache(File(context.cacheDir, "http"), 10L * 1024 * 1024))
            .build()
        // Dropping the cached Retrofits makes later calls rebuild them on the new client.
        retrofits.clear()
    }

    @Synchronized
    fun retrofit(baseUrl: String, headers: () -> Map<String, String>): Retrofit =
        retrofits.getOrPut(baseUrl) {
            val withHeaders = client.newBuilder().addInterceptor { chain ->
                val request = chain.request().newBuilder()
                // The headers function runs on every request, so changed values reach the next
                // call without rebuilding anything.
                headers().forEach { (name, value) -> request.header(name, value) }
                chain.proceed(request.build())
            }.build()
            Retrofit.Builder().baseUrl(baseUrl).client(withHeaders)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }

    companion object {
        private val instance = NetworkManager()

        /** The one instance. */
        fun getInstance(): NetworkManager = instance
    }
}
