/*
 * Stores and reads receipt images through a ContentProviderResolver, keyed by receipt type and
 * receipt id. Saving encodes the Bitmap to a string and sends it with the type name and id as an
 * update on the receipt resource path. Reads build a Filter from column names plus a JSON object
 * of the wanted values, map rows with receiptQueryMapper, and decode the first row's image back
 * into a Bitmap. getReceiptAvailability collects the distinct types present, and deleteAll calls
 * delete with a no-argument Filter.
 */
package br.com.calnolio.selvetix.datacontainer.api.receipt.resolver

import android.graphics.Bitmap
import android.os.RemoteException
import br.com.calnolio.selvetix.datacontainer.api.filter.Filter
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptApi
import br.com.calnolio.selvetix.datacontainer.api.receipt.ReceiptTypeEnum
import br.com.calnolio.selvetix.datacontainer.api.receipt.receiptQueryMapper
import br.com.calnolio.selvetix.datacontainer.api.resolver.ContentProviderResolver
import br.com.calnolio.selvetix.datacontainer.api.util.toBitmap
import br.com.calnolio.selvetix.datacontainer.api.util.toEncodedString
import com.google.gson.Gson

class ReceiptDataResolver(
    private val contentProviderResolver: ContentProviderResolver
) : ReceiptApi {

    override fun save(
        receiptType: ReceiptTypeEnum,
        receiptImage: Bitmap,
        receiptId: String
    ): Boolean {
        // The type is stored as the enum constant name, so the lookups below can filter on it and
        // getReceiptAvailability can parse it back with valueOf.
        val updateValuesMap: Map<String, Any> = mapOf(
            ReceiptContract.Receipt.ID to receiptId,
            ReceiptContract.Receipt.IMAGE to receiptImage.toEncodedString(),
            ReceiptContract.Receipt.TYPE to receiptType.name
        )

        val updateCount = contentProviderResolver.update(
            ReceiptContract.Receipt.RESOURCE_PATH,
            updateValuesMap
        )
        // Any positive row count means success; an update that touches zero rows returns false.
        return updateCount >= 1
    }

    override fun get(receiptType: ReceiptTypeEnum, receiptId: String): Bitmap? {
        val typePath = ReceiptContract.Receipt.TYPE
        val idPath = ReceiptContract.Receipt.ID
        // The JSON keys are the plain words type and id, not the prefixed column names, so both
        // get methods must build the same keys.
        val filter = Filter(arrayOf(typePath,idPath), Gson().toJson(mapOf("type" to receiptType.name, "id" to receiptId)))

        val queryResult = contentProviderResolver.query(
            ReceiptContract.Receipt.RESOURCE_PATH,
            filter,
            receiptQueryMapper
        )

        // A missing receipt comes back as null.
        return queryResult.firstOrNull()?.image?.toBitmap()
    }

    override fun get(receiptType: ReceiptTypeEnum): Bitmap? {
        val typePath = ReceiptContract.Receipt.TYPE
        val filter = Filter(arrayOf(typePath), Gson().toJson(mapOf("type" to receiptType.name)))

        val queryResult = contentProviderResolver.query(
            ReceiptContract.Receipt.RESOURCE_PATH,
            filter,
            receiptQueryMapper
        )

        // Picks the first receipt of this type when several exist; an empty result returns null.
        return queryResult.firstOrNull()?.image?.toBitmap()
    }

    override fun getReceiptAvailability(): Set<ReceiptTypeEnum> {
        val availabilitySet = mutableSetOf<ReceiptTypeEnum>()

        val queryResult = contentProviderResolver.query(ReceiptContract.Receipt.RESOURCE_PATH, null, receiptQueryMapper)

        queryResult.forEach {
            // valueOf throws IllegalArgumentException if a stored type string matches no constant;
            // the set drops repeats, so three receipts of one type give one entry.
            val receiptType = ReceiptTypeEnum.valueOf(it.type)
            availabilitySet.add(receiptType)
        }

        return availabilitySet
    }

    @Throws(RemoteException::class)
    override fun deleteAll(): Boolean {
        val filter = Filter()
        val deleteCount = contentProviderResolver.delete(
            ReceiptContract.Receipt.RESOURCE_PATH,
            filter
        )

        // True when at least one row was removed, so calling this on an already empty store
        // returns false.
        return deleteCount != 0
    }

}
