/*
 * Builds MerchantEntity values from two Android row forms, ContentValues and a Cursor. Each mapper
 * reads the flat merchant_* columns plus application_id and gathers the seven address columns into
 * a nested AddressEntity. Both mappers are receiver-lambda values, so callers invoke them as
 * values.contentValuesToMerchantMapper(). The paths differ on the SAK: the ContentValues path runs
 * it through Cypher.encrypt keyed by its column name, while the Cursor path copies the stored
 * column as is.
 */
package br.com.calnolio.selvetix.datacontainer.data.merchant

import android.content.ContentValues
import android.database.Cursor
import br.com.calnolio.selvetix.datacontainer.api.merchant.resolver.getStringOrEmpty
import br.com.calnolio.selvetix.datacontainer.data.commom.Cypher

/**
 * Values are looked up by key, so a missing key makes getAsString return null. Only affiliation
 * key, card brands and legal name fall back to an empty string through orEmpty. A null in any
 * other non-null MerchantEntity string fails Kotlin's parameter null check and throws. id comes
 * from getAsLong into a nullable Long, so an absent merchant_id gives a null id.
 */
val contentValuesToMerchantMapper: ContentValues.() -> MerchantEntity = {

    val address = AddressEntity(
        street = getAsString("merchant_street"),
        number = getAsString("merchant_number"),
        complement = getAsString("merchant_complement"),
        neighborhood = getAsString("merchant_neighborhood"),
        zipCode = getAsString("merchant_zip_code"),
        city = getAsString("merchant_city"),
        state = getAsString("merchant_state")
    )

    MerchantEntity(
        id = getAsLong("merchant_id"),
        acquirerCode = getAsString("merchant_acquirer_code"),
        stoneCode = getAsString("merchant_stone_code"),
        // The SAK is kept encrypted in the entity
        sak = Cypher.encrypt("merchant_sak", getAsString("merchant_sak")),
        displayName = getAsString("merchant_display_name"),
        mcc = getAsString("merchant_mcc"),
        affiliationKey = getAsString("merchant_affiliation_key").orEmpty(),
        taxIdentificationType = getAsString("merchant_tax_identification_type"),
        taxIdentificationNumber = getAsString("merchant_tax_identification_number"),
        currencyCode = getAsString("merchant_currency_code"),
        phoneNumber = getAsString("merchant_phone_number"),
        email = getAsString("merchant_email"),
        shortName = getAsString("merchant_short_name"),
        cardBrands = getAsString("merchant_card_brands").orEmpty(),
        legalName = getAsString("merchant_legal_name").orEmpty(),
        appId = getAsString("application_id"),
        address = address
    )
}

/**
 * Maps the row the cursor currently points at, so the caller must move it onto a row first. Each
 * column is located by name through getColumnIndex. Card brands and legal name are read through
 * getStringOrEmpty instead of getString.
 */
val cursorToMerchantMapper: Cursor.() -> MerchantEntity = {

    val address = AddressEntity(
        street = getString(getColumnIndex("merchant_street")),
        number = getString(getColumnIndex("merchant_number")),
        complement = getString(getColumnIndex("merchant_complement")),
        neighborhood = getString(getColumnIndex("merchant_neighborhood")),
        zipCode = getString(getColumnIndex("merchant_zip_code")),
        city = getString(getColumnIndex("merchant_city")),
        state = getString(getColumnIndex("merchant_state"))
    )

    MerchantEntity(
        id = getLong(getColumnIndex("merchant_id")),
        acquirerCode = getString(getColumnIndex("merchant_acquirer_code")),
        stoneCode = getString(getColumnIndex("merchant_stone_code")),
        sak = getString(getColumnIndex("merchant_sak")),
        displayName = getString(getColumnIndex("merchant_display_name")),
        affiliationKey = getString(getColumnIndex("merchant_affiliation_key")),
        mcc = getString(getColumnIndex("merchant_mcc")),
        taxIdentificationType = getString(getColumnIndex("merchant_tax_identification_type")),
        taxIdentificationNumber = getString(getColumnIndex("merchant_tax_identification_number")),
        currencyCode = getString(getColumnIndex("merchant_currency_code")),
        phoneNumber = getString(getColumnIndex("merchant_phone_number")),
        email = getString(getColumnIndex("merchant_email")),
        shortName = getString(getColumnIndex("merchant_short_name")),
        appId = getString(getColumnIndex("application_id")),
        cardBrands = getStringOrEmpty("merchant_card_brands"),
        legalName = getStringOrEmpty("merchant_legal_name"),
        address = address
    )
}
