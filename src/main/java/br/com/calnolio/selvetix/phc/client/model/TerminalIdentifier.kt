/*
 * Holds a terminal's model, serial number and affiliation code, all nullable. They cross a Parcel
 * in that order through writeToParcel, the Parcel constructor and readFromParcel, which must stay
 * in step.
 */
package br.com.calnolio.selvetix.phc.client.model

import android.os.Parcel
import android.os.Parcelable

data class TerminalIdentifier(
    var model: String? = null,
    var serialNumber: String? = null,
    var affiliationCode: String? = null
) : Parcelable {

    /**
     * Returns true when either model or serialNumber is null, empty or whitespace; affiliationCode
     * is never checked. For example, model "A" with serialNumber " " is blank.
     */
    fun isBlank(): Boolean {
        return this.model.isNullOrBlank() || this.serialNumber.isNullOrBlank()
    }

    /**
     * Unlike ServiceHost, null strings stay null after a round trip.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.model)
        parcel.writeString(this.serialNumber)
        parcel.writeString(this.affiliationCode)
    }

    /**
     * This refills an existing instance in place, in the same order as writeToParcel.
     */
    fun readFromParcel(parcel: Parcel) {
        this.model = parcel.readString()
        this.serialNumber = parcel.readString()
        this.affiliationCode = parcel.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TerminalIdentifier> {
        override fun createFromParcel(parcel: Parcel): TerminalIdentifier {
            return TerminalIdentifier(parcel)
        }

        override fun newArray(size: Int): Array<TerminalIdentifier?> {
            return arrayOfNulls(size)
        }
    }
}
