package stone.repository.cancellation

import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import stone.repository.GetNewCorrelationId

/**
 * Registered in repositoryModule; no caller asks it for anything yet.
 */
interface CancellationRepository

/**
 * Holds the data-container CancellationApi and the correlation id source the module gives it.
 */
class CancellationDataRepository(
    private val dataSource: CancellationApi,
    private val getNewCorrelationId: GetNewCorrelationId
) : CancellationRepository
