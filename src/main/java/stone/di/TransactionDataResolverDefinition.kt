/*
 * Supplies the TransactionApi binding by building a TransactionDataResolver around the scope's
 * ContentProviderResolver. The transaction data source takes this API as its first constructor
 * argument.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.resolver.TransactionDataResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TransactionDataResolverDefinition : Function2<Scope, ParametersHolder, TransactionApi> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TransactionApi {
        // A new TransactionDataResolver is built on every invocation, and its provider resolver
        // comes from the default, unqualified binding.
        return TransactionDataResolver(
            scope.get<ContentProviderResolver>(null, null)
        )
    }
}
