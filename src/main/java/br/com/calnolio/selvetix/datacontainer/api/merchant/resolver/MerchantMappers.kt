/*
 * Converts merchants between domain objects and content-provider rows. merchantCommandMapper
 * flattens a MerchantCommand, nested address included, into ContentValues keyed by merchant_
 * column names. merchantQueryMapper rebuilds a MerchantQuery from the cursor's current row. Both
 * sides must agree on column names and encodings: the tax identification type is stored as its
 * enum name and card brands as a JSON array. Most columns are read strictly by index, while
 * affiliation key, card brands and legal name tolerate a missing column by falling back to empty
 * values.
 */
package br.com.calnolio.selvetix.datacontainer.api.merchant.resolver

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.merchant.Address
import br.com.calnolio.selvetix.datacontainer.api.merchant.CardBrand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keys here must match those merchantQueryMapper reads; merchant_id is not put, unlike every other
 * column the query side reads.
 */
internal val merchantCommandMapper: (MerchantCommand) -> ContentValues = { merchant ->
    ContentValues().apply {
        put("merchant_stone_code", merchant.stoneCode)
        put("merchant_sak", merchant.sak)
        put("merchant_display_name", merchant.displayName)
        put("merchant_affiliation_key", merchant.affiliationKey)
        put("merchant_mcc", merchant.mcc)
        // Stored as the constant name so valueOf can restore it; renaming a constant makes
        // existing rows fail to parse.
        put("merchant_tax_identification_type", merchant.taxIdentificationType.name)
        put("merchant_tax_identification_number", merchant.taxIdentificationNumber)
        put("merchant_currency_code", merchant.currencyCode)
        put("merchant_phone_number", merchant.phoneNumber)
        put("merchant_email", merchant.email)
        put("merchant_short_name", merchant.shortName)
        put("merchant_acquirer_code", merchant.acquirerCode)
        put("merchant_street", merchant.address.street)
        put("merchant_number", merchant.address.number)
        put("merchant_complement", merchant.address.complement)
        put("merchant_neighborhood", merchant.address.neighborhood)
        put("merchant_zip_code", merchant.address.zipCode)
        put("merchant_city", merchant.address.city)
        put("merchant_state", merchant.address.state)
        // Card brands are stored as a JSON array
        put("merchant_card_brands", Gson().toJson(merchant.cardBrands))
        put("merchant_legal_name", merchant.legalName)
    }
}

/**
 * Builds one MerchantQuery from the row the cursor currently points at; getColumnIndex gives -1
 * for a column missing from the result.
 */
internal val merchantQueryMapper: (Cursor) -> MerchantQuery = { it ->
    MerchantQuery(
        address = Address(
            street = it.getString(it.getColumnIndex("merchant_street")),
            number = it.getString(it.getColumnIndex("merchant_number")),
            complement = it.getString(it.getColumnIndex("merchant_complement")),
            neighborhood = it.getString(it.getColumnIndex("merchant_neighborhood")),
            zipCode = it.getString(it.getColumnIndex("merchant_zip_code")),
            city = it.getString(it.getColumnIndex("merchant_city")),
            state = it.getString(it.getColumnIndex("merchant_state"))
        ),
        taxIdentificationType = TaxIdentificationType.valueOf(
            it.getString(
                it.getColumnIndex(
                    "merchant_tax_identification_type"
                )
            )
        ),
        id = it.getLong(it.getColumnIndex("merchant_id")),
        acquirerCode = it.getString(it.getColumnIndex("merchant_acquirer_code")),
        stoneCode = it.getString(it.getColumnIndex("merchant_stone_code")),
        sak = it.getString(it.getColumnIndex("merchant_sak")),
        affiliationKey = it.getStringOrEmpty("merchant_affiliation_key"),
        displayName = it.getString(it.getColumnIndex("merchant_display_name")),
        mcc = it.getString(it.getColumnIndex("merchant_mcc")),
        taxIdentificationNumber = it.getString(it.getColumnIndex("merchant_tax_identification_number")),
        currencyCode = it.getString(it.getColumnIndex("merchant_currency_code")),
        phoneNumber = it.getString(it.getColumnIndex("merchant_phone_number")),
        email = it.getString(it.getColumnIndex("merchant_email")),
        shortName = it.getString(it.getColumnIndex("merchant_short_name")),
        cardBrands = getListCardBrands(it.getStringOrEmpty("merchant_card_brands")),
        legalName = it.getStringOrEmpty("merchant_legal_name")
    )
}

/**
 * Empty input, as getStringOrEmpty returns for a missing column, gives an empty list without
 * calling Gson. Otherwise, the anonymous TypeToken keeps the List<CardBrand> element type at
 * runtime, so Gson builds CardBrand elements rather than generic maps.
 */
private fun getListCardBrands(json: String): List<CardBrand> =
    if (json.isEmpty())
        emptyList()
    else
        Gson().fromJson(json, object : TypeToken<List<CardBrand>>() {}.type)
