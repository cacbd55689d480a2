/*
 * Connects a client app to an order service that runs in a separate launcher package. It first
 * checks the access token over HTTP, then binds to the remote AIDL service and creates, updates
 * and places orders through that binder. Checkout starts an activity by intent, and the outcomes
 * come back as broadcasts. Two inner receivers route those broadcasts to the stored payment and
 * cancellation listeners. The binder, the listeners, appInfo and the registration flags are
 * mutable state shared by these paths. bind must succeed before createDraftOrder or checkoutOrder
 * can be used, and most of the other overloads throw UnsupportedOperationException.
 */
package cielo.sdk.order.v1

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import cielo.orders.aidl.IRemoteOrderService
import cielo.orders.aidl.ParcelableItem
import cielo.orders.aidl.ParcelableOrder
import cielo.orders.aidl.ParcelableTransaction
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Credentials
import cielo.orders.domain.Order
import cielo.orders.domain.ResultOrders
import cielo.orders.domain.Settings
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.info.InfoManager
import cielo.sdk.monitoring.Category
import cielo.sdk.monitoring.EventTracker
import cielo.sdk.monitoring.EventTrackingPaymentListener
import cielo.sdk.monitoring.defaultEventTracker
import cielo.sdk.order.BaseOrderManager
import cielo.sdk.order.ServiceBindListener
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentError
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.repository.remote.retrofit.AccessTokenManagementApi
import cielo.sdk.repository.remote.retrofit.entity.ApplicationInfo
import com.google.gson.GsonBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * credentials supplies the client ID and access token. The token goes into the HTTP header during
 * validation and into every order sent to the service. The constructor's context is replaced by
 * the one passed to bind.
 */
open class OrderManagerImplv1(val credentials: Credentials, context: Context) : BaseOrderManager {

    val OPERATION_TIMED_OUT = "OPERATION_TIMED_OUT"
    protected var context: Context
    protected var paymentListener: PaymentListener? = null
    protected var cancellationListener: CancellationListener? = null
    protected var bindListener: ServiceBindListener? = null
    protected var remoteOrderService: IRemoteOrderService? = null
    /**
     * Read once at construction and may be null, in which case checkout sends a null MERCHANT_ID
     * extra.
     */
    protected val settings: Settings? = InfoManager().getSettings(context)
    /**
     * Shared by the payment receiver, which logs every payment action it gets, and by the
     * EventTrackingPaymentListener wrapper that checkoutOrder installs.
     */
    protected val eventTracker: EventTracker = defaultEventTracker(context, settings)
    /**
     * Assigned only in the success callback of token validation inside bind. Reading it earlier,
     * as createDraftOrder, checkoutOrder and updateLastTransactionWithAccessKey do, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appInfo: ApplicationInfo
    private val paymentBroadcastReceiver = PaymentBroadcastReceiver()
    private val cancellationBroadcastReceiver = CancellationBroadcastReceiver()
    /**
     * Holds the boolean returned by bindService, so unbind calls unbindService only when the
     * system accepted the bind.
     */
    private var isBound = false
    /**
     * Keeps the payment receiver from being registered twice, because both onServiceConnected and
     * placeOrder ask to register it.
     */
    private var isPaymentReceiverRegistered = false

    private val serviceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // Wraps the raw binder in the AIDL proxy; every remote call in this class goes through
            // this field with ?. so it does nothing while it is null.
            remoteOrderService = IRemoteOrderService.Stub.asInterface(iBinder)
            bindListener?.onServiceBound()
            // Receivers are registered only after the connection exists. The cancellation receiver
            // has no flag and is registered each time this runs, while the payment receiver is
            // registered once until unbind clears the flag.
            registerCancellationReceiver()
            registerPaymentReceiver()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Clearing the proxy turns later createDraftOrder into a NullPointerException at the
            // !! and makes updateOrder return null.
            remoteOrderService = null
            bindListener?.onServiceUnbound()
        }

    }

    init {
        this.context = context
    }

    /**
     * The service creates a draft, this stamps the client ID and access token onto it, pushes it
     * back through update and wraps it in Order. let, not ?.let, runs the block even when the
     * result is null, so a missing service or draft ends at it!! with a NullPointerException.
     */
    @Throws(RemoteException::class)
    override fun createDraftOrder(reference: String) =
        remoteOrderService?.createDraftOrder(reference).let {
            // appInfo.clientId was overwritten with credentials.clientID during validation, so
            // this equals the value updateOrder sends.
            it?.accessKey = appInfo.clientId
            it?.secretAccessKey = credentials.accessToken
            remoteOrderService?.update(it)

            Order(it!!)
        }

    /**
     * Validation is asynchronous. Only its success callback stores appInfo, context and listener
     * and then binds. On failure BindErrorCallback receives the throwable and no bind is
     * attempted.
     */
    override fun bind(context: Context, bindListener: ServiceBindListener?) {
        validateCredentials({
            appInfo = it
            this.context = context
            this.bindListener = bindListener
            // The explicit package makes this intent target only the launcher's service, as
            // bindService requires for implicit actions on recent Android.
            val intent = Intent("cielo.launcher.REMOTE_ORDER")
            intent.setPackage("cielo.launcher")
            // A true result only means the bind was accepted; onServiceConnected arrives later and
            // does the receiver registration.
            isBound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }, BindErrorCallback(bindListener))
    }

    override fun unbind() {
        // All steps share one try, so an exception from an unregister call (Android throws if the
        // receiver was never registered) skips the later steps, including unbindService, and is
        // only logged.
        try {
            context.unregisterReceiver(paymentBroadcastReceiver)
            isPaymentReceiverRegistered = false
            context.unregisterReceiver(cancellationBroadcastReceiver)
            if (isBound) {
                context.unbindService(serviceConnection)
                isBound = false
            }
        } catch (e: Exception) {
            Log.e("OrderManager", "Error -> " + e.message)
        }
    }

    @Throws(RemoteException::class)
    override fun updateOrder(order: Order): Boolean? {
        // Items and payments are converted first so the parcel carries copies in the same order as
        // the Order's lists.
        val (items, transactions) = prepareOrderToUpdate(order)
        // The timestamp is written onto the caller's Order before being copied, so the caller sees
        // the new updatedAt too.
        order.updatedAt = Date()
        val parcelableOrder = ParcelableOrder(
            order.id, order.number, order.reference, order.status, credentials.clientID, credentials.accessToken,
            order.createdAt, order.releaseDate, order.updatedAt, items, order.notes, transactions,
            order.price, order.pendingAmount, order.paidAmount, order.type
        )
        // Returns null when no service is bound; otherwise whatever the remote update reports.
        return remoteOrderService?.update(parcelableOrder)
    }

    @Throws(RemoteException::class)
    override fun placeOrder(order: Order): Boolean {
        // order.place() runs before the order is sent, so the service receives the placed state.
        order.place()
        // Registering here lets payment broadcasts reach the listener even if the service
        // connection has not registered the receiver yet; the flag makes a repeat call a no-op.
        registerPaymentReceiver()
        // A null from updateOrder, meaning no bound service, is reported as false.
        return updateOrder(order) ?: false
    }

    override fun checkoutOrder(orderId: String, paymentListener: PaymentListener) {
        // Delegates with an amount of 0; the launcher decides what a zero amount means.
        this.checkoutOrder(orderId = orderId, value = 0, paymentListener = paymentListener)
    }

    override fun checkoutOrder(orderId: String, value: Long, paymentListener: PaymentListener) {
        this.checkoutOrder(orderId = orderId, value = value, options = hashMapOf(), paymentListener = paymentListener)
    }

    override fun checkoutOrder(
        orderId: String,
        value: Long,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        val checkoutIntent = Intent("cielo.launcher.CHECKOUT").apply {
            putExtra("ORDER_ID", orderId)
            putExtra("AMOUNT", value)
            putExtra("CLIENT_ID", appInfo.clientId)
            putExtra("MERCHANT_ID", settings?.merchantCode)
            // Only TOKENIZE is read from options. Its value is cast to Boolean, so a non-Boolean
            // value throws ClassCastException before the activity starts.
            if (options.isNotEmpty() && options.containsKey("TOKENIZE")) {
                putExtra("TOKENIZE", options["TOKENIZE"] as Boolean)
            }
        }

        // Replaces any earlier listener, so only the latest checkout's callbacks are delivered;
        // the wrapper also reports events to eventTracker.
        this.paymentListener = EventTrackingPaymentListener(paymentListener, eventTracker)
        // Tells the launcher which app started the checkout; the result comes back as broadcasts,
        // not as an activity result.
        checkoutIntent.putExtra("CALLER_ID", context.packageName)
        checkoutIntent.setPackage("cielo.launcher")
        // Uses the context stored by bind, so a checkout started before bind succeeds uses the
        // constructor's context, and reading appInfo above throws first.
        context.startActivity(checkoutIntent)
    }

    /**
     * This overload and every method from here through retrieveOrders throw
     * UnsupportedOperationException without touching any state.
     */
    override fun checkoutOrder(checkoutRequest: CheckoutRequest, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, ec: String, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, paymentListener: PaymentListener, ec: String): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, paymentListener: PaymentListener, ec: String): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, primaryCode: String, secondaryCode: String, installments: Int, email: String, ec: String, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, installments: Int, email: String, ec: String, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrder(orderId: String, value: Long, paymentCode: PaymentCode, options: HashMap<String, Any>, paymentListener: PaymentListener, ec: String): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderStore(orderId: String, value: Long, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener, ec: String): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderAdm(orderId: String, value: Long, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener, ec: String): Unit =
        throw UnsupportedOperationException()

    override fun checkoutOrderBnk(orderId: String, value: Long, installments: Int, options: HashMap<String, Any>, paymentListener: PaymentListener, ec: String): Unit =
        throw UnsupportedOperationException()

    @Throws(RemoteException::class)
    override fun retrieveOrderById(orderId: String): ParcelableOrder? =
        throw UnsupportedOperationException()

    @Throws(RemoteException::class)
    override fun findOrder(amount: Long, authCode: String, cieloCode: String): ParcelableOrder? =
        throw UnsupportedOperationException()

    @Throws(RemoteException::class)
    override fun refreshOrdersFromServer(): Unit =
        throw UnsupportedOperationException()

    override fun cancelOrder(cancellationRequest: CancellationRequest, cancellationListener: CancellationListener): Unit =
        throw UnsupportedOperationException()

    override fun cancelOrder(context: Context, orderId: String, payment: Payment, cancellationListener: CancellationListener): Unit =
        throw UnsupportedOperationException()

    override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, cancellationListener: CancellationListener): Unit =
        throw UnsupportedOperationException()

    override fun cancelOrder(context: Context, orderId: String, payment: Payment, value: Long, merchantCode: String?, cancellationListener: CancellationListener): Unit =
        throw UnsupportedOperationException()

    override fun retrievePaymentType(context: Context): List<PrimaryProduct> =
        throw UnsupportedOperationException()

    @Throws(RemoteException::class)
    override fun retrieveOrders(pageSize: Int, page: Int): ResultOrders? =
        throw UnsupportedOperationException()

    /**
     * Listens for the three cancellation outcomes handled by CancellationBroadcastReceiver.
     */
    private fun registerCancellationReceiver() {
        val filters = IntentFilter().apply {
            addAction("cielo.sdk.cancel.ON_SUCCESS")
            addAction("cielo.sdk.cancel.ON_CANCELED")
            addAction("cielo.sdk.cancel.ON_FAILED")
        }

        context.registerReceiver(cancellationBroadcastReceiver, filters)
    }

    private fun registerPaymentReceiver() {
        // A second call returns early until unbind resets the flag.
        if (isPaymentReceiverRegistered) return
        val filters = IntentFilter().apply {
            addAction("cielo.sdk.PAYMENT_STARTED")
            addAction("cielo.sdk.PAYMENT_FAILED")
            addAction("cielo.sdk.PAYMENT_CANCELED")
            addAction("cielo.sdk.ON_PAYMENT")
            // ORDER_CANCELED is received and logged by the tracker but matches no branch in the
            // receiver.
            addAction("cielo.sdk.ORDER_CANCELED")
        }

        context.registerReceiver(paymentBroadcastReceiver, filters)
        isPaymentReceiverRegistered = true
    }

    @Suppress("DEPRECATION")
    private fun prepareOrderToUpdate(order: Order): Pair<List<ParcelableItem>, List<ParcelableTransaction>> {
        val parcelableItems = mutableListOf<ParcelableItem>()
        val parcelableTransactions = mutableListOf<ParcelableTransaction>()

        order.items.forEach {
            parcelableItems.add(
                ParcelableItem(
                    it.id,
                    it.sku,
                    it.name,
                    it.description,
                    it.unitPrice,
                    it.amount,
                    it.quantity,
                    it.unitOfMeasure,
                    it.details,
                    it.reference
                )
            )
        }

        // Payments become transactions; the accessKey of each payment is copied as is, while
        // updateLastTransactionWithAccessKey sets it only on the newest one.
        order.payments.forEach {
            parcelableTransactions.add(
                ParcelableTransaction(
                    it.id,
                    it.externalId,
                    it.description,
                    it.cieloCode,
                    it.authCode,
                    it.brand,
                    it.mask,
                    it.terminal,
                    it.amount,
                    accessKey = it.accessKey
                )
            )
        }

        return Pair(parcelableItems, parcelableTransactions)
    }

    /**
     * Adds the stored access token to every request made by the validation client.
     */
    private fun defaultHeaderInterceptor(): Interceptor =
        Interceptor { chain: Interceptor.Chain ->
            val request = chain.request()
                .newBuilder()
                .addHeader("Access-Token", credentials.accessToken)
                .build()
            chain.proceed(request)
        }

    private fun validateCredentials(callbackSuccess: (ApplicationInfo) -> Unit, callbackError: (Throwable) -> Unit) {
        // The pattern has a literal Z, so dates are parsed as text ending in Z rather than with a
        // real zone offset.
        val gson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            .create()

        // BODY logs full request and response bodies; the redacted header keeps the token out of
        // the log.
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("Access-Token")
        }
        // Application interceptors run in the order added, so the header interceptor runs before
        // logging, and the logged request already carries the header that gets redacted.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(defaultHeaderInterceptor())
            .addInterceptor(logging)
            .build()

        // The request runs on the io scheduler, and both callbacks run on the main thread, so bind
        // touches the context and listener there.
        Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(okHttpClient)
            .baseUrl("https://api.cielo.com.br/order-management-SDK/v1/")
            .build()
            .create(AccessTokenManagementApi::class.java)
            .accessTokenValidation().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The returned ApplicationInfo gets its clientId overwritten by the configured
                // client ID, and it is this value that later gets written as accessKey.
                it.clientId = credentials.clientID
                callbackSuccess(it)
            }, {
                callbackError(it)
            })
    }

    /**
     * sortedWith returns a new list holding the same transaction objects, so setting accessKey on
     * its first element changes the order itself. Example: transactions requested at 10:00 and
     * 10:05 give the 10:05 one the key. The order is sent to the service even when it has no
     * transactions.
     */
    private fun updateLastTransactionWithAccessKey(parcelableOrder: ParcelableOrder) {
        val transactions = orderTransactionsByRequestDate(parcelableOrder)
        if (transactions.isNotEmpty()) {
            val lastTransaction = transactions[0]
            lastTransaction.accessKey = appInfo.clientId
        }
        remoteOrderService?.update(parcelableOrder)
    }

    // Newest transaction first
    private fun orderTransactionsByRequestDate(parcelableOrder: ParcelableOrder) =
        parcelableOrder.transactions.sortedWith(TransactionsByRequestDateDescending())

    /**
     * Maps each payment action to the current paymentListener; with no checkout started the
     * listener is null and callbacks are skipped.
     */
    inner class PaymentBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without an action is ignored entirely; every other action is tracked
            // before the branch is chosen.
            intent.action?.let { action ->
                eventTracker.trackEvent(Category.CHECKOUT, "Payment Broadcast received", action)
                when (action) {
                    "cielo.sdk.PAYMENT_STARTED" -> {
                        paymentListener?.onStart()
                    }
                    "cielo.sdk.PAYMENT_FAILED" -> {
                        paymentListener?.onError(preparePaymentError(intent))
                    }
                    "cielo.sdk.PAYMENT_CANCELED" -> {
                        paymentListener?.onCancel()
                    }
                    "cielo.sdk.ON_PAYMENT" -> {
                        // The paid order is updated in the service with the access key on its
                        // newest transaction before the listener sees it.
                        val parcelableOrder = intent.getParcelableExtra<ParcelableOrder>("PAYMENT")
                        updateLastTransactionWithAccessKey(parcelableOrder)
                        val order = Order(parcelableOrder)
                        paymentListener?.onPayment(order)
                    }
                }
            }
        }

        // Falls back to a fixed default message when the broadcast has no MESSAGE extra, and
        // attaches the order only if a PAYMENT extra is present.
        private fun preparePaymentError(intent: Intent): PaymentError {
            return PaymentError(
                intent.getStringExtra("MESSAGE")
                    ?: "Não foi possível concluir o processo de pagamento",
                getOrderFromExtra(intent)
            )
        }

        private fun getOrderFromExtra(intent: Intent): Order? =
            intent.getParcelableExtra<ParcelableOrder>("PAYMENT")?.let { Order(it) }
    }

    /**
     * Routes cancellation outcomes to cancellationListener, which is skipped while that field is
     * null.
     */
    inner class CancellationBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // let without ?. means a null action still enters the when and matches no branch, so
            // nothing happens.
            intent.action.let { action ->
                when (action) {
                    "cielo.sdk.cancel.ON_SUCCESS" -> {
                        // As with payments, the newest transaction gets the access key and the
                        // order is pushed to the service before the listener is called.
                        val parcelableOrder = intent.getParcelableExtra<ParcelableOrder>("CANCELLATION")
                        updateLastTransactionWithAccessKey(parcelableOrder)
                        val order = Order(parcelableOrder)
                        cancellationListener?.onSuccess(order)
                    }
                    "cielo.sdk.cancel.ON_CANCELED" -> {
                        cancellationListener?.onCancel()
                    }
                    "cielo.sdk.cancel.ON_FAILED" -> {
                        // Built with only a message, using a fixed default text when MESSAGE is
                        // absent; no order is attached.
                        val error = PaymentError(
                            intent.getStringExtra("MESSAGE")
                                ?: "Não foi possível concluir o processo de cancelamento"
                        )
                        cancellationListener?.onError(error)
                    }
                }
            }
        }
    }
}
