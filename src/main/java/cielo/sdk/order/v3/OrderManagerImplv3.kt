/*
 * Adds paged order retrieval through the remote order service, using the stored client id and
 * access token.
 */
package cielo.sdk.order.v3

import android.content.Context

import cielo.orders.domain.Credentials
import cielo.orders.domain.ResultOrders
import cielo.sdk.order.v2.OrderManagerImplv2

open class OrderManagerImplv3(credentials: Credentials, context: Context): OrderManagerImplv2(credentials, context) {

    override fun retrieveOrders(pageSize: Int, page: Int): ResultOrders? {
        val parcelableResultOrders = this.remoteOrderService?.retrieveOrders(pageSize, page, this.credentials.clientID, this.credentials.accessToken)
        // Yields null when the service is absent or returns nothing; otherwise wraps the parcel.
        return parcelableResultOrders?.let { ResultOrders(it) }
    }

}
