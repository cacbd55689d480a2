/*
 * Creates Retrofit service proxies for a given base URL, all sharing one OkHttp client with Gson
 * conversion, a 10-second connect timeout and a 30-second read timeout.
 */
package br.com.calnolio.sdk.android.owl.data.util

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitUtil {

    private val okHttpClient: OkHttpClient
    /**
     * NONE level: headers such as Authorization and the receipt bodies are not logged.
     */
    private val loggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.NONE
    }

    /**
     * Placed after loggingInterceptor because initializers run in declaration order; any earlier,
     * the interceptor would still be null here.
     */
    init {
        okHttpClient = okHttpClientCreator()
    }

    private fun okHttpClientCreator() : OkHttpClient {
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .readTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()
    }


    /**
     * Builds a new Retrofit per call, reusing only the shared client.
     */
    private fun getRetrofit(baseUrl: String) : Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()


    fun <T> getApiService(baseUrl: String, clazz: Class<T>) : T =
        getRetrofit(baseUrl).create(clazz)
}
