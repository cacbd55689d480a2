package br.com.rennedor.habibsmobilelojas.core.di

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit pieces the Atendimento screens put together by hand: a logging interceptor,
 * an OkHttp client with it, and a Gson Retrofit on a base URL that ends in a slash.
 */
object Network
{
    fun provideLoggingInterceptor () : HttpLoggingInterceptor
    {
        // BODY logs the headers and full bodies of every request and response.
        return HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    fun provideOkHttp (loggingInterceptor: HttpLoggingInterceptor) : OkHttpClient
    {
        // Application interceptor: it logs once per call, not once per redirect.
        return OkHttpClient.Builder()
            .addInterceptor(loggingInterceptor)
            .build()
    }

    // Retrofit throws if baseUrl's path doesn't end in '/'.
    fun provideRestAdapter (baseUrl: String, okHttpClient: OkHttpClient) : Retrofit
    {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
