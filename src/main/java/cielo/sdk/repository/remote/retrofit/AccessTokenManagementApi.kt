/*
 * Declares a Retrofit GET on access-tokens that returns an ApplicationInfo Observable.
 */
package cielo.sdk.repository.remote.retrofit

import cielo.sdk.repository.remote.retrofit.entity.ApplicationInfo
import io.reactivex.Observable
import retrofit2.http.GET

internal interface AccessTokenManagementApi {

    @GET("access-tokens")
    fun accessTokenValidation(): Observable<ApplicationInfo>
}
