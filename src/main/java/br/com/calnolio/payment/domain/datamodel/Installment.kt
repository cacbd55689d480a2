/*
 * Parcelable pair of installment count and interest flag; writeToParcel and readFromParcel must
 * keep the same order, an int followed by one byte.
 */
package br.com.calnolio.payment.domain.datamodel

import android.os.Parcel
import android.os.Parcelable

data class Installment(
    var count: Int = 0,
    var isWithInterest: Boolean = false
) :
    Parcelable {
    /**
     * Starts from the defaults (0, false), then overwrites both fields from the parcel.
     */
    constructor(parcel: Parcel) : this() {
        readFromParcel(parcel)
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        dest.writeByte(if (isWithInterest) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun readFromParcel(parcel: Parcel) {
        count = parcel.readInt()
        // Any nonzero byte reads as true, which matches the 1 or 0 written above.
        isWithInterest = parcel.readByte().toInt() != 0
    }

    companion object CREATOR : Parcelable.Creator<Installment> {
        override fun createFromParcel(parcel: Parcel): Installment {
            return Installment(parcel)
        }

        override fun newArray(size: Int): Array<Installment?> {
            return arrayOfNulls(size)
        }
    }

}
