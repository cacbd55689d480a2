/*
 * Assembles DataContainerTransactionDataSource from seven dependencies resolved from the same Koin
 * scope. Six are data APIs that the resolver definitions here build over ContentProviderResolver,
 * and the seventh is the DataContainer from DataContainerResolverDefinition. The data source is
 * therefore built only after every one of those bindings can be resolved.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceApi
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainer
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import stone.repository.source.DataContainerTransactionDataSource

internal object DataContainerTransactionDataSourceDefinition : Function2<Scope, ParametersHolder, DataContainerTransactionDataSource> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataContainerTransactionDataSource {
        // The arguments are positional, so their order must follow the
        // DataContainerTransactionDataSource constructor, and each get uses the default,
        // unqualified binding for its type.
        return DataContainerTransactionDataSource(
            scope.get<TransactionApi>(null, null),
            scope.get<AuthorizationApi>(null, null),
            scope.get<CancellationApi>(null, null),
            scope.get<ReversalApi>(null, null),
            scope.get<DataContainer>(null, null),
            scope.get<InvoiceApi>(null, null),
            scope.get<ProbeApi>(null, null)
        )
    }
}
