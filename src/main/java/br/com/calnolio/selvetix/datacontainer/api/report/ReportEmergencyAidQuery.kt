package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

/**
 * Keeps result for a emergency aid wallet provider brand report
 */
@Deprecated(
    message = "From now on the Emergency Aid term is forbidden. Use ReportQrCodeQuery instead."
)
/**
 * Parcel carries the five amounts positionally with no field tags, so writeToParcel and
 * createFromParcel must keep the same order. Adding a field means adding it at the same position
 * in both.
 */
data class ReportEmergencyAidQuery(
    // total approved value in cents
    var totalApprovedBrand: Long = 0,

    // Valor aprovado dentro da bandeira
    var approvedValueBrand: Long = 0,

    // Número de transações aprovadas dentro da Bandeira
    var approvedTransactionsNumber: Long = 0,

    // Valor cancelado dentro da Bandeira
    var cancelledValueBrand: Long = 0,

    // Número de transações canceladas dentro da Bandeira
    var cancelledTransactionsNumber: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the wire format. createFromParcel reads the values back into
     * constructor order by position, so reordering either side swaps amounts silently.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(totalApprovedBrand)
        out.writeLong(approvedValueBrand)
        out.writeLong(approvedTransactionsNumber)
        out.writeLong(cancelledValueBrand)
        out.writeLong(cancelledTransactionsNumber)
    }

    companion object CREATOR : Parcelable.Creator<ReportEmergencyAidQuery> {
        /**
         * Reads exactly five longs. A sender using a different field count would misalign every
         * value after the change.
         */
        override fun createFromParcel(parcel: Parcel): ReportEmergencyAidQuery {
            return ReportEmergencyAidQuery(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportEmergencyAidQuery?> {
            return arrayOfNulls(size)
        }
    }
}
