package cielo.sdk.order.payment

import cielo.orders.aidl.ParcelableTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

/**
 * Pagamento (transação) de um pedido, copied from the transaction the launcher saved.
 * paymentFields holds the transaction's further fields (the JSON text of the parcelable, read as
 * a map; empty when the launcher sent none).
 */
class Payment(transaction: ParcelableTransaction) : Serializable {
    val id: String = transaction.id
    val externalId: String = transaction.externalId
    val description: String = transaction.description
    val cieloCode: String = transaction.cieloCode
    val authCode: String = transaction.authCode
    val brand: String = transaction.brand
    val mask: String = transaction.mask
    val terminal: String = transaction.terminal
    val amount: Long = transaction.amount
    val discountedAmount: Long = transaction.discountedAmount
    /**
     * A missing access key is kept as an empty string.
     */
    val accessKey: String = transaction.accessKey.orEmpty()
    /**
     * Gson returns null for null or empty JSON, hence the empty map. The TypeToken keeps the
     * generic type, so values are read as strings. Text that is not a JSON object throws.
     */
    val paymentFields: HashMap<String, String> =
        Gson().fromJson<HashMap<String, String>>(transaction.paymentFields,
            object : TypeToken<HashMap<String, String>>() {}.type) ?: HashMap()
}
