/*
 * Helpers that read device settings: the version system property decides which of the four version
 * checks is true, and two content-provider queries supply merchant codes and payment products.
 * getPaymentCodes resolves a PaymentCode through getPaymentMethod, which searches the product list
 * built by getPaymentTypes by name. It returns the matched primary and secondary codes, or throws
 * when a name matches nothing.
 */
package cielo.sdk.order.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import cielo.orders.domain.extension.addSecondaryProduct
import cielo.orders.domain.extension.build
import cielo.orders.domain.product.PrimaryProduct
import cielo.orders.domain.product.ProductsColumnsNames
import cielo.sdk.order.payment.PaymentCode
import cielo.sdk.order.payment.PaymentMethod
import cielo.sdk.ordermanager.R
import java.security.InvalidParameterException
import java.util.NoSuchElementException

/**
 * When the property is unset the default V1 applies, so this returns true and the V2, V3 and X
 * checks return false.
 */
internal fun isLioV1(): Boolean {
    val lioVersion = System.getProperty("cielo.lio.version", "V1")
    return lioVersion != null && lioVersion == "V1"
}

internal fun isLioV2(): Boolean {
    val lioVersion = System.getProperty("cielo.lio.version", "V1")
    return lioVersion != null && lioVersion == "V2"
}

internal fun isLioV3(): Boolean {
    val lioVersion = System.getProperty("cielo.lio.version", "V1")
    return lioVersion != null && lioVersion == "V3"
}

internal fun isLioX(): Boolean {
    val lioVersion = System.getProperty("cielo.lio.version", "V1")
    return lioVersion != null && lioVersion == "X"
}

/**
 * Returns true when any row of the multipoint query has ec in its third column; a null cursor or
 * an empty result gives false. The two product names are passed as selection arguments.
 */
internal fun checkMerchantCodeEnabled(context: Context, ec: String, primaryProduct: String, secondaryProduct: String): Boolean {
    val products = arrayOf(primaryProduct, secondaryProduct)
    val cursor = context.contentResolver.query(
        Uri.parse("content://com.m4u.cielomobile.financeiro.provider/multipoint"), null, null, products, null
    )

    if (cursor != null) {
        /**
         * Move to first, so the third column of the first row
         * can be compared with the merchant code.
         */
        if (!cursor.moveToFirst()) {
            cursor.close()
            return false
        }

        val firstListedPV = cursor.getString(2)

        if (ec == firstListedPV) {
            cursor.close()
            return true
        }

        // The remaining rows are checked in order, stopping at the first match.
        while (cursor.moveToNext()) {
            if (ec == cursor.getString(2)) {
                cursor.close()
                return true
            }
        }

        cursor.close()
    }

    return false
}

/**
 * A null code is rejected with InvalidParameterException before any provider query runs.
 */
internal fun getPaymentCodes(context: Context, code: PaymentCode?): PaymentMethod {
    if (code == null) {
        throw InvalidParameterException("Código de pagamento não deve ser nulo.")
    }

    return getPaymentMethod(context, code.primary, code.secondary)
}

private fun getPaymentMethod(context: Context, primaryName: String, secondaryName: String): PaymentMethod {
    val methods = getPaymentTypes(context)
    val codes = PaymentMethod()

    // Names match by substring, ignoring case, and later matches overwrite earlier ones, so the
    // last matching primary and the last matching secondary across all matching primaries decide
    // the codes.
    for (primary in methods) {
        if (primary.name.contains(primaryName, true)) {
            codes.primaryCode = primary.code
            primary.secondaryProducts.filter { it.name.contains(secondaryName, true) }
                    .forEach { secondary -> codes.secondaryCode = secondary.code }
        }
    }

    // If either code is still empty after the scan, no match was found and NoSuchElementException
    // is thrown with a string-resource message.
    if (codes.primaryCode.isEmpty() || codes.secondaryCode.isEmpty()) {
        throw NoSuchElementException(context.getString(R.string.payment_method_exception))
    }

    return codes
}

/**
 * Builds primary products from the products provider, returning an empty list for a null cursor or
 * a result with no rows.
 */
internal fun getPaymentTypes(context: Context): List<PrimaryProduct> {
    val methods = mutableListOf<PrimaryProduct>()

    val cursor: Cursor? = context.contentResolver.query(
        Uri.parse("content://com.m4u.cielomobile.financeiro.provider/products"), null, null, null, null
    )

    if (cursor != null) {
        /**
         * Move to first, so we can get [ProductsColumnsNames.PRIMARY_PRODUCT_ID]
         * from the first row of the consulted products.
         */
        if (!cursor.moveToFirst()) {
            cursor.close()
            return emptyList()
        }
        val idIndex = cursor.getColumnIndex(ProductsColumnsNames.PRIMARY_PRODUCT_ID)

        /**
         * Rows that share the primary product id are added as secondary products
         * of the same primary product; a new id starts a new primary product.
         */
        var primary = PrimaryProduct()
        primary.build(cursor)
        primary.addSecondaryProduct(cursor)
        methods.add(primary)

        while (cursor.moveToNext()) {
            // Grouping joins only consecutive rows: ids 1, 1, 2 give two primaries, the first with
            // two secondaries, while 1, 2, 1 give three primaries.
            if (cursor.getLong(idIndex) == primary.id) {
                primary.addSecondaryProduct(cursor)
            } else {
                primary = PrimaryProduct()
                primary.build(cursor)
                primary.addSecondaryProduct(cursor)
                methods.add(primary)
            }
        }

        cursor.close()
        return methods
    }

    return emptyList()
}
