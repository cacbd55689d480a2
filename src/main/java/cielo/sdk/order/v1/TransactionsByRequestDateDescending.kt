/*
 * Sorts ParcelableTransaction objects by the requestDate inside each one's paymentFields JSON
 * text. Every comparison parses both JSON texts again, so nothing is cached between calls.
 */
package cielo.sdk.order.v1

import cielo.orders.aidl.ParcelableTransaction
import kotlin.comparisons.compareValues
import org.json.JSONObject

/**
 * Descending by requestDate, since o2 is read first: dates 5 and 9 order as 9 then 5. A missing
 * key counts as 0, so those transactions sort last.
 */
class TransactionsByRequestDateDescending<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // paymentFields must be JSON object text; anything else makes the JSONObject constructor
        // throw JSONException.
        val o2RequestDate = (o2 as ParcelableTransaction).paymentFields.let {
            JSONObject(it).run {
                // A requestDate that is not a whole number throws NumberFormatException from
                // toLong.
                if (has("requestDate")) getString("requestDate").toLong() else "0".toLong()
            }
        }

       val o1RequestDate = (o1 as ParcelableTransaction).paymentFields.let {
            JSONObject(it).run {
                if (has("requestDate")) getString("requestDate").toLong() else "0".toLong()
            }
        }

        return compareValues(o2RequestDate,o1RequestDate)
    }
}
