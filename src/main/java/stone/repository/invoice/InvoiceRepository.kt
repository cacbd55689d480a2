package stone.repository.invoice

import br.com.calnolio.selvetix.datacontainer.api.invoice.InvoiceApi
import stone.repository.GetNewCorrelationId

/**
 * Registered in repositoryModule; no caller asks it for anything yet.
 */
interface InvoiceRepository

/**
 * Holds the data-container InvoiceApi and the correlation id source the module gives it.
 */
class InvoiceDataRepository(
    private val dataSource: InvoiceApi,
    private val getNewCorrelationId: GetNewCorrelationId
) : InvoiceRepository
