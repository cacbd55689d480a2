package br.com.calnolio.selvetix.datacontainer.data.submerchant

import android.content.ContentValues
import br.com.calnolio.selvetix.datacontainer.data.merchant.AddressEntity

/**
 * Reads the keys written by the API's subMerchantCommandMapper; the id is left for the database to
 * assign.
 */
internal val contentValuesToSubMerchant: ContentValues.() -> SubMerchantEntity = {
    SubMerchantEntity(
        id = getAsLong("sub_merchant_id"),
        parentStoneCode = getAsString("sub_merchant_parent_stone_code"),
        taxIdentificationNumber = getAsString("sub_merchant_tax_identification_number"),
        registeredIdentifier = getAsString("sub_merchant_registered_identifier"),
        mcc = getAsString("sub_merchant_mcc"),
        address = AddressEntity(
            street = getAsString("sub_merchant_street"),
            number = getAsString("sub_merchant_number"),
            complement = getAsString("sub_merchant_complement"),
            neighborhood = getAsString("sub_merchant_neighborhood"),
            zipCode = getAsString("sub_merchant_zip_code"),
            city = getAsString("sub_merchant_city"),
            state = getAsString("sub_merchant_state")
        )
    )
}
