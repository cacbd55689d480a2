/*
 * Immutable child item, equal by id, code and name, and built in that argument order.
 */
package cielo.orders.domain.product

data class SecondaryProduct (val id : Long, val code : String, val name : String)
