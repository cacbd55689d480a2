/*
 * Wraps one launcher-version-specific order implementation behind a single BaseOrderManager
 * facade. On construction it reads the installed version code of the "cielo.launcher" package and
 * stores it in a companion field shared by every instance. It then picks one delegate by testing
 * version thresholds from top to bottom. Every public method forwards its arguments unchanged to
 * that delegate through a safe call, so with no delegate each call does nothing and returns null,
 * or an empty list for retrievePaymentType. The facade imposes no call order of its own beyond
 * construction.
 */
package cielo.sdk.order

import android.content.Context
import android.content.pm.PackageManager
import android.os.RemoteException

import cielo.orders.aidl.ParcelableOrder
import cielo.orders.domain.CancellationRequest
import cielo.orders.domain.CheckoutRequest
import cielo.orders.domain.Credentials
import cielo.orders.domain.LauncherVersionCode
import cielo.orders.domain.Order
import cielo.orders.domain.ResultOrders
import cielo.orders.domain.product.PrimaryProduct
import cielo.sdk.order.cancellation.CancellationListener
import cielo.sdk.order.payment.Payment
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.v1.OrderManagerImplv1
import cielo.sdk.order.v2.OrderManagerImplv2
import cielo.sdk.order.v3.OrderManagerImplv3
import cielo.sdk.order.v4.OrderManagerImplv4
import cielo.sdk.order.v5.OrderManagerImplv5
import cielo.sdk.order.v5.OrderManagerImplv6
import cielo.sdk.order.v8.OrderManagerImplV8

import java.util.HashMap

/**
 * OrderManager manages all payment orders such as creation, state and cancellation.
 * It's also responsible to identify to which version of launcher the service will redirect
 * the call to.
 *
 * @property orderManagerImpl the implementation redirect by the current version of launcher.
 * @property context is a reference for inner context.
 */

class OrderManager @Throws(PackageManager.NameNotFoundException::class) constructor(
    val credentials: Credentials,
    var context: Context
): BaseOrderManager{

    /**
     * Assigned only in init and never reassigned in this class. It is null when the launcher is
     * below every threshold, which turns each forwarding method into a silent no-op.
     */
    private var orderManagerImpl : BaseOrderManager? = null

    /**
     * Living in the companion makes this one value for the whole process rather than one per
     * instance. Each new OrderManager overwrites it with the launcher version read at that moment,
     * so the last constructed instance wins.
     */
    companion object {
        @JvmStatic
        var versionCode: Int = 0
    }

    init{
        // getPackageInfo throws PackageManager.NameNotFoundException when no package with this
        // name is installed. Nothing catches it here, so construction fails, which is why the
        // constructor carries @Throws for Java callers. Flags of 0 request only the basic package
        // info, which already includes versionCode.
        val packageInfo = context.packageManager.getPackageInfo("cielo.launcher", 0)
        // Stored before the delegate is chosen, so the when below and any outside reader of
        // OrderManager.versionCode see the same number.
        versionCode = packageInfo.versionCode

        // A when without a subject takes the first branch whose condition is true, so branch order
        // matters. For example, if paymentCodes were 100 and multiMerchantCode 90, a version code
        // of 95 fails the first test and gets OrderManagerImplv6. Every delegate receives the same
        // credentials and the constructor's context reference, so reassigning the context property
        // later does not reach the delegate.
        orderManagerImpl =
            when{
                // Tested first, so any launcher at or above paymentCodes gets OrderManagerImplV8
                // regardless of the lower thresholds.
                versionCode >= LauncherVersionCode.paymentCodes -> OrderManagerImplV8(credentials,context)
                versionCode >= LauncherVersionCode.multiMerchantCode -> OrderManagerImplv6(credentials, context)
                versionCode >= LauncherVersionCode.checkoutWithEmail -> OrderManagerImplv5(credentials,context)
                versionCode >= LauncherVersionCode.cieloIntegration -> OrderManagerImplv4(credentials,context)
                versionCode >= LauncherVersionCode.getOrdersRelease -> OrderManagerImplv3(credentials,context)
                versionCode >= LauncherVersionCode.newPaymentTypesRelease -> OrderManagerImplv2(credentials,context)
                // This is the last threshold tested. A version code below sdkRelease falls to the
                // else branch and leaves the delegate null.
                versionCode >= LauncherVersionCode.sdkRelease -> OrderManagerImplv1(credentials,context)
                else -> null
            }
    }

    /**
    * Start linking service with launcher. The [bindListener] is invoked for all events in
    * the service's lifecycle.
    * @param context is an usual parameter for start services
    * @param bindListener callback executed on status change.
    */
    override fun bind(context: Context, bindListener: ServiceBindListener?) {
        // This context comes from the caller and may differ from the one the delegate already
        // holds. Without a delegate the listener is never invoked, so a caller waiting on it gets
        // no callback at all.
        orderManagerImpl?.bind(context, bindListener)
    }

    /**
     * Stop service.
     */
    override fun unbind() {
        // Safe call, so unbinding with no delegate, or unbinding twice, does nothing at this
        // level.
        orderManagerImpl?.unbind()
    }

    /**
     * Creates a draft order with the given reference.
     * @param reference order reference
     */
    @Throws(RemoteException::class)
    override fun createDraftOrder(reference: String): Order? {
        // A null result has two possible sources, no delegate or a null from the delegate, and the
        // caller cannot tell them apart. RemoteException appears in the Java signature only
        // through @Throws; this line just lets it propagate.
        return orderManagerImpl?.createDraftOrder(reference)
    }

    /**
     * Updates an existing order information.
     * @param order order to be updated.
     */
    @Throws(RemoteException::class)
    override fun updateOrder(order: Order): Boolean? {
        // Typed Boolean? so that null (no delegate) stays distinct from false. A caller testing ==
        // true treats both null and false as failure.
        return orderManagerImpl?.updateOrder(order)
    }

    /**
     * Places an order so it can be paid.
     * @param order order to be placed.
     */
    @Throws(RemoteException::class)
    override fun placeOrder(order: Order):Boolean?{
        // Same null-versus-false contract as updateOrder.
        return orderManagerImpl?.placeOrder(order)
    }

    /**
    * Get all payment's methods available for use in orders, or an empty list when there are none.
    * @param context is an usual parameter for start services
    */
    @Throws(UnsupportedOperationException::class)
    override fun retrievePaymentType(context: Context): List<PrimaryProduct> {
        // The delegate's own result is typed non-null, so the elvis fallback applies only when
        // orderManagerImpl is null. An unsupported launcher therefore yields an empty list rather
        // than null.
        return this.orderManagerImpl?.retrievePaymentType(context) ?: emptyList()
    }

    /**
    * Cancel an valid authorized order.
    */
    override fun cancelOrder(cancellationRequest: CancellationRequest, cancellationListener: CancellationListener) {
        // The outcome arrives only through cancellationListener. With no delegate, no callback
        // fires.
        orderManagerImpl?.cancelOrder(cancellationRequest,cancellationListener)
    }

    /**
    * Retrieves orders page by page.
    * @param pageSize how many orders it must retrieve.
    * @param page what page it should start from.
    */
    @Throws(UnsupportedOperationException::class, RemoteException::class)
    override fun retrieveOrders(pageSize: Int, page: Int): ResultOrders? {
        // pageSize and page are passed through without any check. Zero or negative values reach
        // the delegate as they are.
        return orderManagerImpl?.retrieveOrders(pageSize, page)
    }

    /**
     * Starts the payment of the order with the given id.
     * @param orderId id of the order to be paid.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    /**
     * The deprecated overloads stay as thin forwarders. Their ReplaceWith hint lets an IDE rewrite
     * calls to the CheckoutRequest overload below.
     */
    override fun checkoutOrder(orderId: String, paymentListener: PaymentListener) {
        // Returns Unit, so the payment result is reported only through paymentListener.
        orderManagerImpl?.checkoutOrder(orderId, paymentListener)
    }

    /**
     * Starts the payment of the order with the given id for the given value.
     * @param orderId id of the order to be paid.
     * @param value amount to be paid.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    /**
     * value is forwarded as a Long untouched; no bounds are enforced here.
     */
    override fun checkoutOrder(orderId: String, value: Long, paymentListener: PaymentListener) {
        orderManagerImpl?.checkoutOrder(orderId, value, paymentListener)
    }

    /**
     * Starts the payment with the primary and secondary payment products and the installment parcels.
     * @param orderId
     * @param value
     * @param primaryCode
     * @param secondaryCode
     * @param installments
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    @Throws(UnsupportedOperationException::class)
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        // Here primaryCode and secondaryCode travel as two separate strings. The PaymentCode
        // overloads carry the same pair inside one object.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            paymentListener
        )
    }

    /**
     * Same as above, also passing an e-mail.
     * @param orderId
     * @param value
     * @param primaryCode
     * @param secondaryCode
     * @param installments
     * @param email
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    /**
     * Adds email to the preceding parameter list. Kotlin selects between these overloads by
     * parameter count and types.
     */
    @Throws(UnsupportedOperationException::class)
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        paymentListener: PaymentListener
    ) {
        // Arguments keep the same order as the signature, with email placed just before the
        // listener.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            email,
            paymentListener
        )
    }

    /**
     * Same as above, also passing the merchant number.
     * @param orderId
     * @param value
     * @param primaryCode
     * @param secondaryCode
     * @param installments
     * @param email
     * @param ec
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    /**
     * Extends the email overload with ec, which sits between email and paymentListener.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        ec: String,
        paymentListener: PaymentListener
    ) {
        // Forwards all eight arguments positionally, so the two strings email and ec must not be
        // swapped by the caller; the compiler cannot catch that.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            email,
            ec,
            paymentListener
        )
    }

    /**
     * @param orderId
     * @param value
     * @param paymentCode is an structure class for the need of primary and secondary product.
     * @param installments
     * @param email
     * @param ec
     * @param paymentListener
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    /**
     * Combines the PaymentCode form with installments, email and ec.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        installments: Int,
        email: String,
        ec: String,
        paymentListener: PaymentListener
    ) {
        // paymentCode is passed by reference to the delegate.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            paymentCode,
            installments,
            email,
            ec,
            paymentListener
        )
    }

    /**
     * @param value
     * @param primaryCode
     * @param secondaryCode
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    @Throws(UnsupportedOperationException::class)
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        paymentListener: PaymentListener
    ) {
        // Single-line forward; with a null delegate the listener is never called.
        orderManagerImpl?.checkoutOrder(orderId, value, primaryCode, secondaryCode, paymentListener)
    }

    /**
     * @param value
     * @param paymentCode is a structure class for the need of primary and secondary product.
     * @param paymentListener
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    /**
     * Shortest PaymentCode form: no installments, email or ec.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        paymentListener: PaymentListener
    ) {
        // Same safe-call pattern as every other method.
        orderManagerImpl?.checkoutOrder(orderId, value, paymentCode, paymentListener)
    }

    /**
     * This overload differs from the previous one only by a trailing ec after the listener, so
     * moving ec changes which overload a call binds to.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        paymentListener: PaymentListener,
        ec: String
    ) {
        // ec is forwarded last, matching this overload's own parameter order.
        orderManagerImpl?.checkoutOrder(orderId, value, paymentCode, paymentListener, ec)
    }

    /**
     * Three name families, Store, Adm and Bnk, share identical parameter lists. Only the method
     * name selects which delegate method runs.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderStore(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        // No payment-code arguments here; only orderId, value, installments and the listener are
        // forwarded.
        orderManagerImpl?.checkoutOrderStore(orderId, value, installments, paymentListener)
    }

    /**
     * Same shape as checkoutOrderStore, routed to the delegate's checkoutOrderAdm.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderAdm(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        // Forwards four arguments in declared order.
        orderManagerImpl?.checkoutOrderAdm(orderId, value, installments, paymentListener)
    }

    /**
     * Same shape again, routed to the delegate's checkoutOrderBnk.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderBnk(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        // No return value; the result comes back only via the listener.
        orderManagerImpl?.checkoutOrderBnk(orderId, value, installments, paymentListener)
    }

    /**
     * Store variant with ec appended after the listener.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderStore(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener,
        ec: String
    ) {
        // ec stays last when forwarded.
        orderManagerImpl?.checkoutOrderStore(
            orderId,
            value,
            installments,
            paymentListener,
            ec
        )
    }

    /**
     * Adm variant with a trailing ec.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderAdm(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener,
        ec: String
    ) {
        // Forwarded positionally; a null delegate skips the call.
        orderManagerImpl?.checkoutOrderAdm(
            orderId,
            value,
            installments,
            paymentListener,
            ec
        )
    }

    /**
     * Bnk variant with a trailing ec.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderBnk(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener,
        ec: String
    ) {
        // Last of the six fixed-parameter Store, Adm and Bnk forwarders.
        orderManagerImpl?.checkoutOrderBnk(
            orderId,
            value,
            installments,
            paymentListener,
            ec
        )
    }

    /**
     * The one checkout entry point not marked deprecated, and the target of every ReplaceWith hint
     * in this class. All payment parameters travel inside checkoutRequest.
     */
    override fun checkoutOrder(
        checkoutRequest: CheckoutRequest,
        paymentListener: PaymentListener
    ) {
        // The request object is handed over as is; this class neither builds nor checks it.
        orderManagerImpl?.checkoutOrder(checkoutRequest, paymentListener)
    }

    /**
     * Cancels a payment of an order.
     * @param context is an usual parameter for start services
     * @param orderId [orderId] which order it must cancel.
     * @param payment payment to be cancelled.
     * @param cancellationListener
     */
    @Throws(UnsupportedOperationException::class)
    override fun cancelOrder(
        context: Context,
        orderId: String,
        payment: Payment,
        cancellationListener: CancellationListener
    ) {
        // Takes its own context, like bind, instead of using the context stored at construction.
        orderManagerImpl?.cancelOrder(context, orderId, payment, cancellationListener)
    }

    @Throws(UnsupportedOperationException::class)
    override fun cancelOrder(
        context: Context,
        orderId: String,
        payment: Payment,
        value: Long,
        cancellationListener: CancellationListener
    ) {
        // Adds a value to cancel, forwarded as a Long without checks.
        orderManagerImpl?.cancelOrder(context, orderId, payment, value, cancellationListener)
    }

    /**
     * merchantCode is nullable, unlike ec in the checkout overloads, so a null merchant code is
     * accepted and forwarded.
     */
    override fun cancelOrder(
        context: Context,
        orderId: String,
        payment: Payment,
        value: Long,
        merchantCode: String?,
        cancellationListener: CancellationListener
    ) {
        // Passes merchantCode through, null or not, without substituting a default.
        orderManagerImpl?.cancelOrder(
            context,
            orderId,
            payment,
            value,
            merchantCode,
            cancellationListener
        )
    }

    /**
     * Retrieves an order by its id.
     *
     * @param orderId is the id of the order to retrieve.
     */
    @Throws(RemoteException::class)
    override fun retrieveOrderById(orderId: String): ParcelableOrder? {
        // Null comes back either when no delegate exists or when the delegate returns none; both
        // cases look the same to the caller.
        return orderManagerImpl?.retrieveOrderById(orderId)
    }

    /**
     * Looks an order up by amount together with two code strings, all forwarded unchanged.
     */
    @Throws(RemoteException::class)
    override fun findOrder(
        amount: Long,
        authCode: String,
        cieloCode: String
    ): ParcelableOrder? {
        // Same null ambiguity as retrieveOrderById.
        return orderManagerImpl?.findOrder(amount, authCode, cieloCode)
    }

    /**
     * No return value, so failure can surface only as an exception from the delegate. With no
     * delegate, nothing happens.
     */
    @Throws(RemoteException::class)
    override fun refreshOrdersFromServer() {
        // Safe call; the refresh is skipped entirely when the launcher is unsupported.
        orderManagerImpl?.refreshOrdersFromServer()
    }

    /**
     * The options overloads mirror the earlier ones and add a java.util.HashMap of extra settings.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    /**
     * Shortest options form: orderId, value, options and the listener.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // The same map reference is passed on, so later changes the caller makes to it are visible
        // through that reference.
        orderManagerImpl?.checkoutOrder(orderId, value, options, paymentListener)
    }

    /**
     * Options form with separate primaryCode and secondaryCode strings.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // The options map sits just before the listener, matching the signature.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            options,
            paymentListener
        )
    }

    /**
     * Adds installments to the previous options form.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // Forwards seven arguments positionally.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            options,
            paymentListener
        )
    }

    /**
     * Adds email to the installments options form.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // Argument order is unchanged from the signature.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            email,
            options,
            paymentListener
        )
    }

    /**
     * Widest string-code options form: email, ec and options together.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        primaryCode: String,
        secondaryCode: String,
        installments: Int,
        email: String,
        ec: String,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // Nine arguments forwarded in declared order.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            primaryCode,
            secondaryCode,
            installments,
            email,
            ec,
            options,
            paymentListener
        )
    }

    /**
     * PaymentCode counterpart of the previous overload.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        installments: Int,
        email: String,
        ec: String,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // Forwarded unchanged to the delegate.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            paymentCode,
            installments,
            email,
            ec,
            options,
            paymentListener
        )
    }

    /**
     * PaymentCode with options but no installments.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // Single-line forward with the same null-delegate no-op.
        orderManagerImpl?.checkoutOrder(orderId, value, paymentCode, options, paymentListener)
    }

    /**
     * As above, but with ec placed after the listener.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener,
        ec: String
    ) {
        // ec is forwarded last.
        orderManagerImpl?.checkoutOrder(
            orderId,
            value,
            paymentCode,
            options,
            paymentListener,
            ec
        )
    }

    /**
     * Options version of checkoutOrderStore.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderStore(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // options is placed before the listener when forwarded.
        orderManagerImpl?.checkoutOrderStore(orderId, value, installments, options, paymentListener)
    }

    /**
     * Options version of checkoutOrderAdm.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderAdm(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // Forward with the same argument order.
        orderManagerImpl?.checkoutOrderAdm(orderId, value, installments, options, paymentListener)
    }

    /**
     * Options version of checkoutOrderBnk.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderBnk(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        // Forward with the same argument order.
        orderManagerImpl?.checkoutOrderBnk(orderId, value, installments, options, paymentListener)
    }

    /**
     * Options Store variant with a trailing ec.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderStore(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener,
        ec: String
    ) {
        // ec remains the final argument.
        orderManagerImpl?.checkoutOrderStore(
            orderId,
            value,
            installments,
            options,
            paymentListener,
            ec
        )
    }

    /**
     * Options Adm variant with a trailing ec.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderAdm(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener,
        ec: String
    ) {
        // Forwarded in declared order.
        orderManagerImpl?.checkoutOrderAdm(
            orderId,
            value,
            installments,
            options,
            paymentListener,
            ec
        )
    }

    /**
     * Options Bnk variant with a trailing ec, the last forwarder in the class.
     */
    @Deprecated(
        "Utilizar CheckoutRequest para chamadas de pagamento.",
        ReplaceWith("checkoutOrder(checkoutRequest, paymentListener)")
    )
    override fun checkoutOrderBnk(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener,
        ec: String
    ) {
        // As with every method here, nothing runs when orderManagerImpl is null.
        orderManagerImpl?.checkoutOrderBnk(
            orderId,
            value,
            installments,
            options,
            paymentListener,
            ec
        )
    }

}
