/*
 * A mutable, Serializable order line. The init block overwrites the property defaults with the
 * constructor arguments, and each instance gets a random UUID id. amount is recomputed on each
 * read as quantity times unitPrice.
 */
package cielo.orders.domain

import java.io.Serializable
import java.util.UUID

class Item(sku: String, name: String, unitPrice: Long, quantity: Int, unitOfMeasure: String): Serializable {
    var sku: String = ""
    var name: String = ""
    var reference = ""
    var description: String = ""
    var unitPrice: Long = 0
    var quantity: Int = 0
    var unitOfMeasure: String = ""
    var id: String = UUID.randomUUID().toString()
        private set
    var details: String = ""

    init {
        this.sku = sku
        this.name = name
        this.unitPrice = unitPrice
        this.quantity = quantity
        this.unitOfMeasure = unitOfMeasure
    }

    /**
     * Example: quantity 3 and unitPrice 250 give 750, with the Int quantity widened to Long.
     */
    val amount: Long
        get() = quantity * unitPrice

    fun increaseQuantity() {
        increaseQuantity(1)
    }

    fun increaseQuantity(v: Int) {
        this.quantity += v
    }

    fun decreaseQuantity() {
        decreaseQuantity(1)
    }

    fun decreaseQuantity(v: Int) {
        if (this.quantity > 0) {
            this.quantity -= v
        }
    }

}
