package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

/**
 * Keeps result for a wallet provider brand report.
 */
data class ReportQrCodeQuery(

    // wallet provider internal unique identifier
    var walletProviderId: String = "",

    // wallet provider name
    var walletProviderName: String = "",

    // Wallet provider brand internal unique identifier
    var brandId: Int = 0,

    // Wallet provider brand name
    var brandName: String = "",

    var transactionType: TransactionType,

    // total approved value in cents
    var totalApproved: Long = 0,

    // approved value in cents
    var approvedValue: Long = 0,

    // total number of approved transactions
    var approvedTransactionsNumber: Long = 0,

    // total cancelled value in cents
    var cancelledValue: Long = 0,

    // total number of cancelled transactions
    var cancelledTransactionsNumber: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each String property is non-null, so writeString never sends null here. The !! reads in
     * createFromParcel depend on that.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(walletProviderId)
        out.writeString(walletProviderName)
        out.writeInt(brandId)
        out.writeString(brandName)
        // The enum travels as its name, not its ordinal. Renaming a TransactionType constant
        // breaks reading on any side that still sends the old name.
        out.writeString(transactionType.name)
        out.writeLong(totalApproved)
        out.writeLong(approvedValue)
        out.writeLong(approvedTransactionsNumber)
        out.writeLong(cancelledValue)
        out.writeLong(cancelledTransactionsNumber)
    }

    companion object CREATOR : Parcelable.Creator<ReportQrCodeQuery> {
        /**
         * The read order must mirror writeToParcel: three strings and an int, then the enum name,
         * then five longs. The !! throws if a null string arrives. valueOf throws
         * IllegalArgumentException for a name TransactionType lacks.
         */
        override fun createFromParcel(parcel: Parcel): ReportQrCodeQuery {
            return ReportQrCodeQuery(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                TransactionType.valueOf(parcel.readString()!!),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportQrCodeQuery?> {
            return arrayOfNulls(size)
        }
    }
}
