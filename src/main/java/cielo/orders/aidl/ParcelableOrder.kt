/*
 * Carries one order, with its items and transactions as nested parcelables, across a Parcel
 * boundary. The Parcel constructor and writeToParcel must consume and produce values in the same
 * sequence, because a Parcel stores no field names. Both choose which fields take part by
 * comparing OrderManager.versionCode against LauncherVersionCode thresholds, so each version range
 * has its own parcel layout. The private no-arg constructor lets the other two constructors chain
 * before filling the lateinit fields. Android uses CREATOR to rebuild instances from a Parcel.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable
import cielo.orders.domain.LauncherVersionCode
import cielo.orders.domain.OrderType
import cielo.orders.domain.Status
import cielo.sdk.order.OrderManager
import java.util.Date

@Suppress("UNCHECKED_CAST")
class ParcelableOrder : Parcelable {

    /**
     * The lateinit fields must be assigned by a public constructor before any read; otherwise
     * access throws UninitializedPropertyAccessException.
     */
    lateinit var id: String
    lateinit var number: String
    lateinit var reference: String
    lateinit var status: Status
    var accessKey: String? = null
    var secretAccessKey: String? = null
    var createdAt: Date? = null
    var releaseDate: Date? = null
    var lastModificationDate: Date? = null
    lateinit var items: List<ParcelableItem>
    lateinit var notes: String
    lateinit var transactions: List<ParcelableTransaction>
    var amount: Long = 0
    var pendingAmount: Long = 0
    var paidAmount: Long = 0
    var type: OrderType? = null

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableOrder> = object : Parcelable.Creator<ParcelableOrder> {
            override fun createFromParcel(source: Parcel): ParcelableOrder = ParcelableOrder(source)
            override fun newArray(size: Int): Array<ParcelableOrder?> = arrayOfNulls(size)
        }

        // Parcels without a trailing type are treated as payments
        private fun getOrderType(source: Parcel): String = if (source.dataSize() > source.dataPosition()) {
            // Reached only while unread bytes remain past the current read position, so the
            // trailing string is taken as the type name.
            source.readString()
        } else {
            // When the parcel is exhausted (dataPosition equal to dataSize, for example 200 of 200
            // bytes), PAYMENT is used, so valueOf still receives a valid enum name.
            OrderType.PAYMENT.name
        }
    }

    private constructor()

    constructor(id: String,
                number: String,
                reference: String,
                status: Status,
                accessKey: String?,
                secretAccessKey: String?,
                createdAt: Date?,
                releaseDate: Date?,
                lastModificationDate: Date?,
                items: List<ParcelableItem>,
                notes: String,
                transactions: List<ParcelableTransaction>,
                amount: Long,
                pendingAmount: Long,
                paidAmount: Long,
                type: OrderType?) : this() {

        this.id = id
        this.number = number
        this.reference = reference
        this.status = status
        this.accessKey = accessKey
        this.secretAccessKey = secretAccessKey
        this.createdAt = createdAt
        this.releaseDate = releaseDate
        this.lastModificationDate = lastModificationDate
        this.items = items
        this.notes = notes
        this.transactions = transactions
        this.amount = amount
        this.pendingAmount = pendingAmount
        this.paidAmount = paidAmount
        this.type = type
    }

    constructor(source: Parcel) : this() {
        this.id = source.readString()
        this.number = source.readString()
        this.reference = source.readString()
        // Rebuilds the enum from the name written by writeToParcel; an unknown name makes valueOf
        // throw IllegalArgumentException.
        this.status = Status.valueOf(source.readString())

        // This threshold is tested first, so a version that meets it reads the access key pair
        // before both dates instead of falling to the next branch.
        if (OrderManager.versionCode >= LauncherVersionCode.newPaymentTypesRelease) {

            this.accessKey = source.readString()
            this.secretAccessKey = source.readString()
            // The as? Date cast leaves the field null when the serialized value is null or is not
            // a Date.
            this.createdAt = source.readSerializable() as? Date
            this.releaseDate = source.readSerializable() as? Date

        } else if (OrderManager.versionCode >= LauncherVersionCode.accessKeyRelease) {

            this.createdAt = source.readSerializable() as? Date
            this.releaseDate = source.readSerializable() as? Date

        } else {
            // In the oldest layout only createdAt is present, and releaseDate stays null.
            this.createdAt = source.readSerializable() as? Date
        }

        this.lastModificationDate = source.readSerializable() as? Date
        // createTypedArrayList rebuilds each element through its own CREATOR, mirroring
        // writeTypedList on the write side.
        this.items = source.createTypedArrayList(ParcelableItem.CREATOR)
        this.notes = source.readString()
        this.transactions = source.createTypedArrayList(ParcelableTransaction.CREATOR)
        this.amount = source.readLong()
        this.pendingAmount = source.readLong()
        this.paidAmount = source.readLong()

        // The type is read only at or above the authorization version; below it the field stays
        // null.
        if (OrderManager.versionCode >= LauncherVersionCode.authorization) {
            this.type = OrderType.valueOf(getOrderType(source))
        }
    }

    /**
     * For a given versionCode, each write must mirror the read sequence in the Parcel constructor.
     * Every call uses a safe call, so a null dest writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(id)
        dest?.writeString(number)
        dest?.writeString(reference)
        dest?.writeString(status.name)

        if (OrderManager.versionCode >= LauncherVersionCode.accessKeyRelease) {

            if (OrderManager.versionCode >= LauncherVersionCode.newPaymentTypesRelease) {
                // These keys may be null, and writeString accepts null.
                dest?.writeString(accessKey)
                dest?.writeString(secretAccessKey)
            }
            dest?.writeSerializable(createdAt)
            dest?.writeSerializable(releaseDate)
            dest?.writeSerializable(lastModificationDate)
            dest?.writeTypedList(items)
            dest?.writeString(notes)
            dest?.writeTypedList(transactions)
            dest?.writeLong(amount)
            dest?.writeLong(pendingAmount)
            dest?.writeLong(paidAmount)
            if (OrderManager.versionCode >= LauncherVersionCode.authorization) {
                // Written last, so getOrderType finds it as trailing data after paidAmount.
                dest?.writeString(type?.name)
            }

        } else if (OrderManager.versionCode >= LauncherVersionCode.authorization) {
            dest?.writeString(type?.name)
        } else {
            // Matches the oldest read branch: createdAt with no releaseDate, followed by
            // lastModificationDate.
            dest?.writeSerializable(createdAt)
            dest?.writeSerializable(lastModificationDate)
            dest?.writeTypedList(items)
            dest?.writeString(notes)
            dest?.writeTypedList(transactions)
            dest?.writeLong(amount)
            dest?.writeLong(pendingAmount)
            dest?.writeLong(paidAmount)
        }
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0
}
