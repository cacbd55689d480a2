/*
 * Supplies the MerchantApi binding by wrapping the scope's ContentProviderResolver in a
 * MerchantDataResolver. DataContainerMerchantDataSourceDefinition then resolves this binding.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.MerchantDataResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MerchantDataResolverDefinition : Function2<Scope, ParametersHolder, MerchantApi> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): MerchantApi {
        // Each invocation constructs a fresh MerchantDataResolver, and whether it is shared
        // depends on how the definition is registered.
        return MerchantDataResolver(
            scope.get<ContentProviderResolver>(null, null)
        )
    }
}
