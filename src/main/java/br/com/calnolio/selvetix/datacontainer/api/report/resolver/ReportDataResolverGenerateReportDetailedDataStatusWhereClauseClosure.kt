/*
 * Turns a Status into its toString text inside single quotes, so a status printing as X yields
 * 'X'.
 */
package br.com.calnolio.selvetix.datacontainer.api.report.resolver

import br.com.calnolio.selvetix.datacontainer.api.transaction.Status

internal object ReportDataResolverGenerateReportDetailedDataStatusWhereClauseClosure : (Status) -> CharSequence {
    override fun invoke(status: Status): CharSequence = "'$status'"
}
