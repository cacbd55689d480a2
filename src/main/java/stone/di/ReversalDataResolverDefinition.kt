/*
 * Supplies a ReversalApi by wrapping the scope's ContentProviderResolver in a
 * ReversalDataResolver. The transaction data source then takes it as its fourth dependency.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.reversal.resolver.ReversalDataResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReversalDataResolverDefinition : Function2<Scope, ParametersHolder, ReversalApi> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ReversalApi {
        // Uses the same null-qualifier, null-parameter lookup as the other resolver definitions,
        // so they all share one binding.
        return ReversalDataResolver(
            scope.get<ContentProviderResolver>(null, null)
        )
    }
}
