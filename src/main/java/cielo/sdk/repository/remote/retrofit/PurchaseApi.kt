/*
 * Declares a Retrofit GET on purchases/payments that sends merchantId, logicalNumber and
 * packageName as query parameters and returns a Purchase Observable.
 */
package cielo.sdk.repository.remote.retrofit

import cielo.orders.domain.Purchase
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PurchaseApi {

    @GET("purchases/payments")
    fun verifyPurchase(@Query("commercial") merchantId: String,
                       @Query("logic_number") logicalNumber: String,
                       @Query("package_name") packageName: String): Observable<Purchase>
}
