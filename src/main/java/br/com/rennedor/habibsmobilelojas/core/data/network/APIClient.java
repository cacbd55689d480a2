package br.com.rennedor.habibsmobilelojas.core.data.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client for the store server. host is "ip" (legacy DegustMobileServices pages) or
 * "ip:port" (the REST API, port 4444 by default: ServicosDM.DEFAULT_DEGUST_PORT).
 */
public class APIClient {

    public static Retrofit getClient(String host) {
        return getClient(host, new OkHttpClient.Builder());
    }

    // Shared with APIClientTimeOut10000, which only sets its own timeouts on the builder.
    static Retrofit getClient(String host, OkHttpClient.Builder builder) {

        // Lenient Gson accepts JSON the strict parser rejects, such as unquoted names.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // Scalars first: Call<String>/Call<Boolean> answers are plain text; Maybe<> needs RxJava 3.
        // A new client on every call, so each caller gets the host it asked for.
        return new Retrofit.Builder()
                .baseUrl("http://" + host + "/")
                .client(builder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }
}
