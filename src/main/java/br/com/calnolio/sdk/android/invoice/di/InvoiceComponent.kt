/*
 * Lazily builds and caches the invoice feature's shared objects: one Gson with a Date adapter, one
 * Http client per invoice operation, and repositories that use them, plus metadata and merchant
 * repositories. Each Http client gets its own ConnectionData with a JSON Content-Type header and a
 * CommonPriorityHostRepository for the INVOICE endpoint. The clients differ only in how
 * onCreateConnection shapes each connection's path. The receipt and probe clients read id and
 * probeId when a connection is created, so those references should hold a value before requests go
 * through getHttp or probeHttp.
 */
package br.com.calnolio.sdk.android.invoice.di

import br.com.calnolio.sdk.android.commons.config.SdkConfiguration
import br.com.calnolio.sdk.android.invoice.data.repository.CreatePaymentOrderRepository
import br.com.calnolio.sdk.android.invoice.data.repository.GetPaymentOrderReceiptRepository
import br.com.calnolio.sdk.android.invoice.data.repository.GsonDateAdapter
import br.com.calnolio.sdk.android.invoice.data.repository.MerchantRepository
import br.com.calnolio.sdk.android.invoice.data.repository.MetadataRepository
import br.com.calnolio.sdk.android.invoice.data.repository.RefundPaymentOrderRepository
import br.com.calnolio.selvetix.hal.api.provider.AutoProvider
import br.com.calnolio.sdk.android.transport.domain.connection.ConnectionManager
import br.com.calnolio.sdk.android.transport.domain.connection.model.ConnectionData
import br.com.calnolio.sdk.android.transport.domain.model.EndpointType
import br.com.calnolio.sdk.android.transport.domain.repository.CommonPriorityHostRepository
import br.com.calnolio.sdk.android.transport.domain.request.Http
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Date
import java.util.concurrent.atomic.AtomicReference

internal object InvoiceComponent {
    val gson: Gson by lazy {
        GsonBuilder()
            .registerTypeAdapter(Date::class.java, GsonDateAdapter())
            .create()
    }

    /**
     * getHttp's onCreateConnection reads this each time a connection is made, so setting a new
     * value changes the path of later requests; until it is set, get() returns null. The same
     * reference is also passed to the receipt repository.
     */
    val id: AtomicReference<String> by lazy { AtomicReference<String>() }

    /**
     * This plays the same role for probeHttp as id does for getHttp; because the two references
     * are separate, setting one never changes the other's path.
     */
    val probeId: AtomicReference<String> by lazy { AtomicReference<String>() }

    val createPaymentOrderRepository: CreatePaymentOrderRepository by lazy {
        CreatePaymentOrderRepository(createHttp, gson)
    }

    val createHttp: Http by lazy {
        // Each client creates its own ConnectionData, so a header added to one client is not sent
        // by the others.
        val data = ConnectionData()
        data.addHeader("Content-Type", "application/json")
        val hostRepository = CommonPriorityHostRepository(EndpointType.INVOICE)
        // Every new connection made by this client has "create" appended to its path.
        Http(ConnectionManager(hostRepository, data, onCreateConnection = { it.path("create") }))
    }

    val refundPaymentOrderRepository: RefundPaymentOrderRepository by lazy(InvoiceComponentRefundPaymentOrderRepositoryClosure2)

    val refundHttp: Http by lazy {
        val data = ConnectionData()
        data.addHeader("Content-Type", "application/json")
        val hostRepository = CommonPriorityHostRepository(EndpointType.INVOICE)
        Http(ConnectionManager(hostRepository, data, onCreateConnection = { it.path("refund") }))
    }

    val getPaymentOrderReceiptRepository: GetPaymentOrderReceiptRepository by lazy {
        GetPaymentOrderReceiptRepository(getHttp, gson, id)
    }

    val getHttp: Http by lazy {
        val data = ConnectionData()
        data.addHeader("Content-Type", "application/json")
        val hostRepository = CommonPriorityHostRepository(EndpointType.INVOICE)
        // This calls get() on the connection and then uses id's current value as the path, so id
        // "abc" yields path "abc".
        Http(ConnectionManager(hostRepository, data, onCreateConnection = { it.get().path(id.get()) }))
    }

    val probePaymentOrderReceiptRepository: GetPaymentOrderReceiptRepository by lazy {
        GetPaymentOrderReceiptRepository(probeHttp, gson, probeId)
    }

    val probeHttp: Http by lazy {
        val data = ConnectionData()
        data.addHeader("Content-Type", "application/json")
        val hostRepository = CommonPriorityHostRepository(EndpointType.INVOICE)
        Http(ConnectionManager(hostRepository, data, onCreateConnection = { it.get().path(probeId.get()) }))
    }

    /**
     * The context is read from SdkConfiguration only on first access and the repository is then
     * cached, so later configuration changes are not seen here.
     */
    val metadataRepository: MetadataRepository by lazy {
        MetadataRepository(
            SdkConfiguration.getContext(),
            AutoProvider.getProvider(),
            SdkConfiguration.getContext().contentResolver
        )
    }

    /**
     * The provider is likewise read once, on first access.
     */
    val merchantRepository: MerchantRepository by lazy {
        MerchantRepository(SdkConfiguration.dataContainerApiProvider)
    }
}
