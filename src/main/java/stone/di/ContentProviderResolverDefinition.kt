/*
 * Builds the ContentProviderResolver that the authorization, cancellation, invoice, merchant,
 * probe, reversal and transaction resolver definitions depend on. Its inputs all come from the
 * Android context registered with Koin.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.PackageManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentProviderResolverDefinition : Function2<Scope, ParametersHolder, ContentProviderResolver> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): ContentProviderResolver {
        // androidContext() needs a Context registered with Koin, and the Android package manager
        // is wrapped in the library's PackageManager type before it is passed in.
        return ContentProviderResolver(
            scope.androidContext().packageName,
            scope.androidContext().packageManager.let { PackageManager(it) },
            scope.androidContext().contentResolver
        )
    }
}
