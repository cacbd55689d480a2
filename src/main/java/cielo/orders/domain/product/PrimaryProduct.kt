/*
 * Holder whose -1 id and empty strings remain if no cursor row fills them.
 */
package cielo.orders.domain.product

class PrimaryProduct {
    var id : Long = -1
    var code : String = ""
    var name : String = ""
    var secondaryProducts = ArrayList<SecondaryProduct>()
}
