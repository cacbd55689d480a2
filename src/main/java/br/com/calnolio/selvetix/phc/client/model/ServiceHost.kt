/*
 * A mutable host entry that Android can pass through a Parcel. The Parcel constructor,
 * writeToParcel and readFromParcel all use the order ip, priority, port, dataCenterName, name.
 * Reordering any one of them without the others shifts every field that follows. Null strings read
 * back as "", so a round trip never produces nulls.
 */
package br.com.calnolio.selvetix.phc.client.model

import android.os.Parcel
import android.os.Parcelable

data class ServiceHost(
    var ip: String = "",
    var priority: Int = 1,
    var port: Int = 0,
    var dataCenterName: String = "",
    var name: String = ""
) : Parcelable {

    /**
     * The read order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.ip)
        parcel.writeInt(this.priority)
        parcel.writeInt(this.port)
        parcel.writeString(this.dataCenterName)
        parcel.writeString(this.name)
    }

    /**
     * This overwrites the fields of an existing instance in place, in the same order as the
     * constructor.
     */
    fun readFromParcel(parcel: Parcel) {
        this.ip = parcel.readString() ?: ""
        this.priority = parcel.readInt()
        this.port = parcel.readInt()
        this.dataCenterName = parcel.readString() ?: ""
        this.name = parcel.readString() ?: ""
    }

    /**
     * Only ip and port are printed; name, priority and dataCenterName are left out.
     */
    override fun toString(): String {
        return "$ip:$port"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android uses to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ServiceHost> {
        override fun createFromParcel(parcel: Parcel): ServiceHost {
            return ServiceHost(parcel)
        }

        override fun newArray(size: Int): Array<ServiceHost?> {
            return arrayOfNulls(size)
        }
    }
}
