package stone.repository.reversal

import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import stone.repository.GetNewCorrelationId

/**
 * Registered in repositoryModule; no caller asks it for anything yet.
 */
interface ReversalRepository

/**
 * Holds the data-container ReversalApi and the correlation id source the module gives it.
 */
class ReversalDataRepository(
    private val dataSource: ReversalApi,
    private val getNewCorrelationId: GetNewCorrelationId
) : ReversalRepository
