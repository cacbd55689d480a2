/*
 * Carries one report summary row, keyed by wallet provider, brand and transaction type, across
 * Android Parcel boundaries. writeToParcel and CREATOR.createFromParcel must use the same field
 * order, because a Parcel holds values without names, so change them together.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

data class ReportSummaryQrCodeAidQuery(
    var walletProviderId: String = "",
    var walletProviderName: String = "",
    var brand: Int = 0,
    var transactionType: TransactionType,
    val approvedValue: Long = 0,
    val approvedNumber: Long = 0,
    val cancelledNumber: Long = 0
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(walletProviderId)
        parcel.writeString(walletProviderName)
        parcel.writeInt(brand)
        // The enum goes over as its name; the reader turns it back with valueOf, which throws
        // IllegalArgumentException if the name is not a constant of TransactionType.
        parcel.writeString(transactionType.name)
        parcel.writeLong(approvedValue)
        parcel.writeLong(approvedNumber)
        parcel.writeLong(cancelledNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ReportSummaryQrCodeAidQuery> {
            override fun createFromParcel(parcel: Parcel): ReportSummaryQrCodeAidQuery {
                // Arguments follow the write order exactly; each readString()!! throws
                // NullPointerException if the Parcel yields null there.
                return ReportSummaryQrCodeAidQuery(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    TransactionType.valueOf(parcel.readString()!!),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<ReportSummaryQrCodeAidQuery?> {
                return arrayOfNulls(size)
            }
        }
    }
}
