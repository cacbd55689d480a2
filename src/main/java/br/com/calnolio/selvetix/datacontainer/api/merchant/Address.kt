/*
 * Holds a merchant's postal address and flattens it into an Android Parcel so it can pass between
 * processes or components. writeToParcel and CREATOR must agree on field order: seven strings,
 * street first and state last.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.os.Parcel
import android.os.Parcelable

data class Address (
    val street: String,
    val number: String,
    val complement: String,
    val neighborhood: String,
    val zipCode: String,
    val city: String,
    val state: String
): Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes every field as a string in constructor order; reordering these calls without
     * mirroring createFromParcel would swap values on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(street)
            writeString(number)
            writeString(complement)
            writeString(neighborhood)
            writeString(zipCode)
            writeString(city)
            writeString(state)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            // Reads the seven strings back in write order; each !! throws if that string was
            // written as null.
            override fun createFromParcel(parcel: Parcel): Address = Address(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
