/*
 * Converts merchant data between the data container's MerchantQuery and MerchantCommand and the
 * SDK's UserModel. Reading a query fills a new user model and sets the device's Android release,
 * manufacturer and model on its phone record. Writing a command copies the identifiers back and
 * fills fields that UserModel does not hold with empty strings. The tax identification type is
 * inferred from the number of digits in the document number.
 */
package stone.utils.datacontainermapper

import android.os.Build
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantCommand
import br.com.calnolio.selvetix.datacontainer.api.merchant.MerchantQuery
import br.com.calnolio.selvetix.datacontainer.api.merchant.TaxIdentificationType
import stone.user.UserModel

fun MerchantQuery.toSdkUserModel(): UserModel {
    val user = UserModel()
    user.merchantName = this.displayName
    user.saleAffiliationKey = this.sak
    user.affiliationKey = this.affiliationKey
    user.merchantPassword = "1234"
    user.merchantDocumentNumber = this.taxIdentificationNumber
    user.stoneCode = this.stoneCode
    user.currencyCode = this.currencyCode
    user.merchantAddress = this.address.toSdkAddress()

    // The device details are read from android.os.Build each time this runs.
    val phone = user.userPhone
    phone.merchantAndroidVersion = Build.VERSION.RELEASE
    phone.merchantPhoneFactory = Build.MANUFACTURER
    phone.merchantPhoneModel = Build.MODEL

    return user
}

/**
 * saleAffiliationKey fills both sak and shortName. A null affiliationKey becomes "", and a null
 * currencyCode becomes UserModel.CURRENCY_CODE_DEFAULT.
 */
fun UserModel.toMerchantCommand(): MerchantCommand =
    MerchantCommand(
        stoneCode = stoneCode,
        sak = saleAffiliationKey,
        shortName = saleAffiliationKey,
        displayName = merchantName,
        affiliationKey = affiliationKey?: "",
        mcc = "",
        taxIdentificationType = merchantDocumentNumber.toTaxIdentificationType(),
        taxIdentificationNumber = merchantDocumentNumber,
        currencyCode = currencyCode?: UserModel.CURRENCY_CODE_DEFAULT,
        phoneNumber = "",
        email = "",
        address = merchantAddress.toDataContainerAddress(),
        legalName = ""
    )

/**
 * Only digits are counted, so "123.456.789-09" has 11 digits and gives CPF, while any other count,
 * including 14 or 0, gives CNPJ.
 */
fun String.toTaxIdentificationType(): TaxIdentificationType {
    return if (this.removeNotNumbers().length == 11) {
        TaxIdentificationType.CPF
    } else {
        TaxIdentificationType.CNPJ
    }
}

/**
 * \D matches every non-digit character, so "(11) 9-8" becomes "1198".
 */
fun String.removeNotNumbers(): String {
    return "\\D".toRegex().replace(this, "")
}
