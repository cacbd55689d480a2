package cielo.sdk.order.v1

import cielo.orders.aidl.ParcelableTransaction
import kotlin.comparisons.compareValues
import org.json.JSONObject

/**
 * Descending by requestDate, since o2 is read first: dates 5 and 9 order as 9 then 5. A missing
 * key counts as 0, so those transactions sort last.
 */
class OrderManagerImplv1OrderTransactionsByRequestDateInlinedSortedByDescendingClosure<T>: Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val firstPayment = (o2 as ParcelableTransaction).paymentFields.let {
            JSONObject(it).run {
                // A requestDate that is not a whole number throws NumberFormatException from
                // toLong.
                val firstDate = if (has("requestDate")) getString("requestDate").toLong() else "0".toLong()
                firstDate
            }
        }

       val secondPayment = (o1 as ParcelableTransaction).paymentFields.let {
            JSONObject(it).run {
                val secondDate = if (has("requestDate")) getString("requestDate").toLong() else "0".toLong()
                secondDate
            }
        }

        return compareValues(firstPayment,secondPayment)
    }
}
