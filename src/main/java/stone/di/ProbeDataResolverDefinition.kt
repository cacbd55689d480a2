/*
 * Supplies a ProbeApi by building a ProbeDataResolver over the scope's ContentProviderResolver.
 * DataContainerTransactionDataSourceDefinition requests it as its last dependency.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import br.com.calnolio.selvetix.datacontainer.api.probe.resolver.ProbeDataResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProbeDataResolverDefinition : Function2<Scope, ParametersHolder, ProbeApi> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ProbeApi {
        // The provider resolver comes from its default, unqualified binding, and the lookup fails
        // if that binding is absent.
        return ProbeDataResolver(
            scope.get<ContentProviderResolver>(null, null)
        )
    }
}
