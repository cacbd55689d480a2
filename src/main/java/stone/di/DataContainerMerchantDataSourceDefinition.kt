/*
 * Builds a DataContainerMerchantDataSource on top of whatever MerchantApi the Koin scope provides.
 * MerchantDataResolverDefinition produces that type.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import stone.repository.source.DataContainerMerchantDataSource

internal object DataContainerMerchantDataSourceDefinition : Function2<Scope, ParametersHolder, DataContainerMerchantDataSource> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataContainerMerchantDataSource {
        // The trailing comma is just Kotlin syntax, and the single dependency is resolved from the
        // default, unqualified binding.
        return DataContainerMerchantDataSource(
            scope.get<MerchantApi>(null, null),
        )
    }
}
