/*
 * Carries a card brand's numeric id, description and type, parcelled as int, string, int in that
 * same order by both writeToParcel and CREATOR.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant

import android.os.Parcel
import android.os.Parcelable

data class CardBrand(
    val id: Int,
    val description: String,
    val type: Int
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(id)
            writeString(description)
            writeInt(type)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardBrand> {
            // Reads back in write order; the cast to String fails if the description came back
            // null.
            override fun createFromParcel(parcel: Parcel): CardBrand = CardBrand(
                parcel.readInt(),
                parcel.readString() as String,
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<CardBrand?> = arrayOfNulls(size)
        }
    }
}
