/*
 * Supplies Koin with an AuthorizationApi, shaped as a definition function over a Scope and
 * ParametersHolder. It builds an AuthorizationDataResolver from the ContentProviderResolver
 * already bound in that scope.
 */
package stone.di

import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.authorization.resolver.AuthorizationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AuthorizationDataResolverDefinition : Function2<Scope, ParametersHolder, AuthorizationApi> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AuthorizationApi {
        // A null qualifier and null parameters resolve the default ContentProviderResolver
        // binding, which ContentProviderResolverDefinition can build, and each call wraps it in a
        // new resolver.
        return AuthorizationDataResolver(
            scope.get<ContentProviderResolver>(null, null)
        )
    }
}
