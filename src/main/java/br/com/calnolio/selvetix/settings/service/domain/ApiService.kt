/*
 * Declares two suspending Retrofit endpoints, relative to the client's base URL: one posts
 * terminal settings requests and one fetches the server date and time.
 */
package br.com.calnolio.selvetix.settings.service.domain

import br.com.calnolio.selvetix.settings.service.domain.model.request.TerminalSettingsRequest
import br.com.calnolio.selvetix.settings.service.domain.model.response.DateTimeResponse
import br.com.calnolio.selvetix.settings.service.domain.model.response.TerminalSettingsResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * The request is sent as the body through the Retrofit converter, with a fixed PHC-ServiceName
     * header naming the target service.
     */
    @POST("v2/terminalsettings")
    @Headers("PHC-ServiceName:tms-poiactivation-v2")
    suspend fun getTerminalSettings(@Body terminalSettingsRequest: TerminalSettingsRequest): TerminalSettingsResponse

    /**
     * Each map entry becomes one query parameter of the GET request.
     */
    @GET("v1/DateTime")
    suspend fun getDateTime(@QueryMap options: Map<String, String>): DateTimeResponse
}
