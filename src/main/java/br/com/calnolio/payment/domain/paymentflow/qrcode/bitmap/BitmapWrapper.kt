/*
 * Lets a Bitmap travel in a Parcel by delegating both directions to the Bitmap's own parceling:
 * writeToParcel writes only the bitmap, and the Parcel constructor, reached through CREATOR, reads
 * it back with Bitmap.CREATOR, so the wrapper adds nothing of its own.
 */
package br.com.calnolio.payment.domain.paymentflow.qrcode.bitmap

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class BitmapWrapper: Parcelable {
    /**
     * This stays unset after the no-argument constructor, and writing or describing the wrapper
     * before it is assigned throws.
     */
    lateinit var bitmap: Bitmap

    constructor()

    constructor(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    constructor(parcel: Parcel) {
        readFromParcel(parcel)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        bitmap.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return bitmap.describeContents()
    }

    companion object CREATOR : Parcelable.Creator<BitmapWrapper> {
        override fun createFromParcel(parcel: Parcel): BitmapWrapper {
            return BitmapWrapper(parcel)
        }

        override fun newArray(size: Int): Array<BitmapWrapper?> {
            return arrayOfNulls(size)
        }
    }

    fun readFromParcel(source: Parcel) {
        bitmap = Bitmap.CREATOR.createFromParcel(source)
    }
}
