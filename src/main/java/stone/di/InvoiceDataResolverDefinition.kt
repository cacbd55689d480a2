/*
 * Supplies Koin with an InvoiceApi by wrapping the scope's ContentProviderResolver in an
 * InvoiceDataResolver. DataContainerTransactionDataSourceDefinition consumes the result.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceApi
import br.com.calnolio.selvetix.datacontainer.api.invoice.resolver.InvoiceDataResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InvoiceDataResolverDefinition : Function2<Scope, ParametersHolder, InvoiceApi> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InvoiceApi {
        // If no unqualified ContentProviderResolver is bound, this lookup throws instead of
        // returning null.
        return InvoiceDataResolver(
            scope.get<ContentProviderResolver>(null, null)
        )
    }
}
