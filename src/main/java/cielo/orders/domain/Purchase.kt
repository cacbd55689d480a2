/*
 * Holds one mutable boolean status flag, which starts out false.
 */
package cielo.orders.domain

open class Purchase{
    var status:Boolean = false
}
