/*
 * Carries the approved value and approved count of QR-code transactions across Android Parcel
 * boundaries, as two longs in a fixed order.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

data class ReportSummaryWalletQuery(
    val approvedValueFromQrCode: Long = 0,
    val approvedNumberFromQrCode: Long = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(approvedValueFromQrCode)
        parcel.writeLong(approvedNumberFromQrCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportSummaryWalletQuery> {
            override fun createFromParcel(parcel: Parcel): ReportSummaryWalletQuery {
                // Both fields are Long, so swapping the read or write order raises no error and
                // silently exchanges value and count.
                return ReportSummaryWalletQuery(
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ReportSummaryWalletQuery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
