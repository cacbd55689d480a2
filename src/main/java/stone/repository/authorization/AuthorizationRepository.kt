package stone.repository.authorization

import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import stone.repository.GetNewCorrelationId

/**
 * Registered in repositoryModule; no caller asks it for anything yet.
 */
interface AuthorizationRepository

/**
 * Holds the data-container AuthorizationApi and the correlation id source the module gives it.
 */
class AuthorizationDataRepository(
    private val dataSource: AuthorizationApi,
    private val getNewCorrelationId: GetNewCorrelationId
) : AuthorizationRepository
