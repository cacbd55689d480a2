/*
 * Converts sub-merchant records in both directions between domain objects and Android database
 * rows. A SubMerchantCommand is flattened into ContentValues for writing, and a Cursor row is
 * rebuilt into a SubMerchantQuery with a nested Address. Both directions use the same literal
 * "sub_merchant_" column names, so a column renamed on one side must also be renamed on the other.
 * Only the read side expects a sub_merchant_id column.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.SubMerchantQuery

/**
 * Address fields become top-level columns beside the merchant fields, and no id column is put
 * here.
 */
val subMerchantCommandMapper: (subMerchantCommand: SubMerchantCommand) -> ContentValues = {
    ContentValues().apply {
        put("sub_merchant_parent_stone_code", it.parentStoneCode)
        put("sub_merchant_tax_identification_number", it.taxIdentificationNumber)
        put("sub_merchant_registered_identifier", it.registeredIdentifier)
        put("sub_merchant_mcc", it.mcc)
        put("sub_merchant_street", it.address.street)
        put("sub_merchant_number", it.address.number)
        put("sub_merchant_complement", it.address.complement)
        put("sub_merchant_neighborhood", it.address.neighborhood)
        put("sub_merchant_zip_code", it.address.zipCode)
        put("sub_merchant_city", it.address.city)
        put("sub_merchant_state", it.address.state)
    }
}

/**
 * Reads only the row the cursor already points at and does not move the cursor, so the caller must
 * position it first.
 */
val subMerchantQueryMapper: (subMerchantCursor: Cursor) -> SubMerchantQuery =
    fun(subMerchantCursor: Cursor): SubMerchantQuery {
        // Each named column must be in the cursor's projection, because getColumnIndex returns -1
        // for a name it does not find.
        val number = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_number"))
        val complement = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_complement"))
        val neighborhood = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_neighborhood"))
        val street = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_street"))
        val zipCode = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_zip_code"))
        val city = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_city"))
        val state = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_state"))
        val address = Address(street, number, complement, neighborhood, zipCode, city, state)
        // Each value is looked up by column name, so the order of these reads need not match the
        // column order of the query.
        val id = subMerchantCursor.getLong(subMerchantCursor.getColumnIndex("sub_merchant_id"))
        val registeredIdentifier = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_registered_identifier"))
        val parentStoneCode = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_parent_stone_code"))
        val taxIdentificationNumber = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_tax_identification_number"))
        val mcc = subMerchantCursor.getString(subMerchantCursor.getColumnIndex("sub_merchant_mcc"))
        return SubMerchantQuery(
                id = id,
                registeredIdentifier = registeredIdentifier,
                parentStoneCode = parentStoneCode,
                taxIdentificationNumber = taxIdentificationNumber,
                mcc = mcc,
                address = address
        )
    }
