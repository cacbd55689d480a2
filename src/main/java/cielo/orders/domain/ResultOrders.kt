/*
 * Wraps one page of order search results, converting each parcelable result into an Order on
 * construction.
 */
package cielo.orders.domain

import cielo.orders.aidl.ParcelableResultOrders

class ResultOrders(resultOrders: ParcelableResultOrders) {
    val currentPage: Int = resultOrders.currentPage
    val totalItems: Int = resultOrders.totalItems
    val totalPages: Int = resultOrders.totalPages
    val results: List<Order> = resultOrders.results.map{ Order(it)  }
}
