package br.com.rennedor.habibsmobilelojas.core.data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APISonar {
    private static Retrofit retrofit = null;
    public static Retrofit getSonar(String lastPrefs) {
        // Lenient parsing lets Gson accept loosely formed JSON, such as a bare top-level value.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Retrofit throws IllegalArgumentException here if the resulting string isn't a valid HTTP
        // URL.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://"+lastPrefs+"/")
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
        return retrofit;
    }
}
