package br.com.rennedor.habibsmobilelojas.core.data.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * APIClient whose connect, read and write timeouts are timeout units of 10 000 ms each (callers
 * pass 1, 3, 5 or their attempt number); 0 means no limit, as in OkHttp.
 */
public class APIClientTimeOut10000 {

    public static Retrofit getClient(String host, int timeout) {

        // 10000L keeps the product a long: a timeout of 3 gives 30 000 ms. A negative value makes
        // OkHttp throw IllegalArgumentException.
        long millis = 10000L * timeout;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(millis, TimeUnit.MILLISECONDS)
                .readTimeout(millis, TimeUnit.MILLISECONDS)
                .writeTimeout(millis, TimeUnit.MILLISECONDS);

        return APIClient.getClient(host, builder);
    }
}
