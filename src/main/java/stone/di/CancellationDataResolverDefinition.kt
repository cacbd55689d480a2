/*
 * Supplies Koin with a CancellationApi by building a CancellationDataResolver around the
 * ContentProviderResolver from the calling scope. Cancellation data therefore reaches the program
 * through the same provider resolver as the other data APIs.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver.CancellationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CancellationDataResolverDefinition : Function2<Scope, ParametersHolder, CancellationApi> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CancellationApi {
        // Resolution fails at this point if no unqualified ContentProviderResolver is bound in the
        // scope.
        return CancellationDataResolver(
            scope.get<ContentProviderResolver>(null, null)
        )
    }
}
