/*
 * Carries one row of detailed report figures for a brand and transaction type, and can be passed
 * between processes as a Parcelable. writeToParcel and createFromParcel must handle the fields in
 * the same order: five longs, brandId, brandName, an optional transaction type, then qualifier.
 * Adding or reordering a field means changing both methods together. Defaults build an instance
 * with zeros, an empty brand name and nulls.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType

data class ReportDataQuery (
    var totalApprovedBrand : Long = 0,
    var approvedValueBrand : Long = 0,
    var approvedTransactionsNumber : Long = 0,
    var cancelledValueBrand : Long = 0,
    var cancelledTransactionsNumber : Long = 0,
    var brandId : Int = 0,
    var brandName: String = "",
    var transactionType : TransactionType? = null,
    var qualifier : String? = null
) : Parcelable {
    override fun describeContents(): Int  = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(totalApprovedBrand)
        writeLong(approvedValueBrand)
        writeLong(approvedTransactionsNumber)
        writeLong(cancelledValueBrand)
        writeLong(cancelledTransactionsNumber)
        writeInt(brandId)
        // The reader asserts this string is non-null, which holds because brandName is a non-null
        // property.
        writeString(brandName)

        // A marker comes before the type so the reader knows whether a name string follows: null
        // writes [0], and a set type writes [1, name].
        if (transactionType==null){
            writeInt(0)
        }else{
            writeInt(1)
            writeString(transactionType?.name)
        }

        writeString(qualifier)
    }

    companion object CREATOR : Parcelable.Creator<ReportDataQuery> {
        override fun createFromParcel(parcel: Parcel): ReportDataQuery = with(parcel) {
            ReportDataQuery(
                readLong(),
                readLong(),
                readLong(),
                readLong(),
                readLong(),
                readInt(),
                readString()!!,
                run {
                    // Any marker other than 0 reads the next string as an enum name; valueOf
                    // throws if that name matches no TransactionType constant.
                    val readInt = readInt()
                    when(readInt){
                        0 -> null
                        else ->  TransactionType.valueOf(readString()!!)
                    }
                },
                readString()
            )
        }

        override fun newArray(size: Int): Array<ReportDataQuery?> = arrayOfNulls(size)
    }

}
