/*
 * Declares the report queries the container offers. Each one is bounded by a start and end date
 * and a stoneCode, and each may throw RemoteException. The detailed data query narrows by a list
 * of Status values, and the QR code queries narrow by an optional TransactionType. Methods that
 * return lists give rows, while the summary methods return one object. Any result may be null. The
 * two Emergency Aid methods are deprecated in favour of the QR code ones.
 */
package br.com.calnolio.selvetix.datacontainer.api.report

import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.transaction.Status
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionType
import java.util.Date

interface ReportApi {

    @Throws(RemoteException::class)
    fun generateReportDetailedData(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
        statusCode: List<Status>
    ): List<ReportDataQuery>?

    @Throws(RemoteException::class)
    fun getReportWalletQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
    ): List<ReportWalletQuery>?

    @Deprecated("From now on the Emergency Aid term is forbidden. Use getReportQrCodeQuery instead.")
    @Throws(RemoteException::class)
    fun getReportEmergencyAidQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
    ): ReportEmergencyAidQuery?

    @Throws(RemoteException::class)
    fun getReportQrCodeQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
        transactionType: TransactionType?
    ): List<ReportQrCodeQuery>?

    @Throws(RemoteException::class)
    fun getSummaryWalletQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
    ): ReportSummaryWalletQuery?

    @Deprecated("From now on the Emergency Aid term is forbidden. Use getSummaryQrCodeQuery instead.")
    @Throws(RemoteException::class)
    fun getSummaryEmergencyAidQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String
    ): ReportSummaryEmergencyAidQuery?

    @Throws(RemoteException::class)
    fun getSummaryQrCodeQuery(
        startReportDate: Date,
        endReportDate: Date,
        stoneCode: String,
        transactionType: TransactionType?
    ): ReportSummaryQrCodeAidQuery?
}
