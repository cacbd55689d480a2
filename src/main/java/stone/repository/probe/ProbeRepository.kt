package stone.repository.probe

import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import stone.repository.GetNewCorrelationId

/**
 * Registered in repositoryModule; no caller asks it for anything yet.
 */
interface ProbeRepository

/**
 * Holds the data-container ProbeApi and the correlation id source the module gives it.
 */
class ProbeDataRepository(
    private val dataSource: ProbeApi,
    private val getNewCorrelationId: GetNewCorrelationId
) : ProbeRepository
