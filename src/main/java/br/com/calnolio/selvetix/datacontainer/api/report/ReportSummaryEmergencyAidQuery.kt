/*
 * Carries three summary totals across Android component boundaries as a Parcelable: an approved
 * value in cents and two transaction counts. The parcel holds three bare longs with no names, so
 * writeToParcel and createFromParcel must keep the same order.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.Parcel
import android.os.Parcelable

/**
 * Keeps result for a wallet provider brands summary report
 */
@Deprecated(
    message = "From now on the Emergency Aid term is forbidden. " +
            "Use ReportSummaryQrCodeQuery instead."
)
data class ReportSummaryEmergencyAidQuery(
    // total approved value in cents
    val approvedValueFromEmergencyAid: Long = 0,

    // total approved transactions number
    val approvedNumberFromEmergencyAid: Long = 0,

    // total cancelled transactions number
    val cancelledNumberFromEmergencyAid: Long = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is approved value, approved count, cancelled count; changing it without changing
     * createFromParcel swaps fields on read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(approvedValueFromEmergencyAid)
        out.writeLong(approvedNumberFromEmergencyAid)
        out.writeLong(cancelledNumberFromEmergencyAid)
    }

    companion object CREATOR : Parcelable.Creator<ReportSummaryEmergencyAidQuery> {
        override fun createFromParcel(parcel: Parcel): ReportSummaryEmergencyAidQuery {
            // The three readLong calls fill the constructor parameters by position, matching the
            // write order.
            return ReportSummaryEmergencyAidQuery(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<ReportSummaryEmergencyAidQuery?> {
            return arrayOfNulls(size)
        }
    }
}
