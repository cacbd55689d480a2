/*
 * Holds one wallet's report totals, its id and name plus approved and cancelled values and
 * transaction counts, and sends them through an Android Parcel as two strings followed by five
 * longs.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

data class ReportWalletQuery(
    var walletId: String = "",
    var walletName: String = "",
    var totalApprovedWallet: Long = 0L,
    var approvedValueWallet: Long = 0,
    var approvedTransactionsNumber: Long = 0,
    var cancelledValueWallet: Long = 0,
    var cancelledTransactionsNumber: Long = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Both strings are non-null Kotlin Strings here, so the matching readString()!! calls in
        // createFromParcel get a value for data written by this method.
        parcel.writeString(walletId)
        parcel.writeString(walletName)
        parcel.writeLong(totalApprovedWallet)
        parcel.writeLong(approvedValueWallet)
        parcel.writeLong(approvedTransactionsNumber)
        parcel.writeLong(cancelledValueWallet)
        parcel.writeLong(cancelledTransactionsNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportWalletQuery> {
            override fun createFromParcel(parcel: Parcel): ReportWalletQuery {
                // The five longs must be read in the order written; a mismatch causes no failure,
                // it only moves totals into the wrong fields.
                return ReportWalletQuery(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ReportWalletQuery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
