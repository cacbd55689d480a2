/*
 * Wraps a Status's toString text in single quotes, shaped as a joinToString transform.
 */
package br.com.calnolio.selvetix.datacontainer.api.report.resolver

import br.com.calnolio.selvetix.datacontainer.api.transaction.Status

internal object ReportDataResolverFormatValuesClosure : (Status) -> CharSequence {
    override fun invoke(status: Status): CharSequence = "'$status'"
}
