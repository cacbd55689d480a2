/*
 * Carries a payment transaction's fields across an Android Parcel boundary. Both the Parcel
 * constructor and writeToParcel compare OrderManager.versionCode with LauncherVersionCode
 * thresholds, so which trailing fields are in the stream depends on that shared version. Reader
 * and writer must see the same code, or the field order drifts. CREATOR rebuilds instances through
 * the Parcel constructor, while the public constructor builds them directly.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable

import cielo.orders.domain.LauncherVersionCode
import cielo.sdk.order.OrderManager

/**
 * The private no-arg constructor leaves the lateinit fields unset, so each public constructor must
 * assign every one of them, because reading an unassigned lateinit throws.
 */
class ParcelableTransaction private constructor() : Parcelable {
    lateinit var id: String
        private set
    lateinit var externalId: String
        private set
    lateinit var description: String
        private set
    var amount: Long = 0
    lateinit var cieloCode: String
        private set
    lateinit var authCode: String
        private set
    lateinit var brand: String
        private set
    lateinit var mask: String
        private set
    lateinit var terminal: String
        private set
    lateinit var paymentFields: String
        private set
    var discountedAmount: Long = 0
    var accessKey: String? = null

    /**
     * Reads in exactly the order writeToParcel writes: eight strings, then amount, then the
     * version-gated tail.
     */
    constructor(source: Parcel): this() {
        this.id = source.readString()
        this.externalId = source.readString()
        this.description = source.readString()
        this.cieloCode = source.readString()
        this.authCode = source.readString()
        this.brand = source.readString()
        this.mask = source.readString()
        this.terminal = source.readString()
        this.amount = source.readLong()
        // The fields after amount depend on what the installed launcher version writes
        if (OrderManager.versionCode >= LauncherVersionCode.accessKey) {
            this.paymentFields = source.readString()
            this.discountedAmount = source.readLong()
            this.accessKey = source.readString()
        } else if (OrderManager.versionCode >= LauncherVersionCode.cieloIntegration){
            this.paymentFields = source.readString()
            this.discountedAmount = source.readLong()
            this.accessKey = ""
        }
        else {
            this.paymentFields = ""
            this.discountedAmount = 0
            this.accessKey = ""
        }
    }

    /**
     * Builds a transaction directly. paymentFields and discountedAmount may be left out, but
     * accessKey must be passed.
     */
    constructor(
        id: String,
        externalId: String,
        description: String,
        cieloCode: String,
        authCode: String,
        brand: String,
        mask: String,
        terminal: String,
        amount: Long,
        paymentFields: String = "",
        discountedAmount: Long = 0,
        accessKey: String
    ): this() {
        this.id = id
        this.externalId = externalId
        this.description = description
        this.cieloCode = cieloCode
        this.authCode = authCode
        this.brand = brand
        this.mask = mask
        this.terminal = terminal
        this.amount = amount
        this.paymentFields = paymentFields
        this.discountedAmount = discountedAmount
        this.accessKey = accessKey
    }

    /**
     * With a null dest nothing is written, since every call goes through a safe call.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeString(id)
        dest?.writeString(externalId)
        dest?.writeString(description)
        dest?.writeString(cieloCode)
        dest?.writeString(authCode)
        dest?.writeString(brand)
        dest?.writeString(mask)
        dest?.writeString(terminal)
        dest?.writeLong(amount)
        // The two gates are checked separately. Because accessKey is higher than cieloIntegration,
        // any version that writes accessKey has already written the two fields before it, which
        // matches the reader's first branch.
        if (OrderManager.versionCode >= LauncherVersionCode.cieloIntegration) {
            dest?.writeString(paymentFields)
            dest?.writeLong(discountedAmount)
        }
        if (OrderManager.versionCode >= LauncherVersionCode.accessKey) {
            dest?.writeString(accessKey)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ParcelableTransaction> {
            override fun createFromParcel(source: Parcel): ParcelableTransaction {
                return ParcelableTransaction(source)
            }

            override fun newArray(size: Int): Array<ParcelableTransaction?> {
                return arrayOfNulls(size)
            }
        }
    }

}
