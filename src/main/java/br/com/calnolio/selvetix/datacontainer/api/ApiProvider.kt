/*
 * Lazily creates the client objects the app uses to reach data-container records through Android's
 * ContentResolver. A single package-manager wrapper and a single ContentProviderResolver are built
 * from the context and shared. Every typed API property wraps that same ContentProviderResolver,
 * while dataContainerApi builds its own DataContainerResolver from the same three inputs. Each
 * property is a Kotlin lazy, so nothing is created until it is first read, and each is created at
 * most once per ApiProvider. Reading any typed API first forces contentProviderResolver, which in
 * turn forces the package-manager wrapper.
 */
package br.com.calnolio.selvetix.datacontainer.api

import android.content.Context
import br.com.calnolio.selvetix.datacontainer.api.authorization.AuthorizationApi
import br.com.calnolio.selvetix.datacontainer.api.authorization.resolver.AuthorizationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.cancellation.CancellationApi
import br.com.calnolio.selvetix.datacontainer.api.cancellation.resolver.CancellationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.capture.CaptureApi
import br.com.calnolio.selvetix.datacontainer.api.capture.resolver.CaptureDataResolver
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.ErrorInformationApi
import br.com.calnolio.selvetix.datacontainer.api.errorinformation.resolver.ErrorInformationDataResolver
import br.com.calnolio.selvetix.datacontainer.api.fullreceipt.FullReceiptApi
import br.com.calnolio.selvetix.datacontainer.api.fullreceipt.FullReceiptDataResolver
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantApi
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.MerchantDataResolver
import br.com.calnolio.selvetix.datacontainer.api.probe.ProbeApi
import br.com.calnolio.selvetix.datacontainer.api.probe.resolver.ProbeDataResolver
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptApi
import br.com.calnolio.selvetix.datacontainer.api.receipt.resolver.ReceiptDataResolver
import br.com.calnolio.selvetix.datacontainer.api.report.ReportApi
import br.com.calnolio.selvetix.datacontainer.api.report.resolver.ReportDataResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainer
import br.com.calnolio.selvetix.datacontainer.api.resolver.DataContainerResolver
import br.com.calnolio.selvetix.datacontainer.api.resolver.PackageManager
import br.com.calnolio.selvetix.datacontainer.api.reversal.ReversalApi
import br.com.calnolio.selvetix.datacontainer.api.reversal.resolver.ReversalDataResolver
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.SalesHistoryApi
import br.com.calnolio.selvetix.datacontainer.api.salesHistory.resolver.SalesHistoryDataResolver
import br.com.calnolio.selvetix.datacontainer.api.system.config.SystemConfigApi
import br.com.calnolio.selvetix.datacontainer.api.system.config.resolver.SystemConfigDataResolver
import br.com.calnolio.selvetix.datacontainer.api.transaction.TransactionApi
import br.com.calnolio.selvetix.datacontainer.api.transaction.resolver.TransactionDataResolver

/**
 * The context is held for the provider's whole life. The lazy blocks read it on first access, not
 * at construction, so it must still be usable then.
 */
internal class ApiProvider constructor(
    private val context: Context
) {
    /**
     * Both resolvers receive this one wrapper, so they consult the same PackageManager instance.
     */
    private val dataContainerPackageManager: PackageManager by lazy {
        PackageManager(context.packageManager)
    }

    /**
     * The package name comes from applicationContext.applicationInfo. That gives the app's own
     * package whether an Activity, Service or Application context was passed in. The resolver is
     * private, so outside code reaches it only through the typed APIs below.
     */
    private val contentProviderResolver: ContentProviderResolver by lazy {
        ContentProviderResolver(
            context.applicationContext.applicationInfo.packageName,
            dataContainerPackageManager,
            context.contentResolver
        )
    }

    /**
     * This object is separate from contentProviderResolver, although it is built from identical
     * arguments. Reading it does not create that resolver, only the shared package-manager
     * wrapper.
     */
    val dataContainerApi: DataContainer by lazy {
        DataContainerResolver(
            context.applicationContext.applicationInfo.packageName,
            dataContainerPackageManager,
            context.contentResolver
        )
    }

    /**
     * Each typed API is exposed as its interface while the resolver class is chosen here. Changing
     * an implementation therefore only touches the matching lazy block.
     */
    val authorizationApi: AuthorizationApi by lazy {
        AuthorizationDataResolver(contentProviderResolver)
    }

    val cancellationApi: CancellationApi by lazy {
        CancellationDataResolver(contentProviderResolver)
    }

    val merchantApi: MerchantApi by lazy {
        MerchantDataResolver(contentProviderResolver)
    }

    val reversalApi: ReversalApi by lazy {
        ReversalDataResolver(contentProviderResolver)
    }

    val probeApi: ProbeApi by lazy {
        ProbeDataResolver(contentProviderResolver)
    }

    val systemConfigApi: SystemConfigApi by lazy {
        SystemConfigDataResolver(contentProviderResolver)
    }

    val transactionApi: TransactionApi by lazy {
        TransactionDataResolver(contentProviderResolver)
    }
    val reportApi: ReportApi by lazy {
        ReportDataResolver(contentProviderResolver)
    }

    val errorInformationApi: ErrorInformationApi by lazy {
        ErrorInformationDataResolver(contentProviderResolver)
    }

    /**
     * receiptApi and fullReceiptApi are distinct objects with different resolver types. Both still
     * run over the one shared contentProviderResolver.
     */
    val receiptApi: ReceiptApi by lazy {
        ReceiptDataResolver(contentProviderResolver)
    }

    val salesHistoryApi: SalesHistoryApi by lazy {
        SalesHistoryDataResolver(contentProviderResolver)
    }

    val captureApi: CaptureApi by lazy {
        CaptureDataResolver(contentProviderResolver)
    }
    val fullReceiptApi: FullReceiptApi by lazy {
        FullReceiptDataResolver(contentProviderResolver)
    }

}
