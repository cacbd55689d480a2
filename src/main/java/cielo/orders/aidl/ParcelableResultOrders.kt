/*
 * Carries one page of order results across a Parcel: the list of orders, followed by the current
 * page number, total item count and total page count. The Parcel constructor reads these in
 * exactly the order writeToParcel writes them.
 */
package cielo.orders.aidl

import android.os.Parcel
import android.os.Parcelable

@Suppress("UNCHECKED_CAST")
class ParcelableResultOrders : Parcelable {

    lateinit var results: List<ParcelableOrder>
    var currentPage: Int = 0
    var totalItems: Int = 0
    var totalPages: Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableResultOrders> = object : Parcelable.Creator<ParcelableResultOrders> {
            override fun createFromParcel(source: Parcel): ParcelableResultOrders =
                ParcelableResultOrders(source)
            override fun newArray(size: Int): Array<ParcelableResultOrders?> = arrayOfNulls(size)
        }
    }

    private constructor()

    constructor(source: Parcel) : this() {
        // Each order is rebuilt by ParcelableOrder.CREATOR, so its layout depends on
        // OrderManager.versionCode just as it does for a single order.
        this.results = source.createTypedArrayList(ParcelableOrder.CREATOR)
        this.currentPage = source.readInt()
        this.totalItems = source.readInt()
        this.totalPages = source.readInt()
    }

    constructor(results: List<ParcelableOrder>,
                currentPage: Int,
                totalItems: Int,
                totalPages: Int) : this() {

        this.results = results
        this.currentPage = currentPage
        this.totalItems = totalItems
        this.totalPages = totalPages
    }

    /**
     * Every call uses a safe call, so a null dest writes nothing.
     */
    override fun writeToParcel(dest: Parcel?, flags: Int) {
        dest?.writeTypedList(results)
        dest?.writeInt(currentPage)
        dest?.writeInt(totalItems)
        dest?.writeInt(totalPages)
    }

    override fun describeContents(): Int = 0
}
