/*
 * Adds checkout overloads that take a PaymentCode, or a fixed instalment type, instead of raw
 * primary and secondary code strings. Each one resolves the code pair with getPaymentCodes and
 * forwards to an inherited checkoutOrder that takes string codes. Validation, Intent building and
 * listener tracking therefore stay in the v5 and v6 methods. The Store, Adm and Bnk variants fix
 * the code to CREDITO_PARCELADO_LOJA, _ADM or _BNCO and send an empty email. Variants without an
 * ec argument read the merchant code from InfoManager settings.
 */
package cielo.sdk.order.v7

import android.content.Context
import cielo.orders.domain.Credentials
import cielo.sdk.info.InfoManager
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentListener
import cielo.sdk.order.utils.getPaymentCodes
import cielo.sdk.order.v5.OrderManagerImplv6

open class OrderManagerImplV7 constructor(credentials: Credentials, context: Context) :
    OrderManagerImplv6(credentials, context) {

    /**
     * Resolves the code pair and calls the eight-argument v6 overload with ec. That overload adds
     * an empty options map before the merchant-code check.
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
        val defaultPayment = getPaymentCodes(context, paymentCode)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            email,
            ec,
            paymentListener
        )
    }

    /**
     * Passes no installments, email or ec. It forwards to the inherited five-argument string-code
     * overload, which supplies those values itself.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        paymentListener: PaymentListener
    ) {
        val defaultPayment = getPaymentCodes(context, paymentCode)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            paymentListener
        )
    }

    /**
     * Installments go out as 0 and email as an empty string. The caller's ec still passes through
     * the v6 merchant-code check.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        paymentListener: PaymentListener,
        ec: String
    ) {
        val defaultPayment = getPaymentCodes(context, paymentCode)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            0,
            "",
            ec,
            paymentListener
        )
    }

    /**
     * Example: checkoutOrderStore("A1", 1500, 3, listener) resolves the LOJA codes and reads the
     * merchant code from settings. It reaches the v6 checkout with installments 3, email "", that
     * merchant code as ec, and empty options.
     */
    override fun checkoutOrderStore(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_LOJA)
        // A new InfoManager reads the settings on each call. If the settings or their merchant
        // code are null, the value is "", which then goes to the v6 merchant-code check as ec.
        val merchantCode =
            InfoManager().getSettings(context)?.merchantCode ?: ""
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            merchantCode,
            paymentListener
        )
    }

    /**
     * Same flow as checkoutOrderStore, but with the ADM code pair and the merchant code from
     * settings.
     */
    override fun checkoutOrderAdm(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_ADM)
        val merchantCode =
            InfoManager().getSettings(context)?.merchantCode ?: ""
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            merchantCode,
            paymentListener
        )
    }

    /**
     * Same flow as checkoutOrderStore, but with the BNCO code pair and the merchant code from
     * settings.
     */
    override fun checkoutOrderBnk(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_BNCO)
        val merchantCode =
            InfoManager().getSettings(context)?.merchantCode ?: ""
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            merchantCode,
            paymentListener
        )
    }

    /**
     * The ec the caller gives replaces the settings lookup, so InfoManager is not consulted.
     */
    override fun checkoutOrderStore(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener,
        ec: String
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_LOJA)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            ec,
            paymentListener
        )
    }

    /**
     * Uses the ADM code pair with the caller's ec. Email is empty and there are no options.
     */
    override fun checkoutOrderAdm(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener,
        ec: String
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_ADM)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            ec,
            paymentListener
        )
    }

    /**
     * Uses the BNCO code pair with the caller's ec. Email is empty and there are no options.
     */
    override fun checkoutOrderBnk(
        orderId: String,
        value: Long,
        installments: Int,
        paymentListener: PaymentListener,
        ec: String
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_BNCO)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            ec,
            paymentListener
        )
    }

    /**
     * The options map reaches the full v6 overload unchanged, so a TOKENIZE entry there must be a
     * Boolean.
     */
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
        val defaultPayment = getPaymentCodes(context, paymentCode)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            email,
            ec,
            options,
            paymentListener
        )
    }

    /**
     * Passes options but no installments, email or ec. It forwards to the inherited six-argument
     * string-code overload with options.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        val defaultPayment = getPaymentCodes(context, paymentCode)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            options,
            paymentListener
        )
    }

    /**
     * Like the overload without options: installments 0, email "", and the caller's ec. The
     * options map is passed through as well.
     */
    override fun checkoutOrder(
        orderId: String,
        value: Long,
        paymentCode: PaymentCode,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener,
        ec: String
    ) {
        val defaultPayment = getPaymentCodes(context, paymentCode)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            0,
            "",
            ec,
            options,
            paymentListener
        )
    }

    /**
     * Resolves the LOJA codes and takes the merchant code from settings, or "" if absent. It
     * forwards with the caller's options.
     */
    override fun checkoutOrderStore(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_LOJA)
        val merchantCode =
            InfoManager().getSettings(context)?.merchantCode ?: ""
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            merchantCode,
            options,
            paymentListener
        )
    }

    /**
     * Resolves the ADM codes and takes the merchant code from settings, or "" if absent. It
     * forwards with the caller's options.
     */
    override fun checkoutOrderAdm(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_ADM)
        val merchantCode =
            InfoManager().getSettings(context)?.merchantCode ?: ""
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            merchantCode,
            options,
            paymentListener
        )
    }

    /**
     * Resolves the BNCO codes and takes the merchant code from settings, or "" if absent. It
     * forwards with the caller's options.
     */
    override fun checkoutOrderBnk(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_BNCO)
        val merchantCode =
            InfoManager().getSettings(context)?.merchantCode ?: ""
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            merchantCode,
            options,
            paymentListener
        )
    }

    /**
     * Resolves the LOJA codes and forwards with the caller's ec and options. Email is empty.
     */
    override fun checkoutOrderStore(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener,
        ec: String
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_LOJA)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            ec,
            options,
            paymentListener
        )
    }

    /**
     * Resolves the ADM codes and forwards with the caller's ec and options. Email is empty.
     */
    override fun checkoutOrderAdm(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener,
        ec: String
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_ADM)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            ec,
            options,
            paymentListener
        )
    }

    /**
     * Resolves the BNCO codes and forwards with the caller's ec and options. Email is empty.
     */
    override fun checkoutOrderBnk(
        orderId: String,
        value: Long,
        installments: Int,
        options: HashMap<String, Any>,
        paymentListener: PaymentListener,
        ec: String
    ) {
        val defaultPayment = getPaymentCodes(context, PaymentCode.CREDITO_PARCELADO_BNCO)
        checkoutOrder(
            orderId,
            value,
            defaultPayment.primaryCode,
            defaultPayment.secondaryCode,
            installments,
            "",
            ec,
            options,
            paymentListener
        )
    }
}
