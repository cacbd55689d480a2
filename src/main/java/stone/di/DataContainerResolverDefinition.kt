/*
 * Supplies the DataContainer type by building a DataContainerResolver from the Android context's
 * package name, package manager and content resolver. These are the same three inputs
 * ContentProviderResolverDefinition uses, but the result is exposed under the DataContainer
 * abstraction.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainer
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainerResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.PackageManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DataContainerResolverDefinition : Function2<Scope, ParametersHolder, DataContainer> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): DataContainer {
        // Callers that ask for DataContainer receive this concrete resolver, and a registered
        // Android context is required.
        return DataContainerResolver(
            scope.androidContext().packageName,
            scope.androidContext().packageManager.let { PackageManager(it) },
            scope.androidContext().contentResolver,
        )
    }
}
