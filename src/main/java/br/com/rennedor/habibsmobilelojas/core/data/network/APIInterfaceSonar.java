/*
 * Declares one Retrofit POST to the relative path "log" that sends device id, caller, payload and
 * call id as query parameters, expecting a Boolean body.
 */
package br.com.rennedor.habibsmobilelojas.core.data.network;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface APIInterfaceSonar {

    @POST("log")
    Call<Boolean> postLogSonar(
            @Query("DEVICE_ID") String deviceID,
            @Query("CALL") String caller,
            @Query("PAYLOAD") String msgErro,
            @Query("CALL_ID") String callId
    );

}
