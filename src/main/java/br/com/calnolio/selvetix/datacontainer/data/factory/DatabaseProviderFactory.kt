/*
 * Maps a content URI path to one of several per-table DatabaseProvider objects, all built over one
 * shared DataContainerDataBase and given the same authority string. createDatabaseProvider strips
 * the slashes from the incoming path and compares it against a fixed set of table names. It then
 * returns the matching provider or throws. Each provider is built on its first lookup, and that
 * same instance is returned for every later lookup through this factory. The system config and
 * receipt providers get their data sources from injectable lambdas rather than from the database.
 */
package br.com.calnolio.selvetix.datacontainer.data.factory

import android.content.Context
import br.com.calnolio.selvetix.datacontainer.DataContainerDataBase
import br.com.calnolio.selvetix.datacontainer.data.authorization.AuthorizationDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.cancellation.CancellationDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.capture.CaptureRequestDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.contentprovider.DatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.errorinformation.ErrorInformationDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.fullreceipt.FullReceiptDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.invoice.InvoiceDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.merchant.MerchantDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequestDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.probe.ProbeRequiredDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.receipt.ReceiptDataSourceImpl
import br.com.calnolio.selvetix.datacontainer.data.receipt.ReceiptDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.report.ReportDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequestDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.reversal.ReversalRequiredDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.saleshistory.SalesHistoryDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.submerchant.SubMerchantDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.system.config.SystemConfigDao
import br.com.calnolio.selvetix.datacontainer.data.system.config.SystemConfigDatabaseProvider
import br.com.calnolio.selvetix.datacontainer.data.transaction.TransactionDatabaseProvider

/**
 * The two lambda parameters default to building a SystemConfigDao or ReceiptDataSourceImpl from
 * context. Each lambda is invoked only inside its lazy initializer, not at construction, so
 * callers can pass other lambdas to supply different sources.
 */
class DatabaseProviderFactory constructor(
    private val context: Context,
    private val database: DataContainerDataBase,
    private val authority: String,
    private val systemConfigDaoProvider: () -> SystemConfigDao = { SystemConfigDao(context) },
    private val receiptDatasourceProvider: () -> ReceiptDataSourceImpl = { ReceiptDataSourceImpl(context) }
) {

    // Every provider here uses Kotlin's lazy, so the DAO getters on database are not called until
    // that path is first requested. The result is then cached for the lifetime of this factory.
    private val authorizationDatabaseProvider by lazy {
        AuthorizationDatabaseProvider(database.authorizationDao(), database.transactionDao(), authority)
    }
    private val invoiceDatabaseProvider by lazy {
        InvoiceDatabaseProvider(database.invoiceDao(), database, authority)
    }
    private val cancellationDatabaseProvider by lazy {
        // Besides its own DAO, this provider receives the authorization and transaction DAOs.
        CancellationDatabaseProvider(database.cancellationDao(), database.authorizationDao(), database.transactionDao(), authority)
    }
    private val merchantDatabaseProvider by lazy {
        MerchantDatabaseProvider(database.merchantDao(), authority)
    }
    private val reversalRequestDatabaseProvider by lazy {
        ReversalRequestDatabaseProvider(database.reversalRequestDao(), authority)
    }
    private val reversalRequiredDatabaseProvider by lazy {
        ReversalRequiredDatabaseProvider(database.reversalRequiredDao(), authority)
    }
    private val probeRequestDatabaseProvider by lazy {
        ProbeRequestDatabaseProvider(database.probeRequestDao(), authority)
    }
    private val probeRequiredDatabaseProvider by lazy {
        ProbeRequiredDatabaseProvider(database.probeRequiredDao(), authority)
    }
    private val subMerchantDatabaseProvider: DatabaseProvider by lazy {
        SubMerchantDatabaseProvider(database.subMerchantDao(), authority)
    }
    private val transactionDatabaseProvider by lazy {
        // The transaction, report, full receipt and sales history providers take the whole
        // database rather than a single DAO.
        TransactionDatabaseProvider(database, authority)
    }
    private val reportDatabaseProvider by lazy {
        ReportDatabaseProvider(database, authority)
    }
    private val systemConfigDatabaseProvider by lazy {
        // systemConfigDaoProvider() is evaluated inside lazy, so the DAO is created on the first
        // "system_config" lookup, not when the factory is built.
        SystemConfigDatabaseProvider(systemConfigDaoProvider(), authority)
    }
    private val receiptDatabaseProvider by lazy {
        ReceiptDatabaseProvider(receiptDatasourceProvider(), authority)
    }
    private val fullReceiptDatabaseProvider by lazy {
        FullReceiptDatabaseProvider(database, authority)
    }
    private val errorInformationDatabaseProvider by lazy {
        ErrorInformationDatabaseProvider(database.errorInformationDao(), authority)
    }
    private val salesHistoryDatabaseProvider by lazy {
        SalesHistoryDatabaseProvider(database, authority)
    }
    private val captureRequestDataBaseProvider by lazy {
        CaptureRequestDatabaseProvider(database.captureRequestDao(), authority)
    }


    // Both sides have every slash removed before comparison, so "authorization", "/authorization/"
    // and "author/ization" all return the authorization provider. A path with an extra segment,
    // such as "authorization/5", becomes "authorization5", matches nothing and throws
    // UnsupportedOperationException carrying the original, unstripped path. Branches are tried in
    // order, and comparison is case-sensitive.
    fun createDatabaseProvider(uriPath: String): DatabaseProvider {
        val sanitizedUriPath = removeSlash(uriPath)
        return when {
            sanitizedUriPath == removeSlash("authorization/") -> authorizationDatabaseProvider
            sanitizedUriPath == removeSlash("invoice/") -> invoiceDatabaseProvider
            // This name is written without a trailing slash, but removeSlash makes "cancellation"
            // and "cancellation/" compare equal either way.
            sanitizedUriPath == removeSlash("cancellation") -> cancellationDatabaseProvider
            sanitizedUriPath == removeSlash("merchant/") -> merchantDatabaseProvider
            sanitizedUriPath == removeSlash("reversalRequest/") -> reversalRequestDatabaseProvider
            sanitizedUriPath == removeSlash("reversalRequired/") -> reversalRequiredDatabaseProvider
            sanitizedUriPath == removeSlash("probeRequest/") -> probeRequestDatabaseProvider
            sanitizedUriPath == removeSlash("probeRequired/") -> probeRequiredDatabaseProvider
            sanitizedUriPath == removeSlash("sub_merchant/") -> subMerchantDatabaseProvider
            sanitizedUriPath == removeSlash("transaction/") -> transactionDatabaseProvider
            sanitizedUriPath == removeSlash("report/") -> reportDatabaseProvider
            sanitizedUriPath == removeSlash("system_config/") -> systemConfigDatabaseProvider
            sanitizedUriPath == removeSlash("receipt/") -> receiptDatabaseProvider
            sanitizedUriPath == removeSlash("full_receipt/") -> fullReceiptDatabaseProvider
            sanitizedUriPath == removeSlash("errorInformation/") -> errorInformationDatabaseProvider
            sanitizedUriPath == removeSlash("sales_history/") -> salesHistoryDatabaseProvider
            sanitizedUriPath == removeSlash("captureRequest/") -> captureRequestDataBaseProvider
            else -> throw UnsupportedOperationException(uriPath)
        }
    }

    // Removes every "/" anywhere in the string, not only leading or trailing ones. An empty or
    // all-slash path becomes "" and matches no table.
    private fun removeSlash(path: String): String = path.replace("/", "")
}
