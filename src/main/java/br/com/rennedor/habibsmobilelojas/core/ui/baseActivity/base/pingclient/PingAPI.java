/*
 * Retrofit endpoint that fetches the root path of the base URL as a string.
 */
package br.com.rennedor.habibsmobilelojas.core.ui.baseActivity.base.pingclient;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface PingAPI {

    @GET("/")
    Observable<String> host();
}
