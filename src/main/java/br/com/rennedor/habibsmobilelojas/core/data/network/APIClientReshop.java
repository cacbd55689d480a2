/*
 * Builds a Retrofit client over HTTPS for a given host, with lenient Gson parsing and ten-second
 * OkHttp timeouts.
 */
package br.com.rennedor.habibsmobilelojas.core.data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClientReshop {

    /**
     * Overwritten by every getClient call, so it holds only the last client built.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient(String host) {

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // callTimeout caps the whole call at ten seconds, on top of the per-phase limits.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(10L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS);

        retrofit = new Retrofit.Builder()
                .baseUrl("https://" + host + "/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit;
    }
}
