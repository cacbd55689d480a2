package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable

import cielo.sdk.order.utils.SecureRandom

/**
 * Cielo Pos Item model
 */
class ParcelableItem : Parcelable {

    /**
     * SKU: Pos item identifier
     */
    var sku = "AVULSO"
        set

    /**
     * Name: The pos item test name
     */
    var name = ""
        set

    /**
     * Amount: The total amount of this pos item
     * total amount = Unit price * quantity
     */
    var amount: Long = 0
        get

    /**
     * Quantity: The quantity of units of this pos item
     */
    var quantity: Int = 0
        get

    /**
     * Description: The pos item unit test description
     */
    var description = ""
        set

    /**
     * Details: Item details (complement)
     */
    var details: String? = ""
        set

    /**
     * Unit of measure: The measurement desc. of pos item unit test
     */
    var unitOfMeasure = "EACH"
        set

    /**
     * Unit price: The price of one pos item unit
     */
    var unitPrice: Long = 0
        get

    /**
     * Reference: The reference data for the pos item
     */
    var reference: String? = ""
        set

    /**
     * Id: The reference id for the pos item
     */
    var id = SecureRandom.uuid()
        /**
         * Each item gets a fresh random id unless one is assigned or read from a parcel.
         */
        set

    companion object {
        /**
         * Parcelable Creator
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableItem> = object : Parcelable.Creator<ParcelableItem>{
            override fun createFromParcel(source: Parcel): ParcelableItem {
                return ParcelableItem(source)
            }

            override fun newArray(size: Int): Array<ParcelableItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     *Default constructor for pos item model
     */
    constructor()

    /**
     * Default constructor for pos item model
     * @param unitOfMeasure The unit of measure of pos item unit test
     * @param details Item details (complement)
     * @param quantity The quantity of units of this pos item
     * @param unitPrice The pos item unit test price
     * @param description The description of the pos item unit test
     * @param name The name of the pos item unit test
     * @param sku The pos item ID (SKU)
     * @param reference The reference data of the pos item
     * @param id The id data of the pos item
     */
    constructor(id: String, sku: String, name: String, description: String,
                unitPrice: Long, amount: Long, quantity: Int, unitOfMeasure: String,
                details: String, reference: String) {
        this.id = id
        this.sku = sku
        this.name = name
        this.description = description
        this.unitPrice = unitPrice
        this.reference = reference
        this.unitOfMeasure = unitOfMeasure
        this.details = details
        this.quantity = quantity
        // The amount is always derived here as quantity times unit price. For example, 3 units at
        // 250 give 750.
        this.amount = quantity * unitPrice
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor field by field.
     * Reordering either side shifts every later value. A null destination writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(this.id)
        dest?.writeString(this.sku)
        dest?.writeString(this.name)
        dest?.writeString(this.description)
        dest?.writeLong(this.unitPrice)
        dest?.writeLong(this.amount)
        dest?.writeInt(this.quantity)
        dest?.writeString(this.unitOfMeasure)
        dest?.writeString(this.details)
        dest?.writeString(this.reference)
    }
    /**
     * Default construct to create a parcelable
     * @param source the parcelable source
     */
    constructor(source: Parcel) {
        // A null id, sku, name, description or unitOfMeasure in the parcel throws here, because
        // these fields are non-null.
        this.id = source.readString()!!
        this.sku = source.readString()!!
        this.name = source.readString()!!
        this.description = source.readString()!!
        this.unitPrice = source.readLong()
        // The amount is read as stored, not recomputed from quantity and unit price.
        this.amount = source.readLong()
        this.quantity = source.readInt()
        this.unitOfMeasure = source.readString()!!
        // Details and reference are nullable, so null values read back unchanged.
        this.details = source.readString()
        this.reference = source.readString()
    }
}
