/*
 * Checks network reachability by fetching the root page of a fixed remote host through Retrofit
 * and RxJava. getClient builds a Retrofit instance with 15-second timeouts, and getMockClient
 * builds one with 1-second timeouts against a URL the caller supplies; the constructor turns
 * either into a PingAPI. Each request reports start, then success or error, to a
 * PingAsyncInterface and keeps its subscription in a CompositeDisposable that dispose clears.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PingClient implements PingClientImpl {

    private static final String OK_HTTP_CLIENT_TAG = "OkHttpClient";
    private static final String BASE_URL = "https://www.google.com";

    private final PingAPI api;
    /**
     * Holds every in-flight ping subscription so dispose can cancel them together.
     */
    private final CompositeDisposable disposable;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public PingClient(final Retrofit retrofit) {
        this.api = retrofit.create(PingAPI.class);
        this.disposable = new CompositeDisposable();
    }

    @Override
    public void dispose() {
        if (!this.disposable.isDisposed()) {
            // clear cancels the pending pings but, unlike dispose, leaves the container open, so
            // later request calls still subscribe.
            this.disposable.clear();
        }
    }

    public static Retrofit getClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS);

        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    public static Retrofit getMockClient(HttpUrl baseUrl) {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .callTimeout(1, TimeUnit.SECONDS)
                .connectTimeout(1, TimeUnit.SECONDS)
                .readTimeout(1, TimeUnit.SECONDS)
                .writeTimeout(1, TimeUnit.SECONDS);

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
    }

    @Override
    public void request(boolean conectado, final Integer codigo, final PingAsyncInterface handler) {
        handler.pingInit(codigo);

        // pingInit fires first on every call; without a connection no network call is made and the
        // error callback follows at once on the caller's thread.
        if (conectado == false) {
            handler.onPingError(codigo);
            return;
        }

        if (!this.disposable.isDisposed()) {
            // The call runs on the IO scheduler and results arrive on the Android main thread; any
            // response body counts as success, while a timeout, network failure or non-2xx HTTP
            // status goes to the error callback.
            final Disposable ping = this.api.host()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> handler.onPingSuccess(codigo), err -> handler.onPingError(codigo));
            this.disposable.add(ping);
            return;
        }

        handler.onPingError(codigo);
    }



}
